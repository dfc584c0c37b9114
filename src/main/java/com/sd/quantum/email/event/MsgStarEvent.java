/*
 * Immutable event for a star change at a list position; the constructor copies one boolean into
 * both stared and starred, so the two always agree.
 */
package com.sd.quantum.email.event;

/**
 * 列表中第 position 封邮件的星标状态已变化（stared 与 starred 同值，两种拼写的读者都有）
 */
public class MsgStarEvent {
    public final int position;
    public final boolean stared;
    public final boolean starred;

    public MsgStarEvent(int position, boolean stared) {
        this.position = position;
        this.stared = stared;
        this.starred = stared;
    }
}
