package com.sd.quantum.email.event;

/**
 * 文件夹已新增、重命名或删除，需要重新加载文件夹列表
 */
public class FolderChangeEvent {
}
