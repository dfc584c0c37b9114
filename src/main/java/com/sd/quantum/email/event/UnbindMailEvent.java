/*
 * Immutable event carrying all unbound addresses as one joined string rather than a list.
 */
package com.sd.quantum.email.event;

/**
 * 平台上已解绑的邮箱地址（多个以 ", " 分隔）
 */
public class UnbindMailEvent {
    public final String address;

    public UnbindMailEvent(String address) {
        this.address = address;
    }
}
