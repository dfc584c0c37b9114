package com.sd.quantum.nativelib.interfaces;

/**
 * vpn sdk 接口，实例由 VpnSdkFactory 获取
 */
public interface VpnSdk {
    void vpnStop();                     // 停止vpn

    void vpnExit();                     // 退出vpn

    int vpnSendDataToSsl(byte[] request, int len);  // 把tun包交给vpn

    void vpnRegisterSendDataToTunFunc(SendDataToTun sendDataToTun);  // 注册tun数据返回
}
