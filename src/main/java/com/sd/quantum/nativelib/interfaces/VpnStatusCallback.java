/*
 * Callback that receives a status code with a message.
 */
package com.sd.quantum.nativelib.interfaces;

//vpn状态回调
public interface VpnStatusCallback {
    void onStatus(int status, String message);
}
