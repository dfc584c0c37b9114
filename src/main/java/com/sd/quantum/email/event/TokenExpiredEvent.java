/*
 * Immutable event with a single boolean set at construction.
 */
package com.sd.quantum.email.event;

/**
 * 平台登录令牌已失效
 */
public class TokenExpiredEvent {
    public final boolean expired;

    public TokenExpiredEvent(boolean expired) {
        this.expired = expired;
    }
}
