package com.sd.quantum.nativelib.interfaces;

/**
 * vpn sdk 工厂类,所有需要vpn sdk 的类中必须使用该类来获取sdk 实例.
 */
public class VpnSdkFactory {
    /**
     * Always returns the VpnSdkImp singleton, so every caller shares one SDK state.
     */
    public static VpnSdk getSdk(){
        return VpnSdkImp.getInstance();
    }
}
