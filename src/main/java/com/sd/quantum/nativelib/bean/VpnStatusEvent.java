/*
 * Immutable status message for event subscribers: a success flag, a numeric status and a text
 * message, filled by VpnSdkImp from native status callbacks.
 */
package com.sd.quantum.nativelib.bean;

/**
 * vpn 状态事件：是否成功、状态码、说明
 */
public class VpnStatusEvent {
    public final boolean success;
    public final int status;
    public final String message;

    public VpnStatusEvent(boolean success, int status, String message) {
        this.success = success;
        this.status = status;
        this.message = message;
    }
}
