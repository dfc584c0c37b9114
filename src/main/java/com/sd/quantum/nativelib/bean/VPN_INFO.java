package com.sd.quantum.nativelib.bean;

/**
 * vpn 初始化参数（NativeLib.initVpnSdk 的入参，应用尚未用到其字段）
 */
public class VPN_INFO {
}
