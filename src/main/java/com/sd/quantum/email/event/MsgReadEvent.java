/*
 * Immutable event pairing a message UID with its new read state.
 */
package com.sd.quantum.email.event;

/**
 * 邮件已读/未读状态变化，用于同步其他列表
 */
public class MsgReadEvent {
    public final long uid;
    public final boolean read;

    public MsgReadEvent(long uid, boolean read) {
        this.uid = uid;
        this.read = read;
    }
}
