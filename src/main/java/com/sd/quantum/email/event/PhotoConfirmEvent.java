package com.sd.quantum.email.event;

/**
 * 图片预览界面点击了“确定”，选择界面应完成选择
 */
public class PhotoConfirmEvent {
}
