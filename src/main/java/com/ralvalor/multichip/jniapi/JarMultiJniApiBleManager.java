/*
 * Bluetooth-key operations over two channels. Connect and disconnect call a fixed content-provider
 * URI, while per-key operations go through a JarJniApiProxy's callMethod with a "method" name. A
 * successful connect stores the returned IBinder in JarMultiJniApiManager's cardId-to-binder and
 * binder-to-proxy maps, reusing an existing proxy for the same binder, so later lookups by card id
 * find it. Callback-style calls send a Messenger binder, and the remote side answers with Messages
 * handled on the caller's looper or the main looper. Codes: -10000 bad arguments, -10001 no reply,
 * -10003 missing card info; otherwise the remote "ret".
 */
package com.ralvalor.multichip.jniapi;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Pair;

import com.ralvalor.blesafekey.BleCallback;
import com.ralvalor.multichip.IMultiJniApi;
import com.ralvalor.multichip.param.JniApiParam;

public class JarMultiJniApiBleManager {

    /**
     * Bundle keys that must match the names the remote side reads and writes.
     */
    public static final String KEY_RET = "ret";
    public static final String KEY_METHOD = "method";
    public static final String KEY_JNIAPIPARAM = "JniApiParam";
    public static final String KEY_BINDER = "Binder";

    private static JarMultiJniApiBleManager instance = null;

    public static final String KEY_DEVADDRESS = "devAddress";
    public static final String KEY_DEVNAME = "devName";

    public static final String KEY_MESSENGER = "Messenger";

    /**
     * Fixed authority, whereas the other managers take their provider URI from ForCallProvider.
     */
    private static final Uri uri = Uri.parse("content://com.ralvalor.multichip.process.bluetooth.BluetoothKeyProcessProvider");

    private JarMultiJniApiBleManager(){}

    public static JarMultiJniApiBleManager getInstance(){
        if (instance == null){
            synchronized (JarMultiJniApiBleManager.class){
                if (instance == null){
                    instance = new JarMultiJniApiBleManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns -10000 for a null proxy and -10001 for a null reply; otherwise it returns "ret" from
     * the reply, and no other reply field is read.
     */
    public int GetBleBattery(JarJniApiProxy jarJniApiProxy){
        if (jarJniApiProxy == null){
            return -10000;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_METHOD, "GetBleBattery");
        Bundle bundle1 = jarJniApiProxy.callMethod(bundle);
        if (bundle1 == null) {
            return -10001;
        }
        return bundle1.getInt(KEY_RET);
    }

    public int GetBleState(JarJniApiProxy jarJniApiProxy){
        if (jarJniApiProxy == null){
            return -10000;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_METHOD, "GetBleState");
        Bundle bundle1 = jarJniApiProxy.callMethod(bundle);
        if (bundle1 == null) {
            return -10001;
        }
        return bundle1.getInt(KEY_RET);
    }


    /**
     * Synchronous connect. Returns -10003 for a null reply, a non-zero "ret" (the remote code is
     * not passed back) or a missing card id. On success it returns 0 with the proxy, reusing the
     * cached proxy when the binder is already mapped.
     */
    public Pair<Integer,JarJniApiProxy> connectBluetoohKey(Context context,String devAddress,String devName){
        if (context == null || TextUtils.isEmpty(devAddress) || TextUtils.isEmpty(devName)){
            return Pair.create(-10000,null);
        }
        ContentResolver contentResolver = context.getContentResolver();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEVADDRESS,devAddress);
        bundle.putString(KEY_DEVNAME,devName);
        Bundle bundle1 = contentResolver.call(uri, "ConnectBluetoothKey", "", bundle);
        if (bundle1 != null){
            // The class loader must be set before getParcelable, or the Bundle cannot rebuild the
            // JniApiParam object.
            bundle1.setClassLoader(JniApiParam.class.getClassLoader());
            int ret = bundle1.getInt(KEY_RET);
            if (ret == 0){
                IBinder iBinder = bundle1.getBinder(KEY_BINDER);
                JniApiParam jniApiParam = bundle1.getParcelable(KEY_JNIAPIPARAM);
                if (jniApiParam == null || TextUtils.isEmpty(jniApiParam.cardId)){
                    return Pair.create(-10003,null);
                }
                // put replaces any binder stored earlier for the same card id.
                JarMultiJniApiManager.getInstance().getCardIdBinderMap().put(jniApiParam.cardId, iBinder);
                JarJniApiProxy jarJniApiProxy = JarMultiJniApiManager.getInstance().getBinderProxyMap().get(iBinder);
                if (jarJniApiProxy == null) {
                    jarJniApiProxy = new JarJniApiProxy(context, IMultiJniApi.Stub.asInterface(iBinder),
                            jniApiParam.cardId, jniApiParam.chipType);
                    JarMultiJniApiManager.getInstance().getBinderProxyMap().put(iBinder, jarJniApiProxy);
                }
                return Pair.create(Integer.valueOf(0),jarJniApiProxy);
            }
        }
        return Pair.create(-10003,null);
    }



    /**
     * Asynchronous connect. The return value only reflects the provider call ("ret", or -10001 for
     * no reply), and the connect result comes later through callBack on a message with what 0.
     * callBack gets -1 and null for a null bundle, a non-zero ret or a missing card id. Messages
     * with any other what value produce no callback.
     */
    public int connectBluetoothKey(Context context, String devAddress, String devName, final JarMultiJniApiManager.ConnectBluetoothKeyCallBack callBack) {
        if (context == null || TextUtils.isEmpty(devAddress) || TextUtils.isEmpty(devName)){
            return -10000;
        }
        ContentResolver cr = null;
        cr  = context.getContentResolver();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEVADDRESS,devAddress);
        bundle.putString(KEY_DEVNAME,devName);
        // A Handler needs a looper, so a thread without one falls back to the main looper, and the
        // callback then runs there.
        bundle.putBinder(KEY_MESSENGER, new Messenger(new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        bundle.setClassLoader(JniApiParam.class.getClassLoader());
                        int ret = bundle.getInt(KEY_RET);
                        if (ret == 0) {
                            IBinder iBinder = bundle.getBinder(KEY_BINDER);
                            JniApiParam jniApiParam = bundle.getParcelable(KEY_JNIAPIPARAM);
                            if (jniApiParam == null || TextUtils.isEmpty(jniApiParam.cardId)) {
                                callBack.callBack(-1, null);
                                return;
                            }

                            JarMultiJniApiManager.getInstance().getCardIdBinderMap().put(jniApiParam.cardId, iBinder);
                            JarJniApiProxy jarJniApiProxy = JarMultiJniApiManager.getInstance().getBinderProxyMap().get(iBinder);
                            if (jarJniApiProxy == null) {
                                // The application context is used because the proxy is cached in a
                                // singleton map and outlives this call.
                                jarJniApiProxy = new JarJniApiProxy(context.getApplicationContext(), IMultiJniApi.Stub.asInterface(iBinder),
                                        jniApiParam.cardId, jniApiParam.chipType);
                                JarMultiJniApiManager.getInstance().getBinderProxyMap().put(iBinder, jarJniApiProxy);
                            }
                            callBack.callBack(0, jarJniApiProxy);
                            return;
                        }
                    }
                    callBack.callBack(-1, null);
                }
            }
        }).getBinder());
        Bundle bundle1 = cr.call(uri, "ConnectBluetoothKeyCallBack", "", bundle);
        if (bundle1 != null){
            return bundle1.getInt(KEY_RET);
        }
        return -10001;
    }


    /**
     * Only asks the provider to disconnect; the card and proxy maps in JarMultiJniApiManager are
     * left unchanged.
     */
    public int disConnectBluetoothKey(Context context, final String devAddress,final String devName){
        if (context == null || TextUtils.isEmpty(devAddress) || TextUtils.isEmpty(devName)){
            return -10000;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEVADDRESS,devAddress);
        bundle.putString(KEY_DEVNAME,devName);
        Bundle bundle1 = contentResolver.call(uri, "DisconnectBluetoothKey", "", bundle);
        if (bundle1 == null){
            return -10001;
        }
        return bundle1.getInt(KEY_RET);
    }


    /**
     * Sends a Messenger through the proxy. Messages with what 1 pass arg1 to OnBleStateChange, and
     * other values are ignored. Codes: -10000 null proxy, -10001 null reply, otherwise "ret".
     */
    public int setCallBack(JarJniApiProxy jarJniApiProxy, final BleCallback bleCallback){
        if (jarJniApiProxy == null ){
            return -10000;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_METHOD,"SetCallBack");
        bundle.putBinder(KEY_MESSENGER, new Messenger(new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    int ret = msg.arg1;
                    bleCallback.OnBleStateChange(ret);
                }
            }
        }).getBinder());
        Bundle bundle1 = jarJniApiProxy.callMethod(bundle);
        if (bundle1 == null){
            return -10001;
        }
        return bundle1.getInt(KEY_RET);
    }



}
