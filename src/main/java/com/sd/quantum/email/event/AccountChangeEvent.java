package com.sd.quantum.email.event;

/**
 * 当前邮箱账号切换（a 为 true 时允许继续把邮件保存到本地库）
 */
public class AccountChangeEvent {
    public final boolean a;

    public AccountChangeEvent(boolean a) {
        this.a = a;
    }
}
