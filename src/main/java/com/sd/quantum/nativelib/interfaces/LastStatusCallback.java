/*
 * Callback that reports a status as a type, a message and an sslfd value.
 */
package com.sd.quantum.nativelib.interfaces;

//连接状态回调
public interface LastStatusCallback {
    void lastStatus(int type, String message, int sslfd);
}
