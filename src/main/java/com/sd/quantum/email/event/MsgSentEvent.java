/*
 * Immutable event holding the sent LocalMsg reference as it was given.
 */
package com.sd.quantum.email.event;

import com.sd.quantum.email.table.LocalMsg;

/**
 * 邮件已发送成功
 */
public class MsgSentEvent {
    public final LocalMsg localMsg;

    public MsgSentEvent(LocalMsg localMsg) {
        this.localMsg = localMsg;
    }
}
