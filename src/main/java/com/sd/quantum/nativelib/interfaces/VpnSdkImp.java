/*
 * Singleton bridge to the native VPN library. The first getInstance loads the library, creates the
 * instance and registers a status callback. That callback stores the last status and posts it on
 * the default EventBus. The other methods pass straight through to NativeLib.
 */
package com.sd.quantum.nativelib.interfaces;

import com.sd.quantum.nativelib.NativeLib;
import com.sd.quantum.nativelib.bean.VpnStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * vpn sdk 实现：加载 native 库并注册状态回调，状态以 VpnStatusEvent 发出
 */
public class VpnSdkImp implements VpnSdk {
    /**
     * Updated from the status callback; posted events mark any status other than 0 as success.
     */
    public static int vpnStatus = 0;    // VPN状态 0：停止
    private static VpnSdkImp instance;
    private final NativeLib nativeLib = NativeLib.getInstance();

    public static synchronized VpnSdkImp getInstance() {
        if (instance == null) {
            // The library is loaded before any native call, and only once, because the null check
            // runs under the class lock of this synchronized method.
            System.loadLibrary("nativelib");
            instance = new VpnSdkImp();
            instance.nativeLib.registerLastStatusFunc(new VpnStatusCallback() {
                @Override
                public void onStatus(int status, String message) {
                    vpnStatus = status;
                    EventBus.getDefault().post(new VpnStatusEvent(status != 0, status, message));
                }
            });
        }
        return instance;
    }

    @Override
    public void vpnStop() {
        nativeLib.vpnStop();
    }

    @Override
    public void vpnExit() {
        nativeLib.vpnExit();
    }

    @Override
    public int vpnSendDataToSsl(byte[] request, int len) {
        return nativeLib.vpnSendDataToSsl(request, len);
    }

    @Override
    public void vpnRegisterSendDataToTunFunc(SendDataToTun sendDataToTun) {
        nativeLib.vpnRegisterSendDataToTunFunc(sendDataToTun);
    }
}
