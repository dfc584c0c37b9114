/*
 * Immutable event holding one string flag; the constructor is private, so only create can build
 * one.
 */
package com.sd.quantum.email.event;

/**
 * 草稿邮件已删除（flag 为 "1" 时刷新邮件列表）
 */
public class DraftMailDeleteEvent {
    public final String flag;

    private DraftMailDeleteEvent(String flag) {
        this.flag = flag;
    }

    public static DraftMailDeleteEvent create(String flag) {
        return new DraftMailDeleteEvent(flag);
    }
}
