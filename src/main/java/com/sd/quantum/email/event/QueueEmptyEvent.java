package com.sd.quantum.email.event;

/**
 * 邮件处理队列已清空（删除/移动/同步完成），文件夹数量需要刷新
 */
public class QueueEmptyEvent {
}
