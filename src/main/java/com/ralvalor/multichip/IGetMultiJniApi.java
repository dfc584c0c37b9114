/*
 * Binder interface of the multi-chip service. getMultiJniApi lists one Bundle per card, each
 * carrying that card's JniApi binder, and callMethod runs a named method through Bundles. The Stub
 * attaches itself under DESCRIPTOR so that asInterface can recover it within the same process.
 */
package com.ralvalor.multichip;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * 多芯片服务：列出各卡的 JniApi binder，按方法名调用
 */
public interface IGetMultiJniApi extends IInterface {
    String DESCRIPTOR = "com.ralvalor.multichip.IGetMultiJniApi";

    abstract class Stub extends Binder implements IGetMultiJniApi {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** 本进程内的 binder 取其接口（跨进程的 Proxy 未写：服务由本进程的替身提供） */
        public static IGetMultiJniApi asInterface(IBinder obj) {
            // A binder from another process, or one attached under a different descriptor, yields
            // null here.
            return obj == null ? null : (IGetMultiJniApi) obj.queryLocalInterface(DESCRIPTOR);
        }
    }

    /** 每张卡一个 Bundle："JniApiParam" 与 "Binder" */
    List<Bundle> getMultiJniApi() throws RemoteException;

    Bundle callMethod(Bundle param) throws RemoteException;
}
