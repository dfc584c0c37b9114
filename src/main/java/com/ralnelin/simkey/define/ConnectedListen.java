/*
 * Callback pair reporting a connection's success, or its failure code and exception.
 */
package com.ralnelin.simkey.define;

public interface ConnectedListen {
    // 连接成功
    void onConnected();

    //连接错误回调
    void onError(int mes,Exception e);
}
