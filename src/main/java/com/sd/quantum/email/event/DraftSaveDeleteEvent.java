package com.sd.quantum.email.event;

/**
 * 本地草稿已保存或删除，草稿数量需要刷新
 */
public class DraftSaveDeleteEvent {
}
