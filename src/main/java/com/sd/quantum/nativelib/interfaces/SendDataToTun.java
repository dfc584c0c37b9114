/*
 * Callback taking bytes and a length; VpnRunnable's implementation writes them to the tun device.
 */
package com.sd.quantum.nativelib.interfaces;

//向tun发送数据回调
public interface SendDataToTun {
    int onDataToSend(byte[] request, int len);
}
