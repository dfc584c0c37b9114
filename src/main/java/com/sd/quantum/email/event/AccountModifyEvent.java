/*
 * Immutable event holding one string flag, fixed at construction.
 */
package com.sd.quantum.email.event;

/**
 * 邮箱账号配置已变化（增删改）；flag 为 "1" 表示切换到了另一个账号
 */
public class AccountModifyEvent {
    public final String flag;

    public AccountModifyEvent(String flag) {
        this.flag = flag;
    }
}
