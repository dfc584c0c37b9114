/*
 * Binder interface for card status with a single generic entry point. Callers put the method name
 * and its arguments in a Bundle and get a Bundle back. The Stub attaches itself under DESCRIPTOR
 * so that asInterface can find it again.
 */
package com.ralvalor.multichip;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 多芯片服务的卡状态接口：注册监听、上报卡状态（按 "method" 调用）
 */
public interface ICardStatusBinder extends IInterface {
    String DESCRIPTOR = "com.ralvalor.multichip.ICardStatusBinder";

    abstract class Stub extends Binder implements ICardStatusBinder {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** 本进程内的 binder 取其接口（跨进程的 Proxy 未写：服务由本进程的替身提供） */
        public static ICardStatusBinder asInterface(IBinder obj) {
            // queryLocalInterface returns the object only when obj lives in this process under
            // this DESCRIPTOR. Otherwise the result is null, just as it is for a null obj.
            return obj == null ? null : (ICardStatusBinder) obj.queryLocalInterface(DESCRIPTOR);
        }
    }

    Bundle callMethod(Bundle param) throws RemoteException;
}
