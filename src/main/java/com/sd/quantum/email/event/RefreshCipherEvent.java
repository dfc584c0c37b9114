/*
 * Immutable event holding one string flag; the constructor is private, so only create can build
 * one.
 */
package com.sd.quantum.email.event;

/**
 * 密钥量信息需要刷新（flag 为 "1"）
 */
public class RefreshCipherEvent {
    public final String flag;

    private RefreshCipherEvent(String flag) {
        this.flag = flag;
    }

    public static RefreshCipherEvent create(String flag) {
        return new RefreshCipherEvent(flag);
    }
}
