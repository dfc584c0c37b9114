/*
 * Java entry points to native VPN code. Each VPN operation is declared native, so its body comes
 * from a bound native library, and calling one before that binding throws UnsatisfiedLinkError.
 * getInstance builds one instance on its first call and returns that same object afterwards; the
 * instance holds no state of its own.
 */
package com.sd.quantum.nativelib;

import com.sd.quantum.nativelib.bean.VPN_INFO;
import com.sd.quantum.nativelib.interfaces.SendDataToTun;
import com.sd.quantum.nativelib.interfaces.VpnStatusCallback;

public class NativeLib {
    private static NativeLib nativeLib;
    public static NativeLib getInstance(){
        if (nativeLib == null){
            nativeLib = new NativeLib();
        }
        return nativeLib;
    }
    public native int initVpnSdk(VPN_INFO vpnInfo);    // 初始化vpn
    public native void vpnStart();                     // 启动vpn
    public native void vpnStop();                      // 停止vpn
    public native void vpnExit();                      // 退出vpn
    public native int  vpnSendDataToSsl(byte[] request, int len);  // 接收tun包并处理
    public native void registerLastStatusFunc(VpnStatusCallback vpnStatusCallback);  // 注册vpn状态回调
    public native void vpnRegisterSendDataToTunFunc(SendDataToTun vpnStatusCallback);            // 注册tun数据返回
    public native int  vpnGetProtecKeySize();          // 获取加密key size
    public native String  vpnGetTunConfig();             // 获取vpn配置
    /**
     * Takes two long arrays instead of returning a value, which lets native code write its results
     * into storage the caller owns.
     */
    public native void  vpnGetTraffic(long[] trafficIn, long[] trafficOut);
}
