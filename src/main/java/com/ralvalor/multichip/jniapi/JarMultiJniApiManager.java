/*
 * Central registry that finds chip interfaces through a remote service and hands out
 * JarJniApiProxy objects by card id or by chip type. The IGetMultiJniApi binder is fetched once
 * through ForCallProvider's provider URI and cached until it dies. getAll fills cardIdBinderMap
 * and cardIdTypeMap from the service's list. make(context, cardId) looks up a binder, calling
 * getAll on a miss, checks the chip's own card id through GetDevInfo, and caches one proxy per
 * binder. make(context, cardType) caches one JarJniApiTypeProxy per type. The BLE manager writes
 * into the same maps through the public getters, and death recipients remove stale entries.
 */
package com.ralvalor.multichip.jniapi;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.ralvalor.SafeKey.XDJA_DEVINFO;
import com.ralvalor.jar.forcallprovider.ForCallProvider;
import com.ralvalor.multichip.IGetMultiJniApi;
import com.ralvalor.multichip.IMultiJniApi;
import com.ralvalor.multichip.param.JniApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 多芯片JniApi接口绑定管理类
 *
 */
public class JarMultiJniApiManager {

    private static JarMultiJniApiManager instance = null;
    public static final int RET_OK = 0;

    private static ArrayList<String> findList = new ArrayList<>();


    // key:cardId,value:IBinder
    private HashMap<String, IBinder> cardIdBinderMap = new HashMap<>();
    // key:IBinder;value:proxy
    private HashMap<IBinder, JarJniApiProxy> binderProxyMap = new HashMap<>();
    //记录cardId和chiptype;
    private HashMap<String,Integer> cardIdTypeMap = new HashMap<>();
    /**
     * Keyed by the requested type (1, 2, 4 or 8); each entry is created by make(context, cardType)
     * and removed when its binder dies.
     */
    private HashMap<Integer,JarJniApiProxy> typeProxyMap = new HashMap<>();

    public static JarMultiJniApiManager getInstance(){
        if (instance == null){
            synchronized (JarMultiJniApiManager.class){
                if (instance == null){
                    instance = new JarMultiJniApiManager();
                }
            }
        }
        return instance;
    }

    private JarMultiJniApiManager(){}

    private IGetMultiJniApi getMultiJniApiBinder = null;

    /**
     * Double-checked lazy fetch. It returns null, caching nothing, when the URI is null or the
     * reply lacks ret 0 or a binder; the death recipient clears the cache so a later call fetches
     * the binder again.
     */
    private IGetMultiJniApi getGetMultiJniApiBinder(Context context) {
        if (getMultiJniApiBinder == null) {
            synchronized (JarMultiJniApiManager.class) {
                if (getMultiJniApiBinder == null) {
                    ContentResolver cr = context.getContentResolver();
                    Uri uri = getUri(context);
                    if (uri == null) {
                        return null;
                    }
                    Bundle bundle = cr.call(uri, "GetBinder", "GetMultiJniApiBinder", null);
                    if (bundle != null
                            && bundle.getInt("ret") == 0) {
                        IBinder binder = bundle.getBinder("Binder");
                        if (binder != null) {
                            getMultiJniApiBinder = IGetMultiJniApi.Stub.asInterface(binder);
                            try {
                                binder.linkToDeath(new IBinder.DeathRecipient() {
                                    @Override
                                    public void binderDied() {
                                        getMultiJniApiBinder = null;
                                    }
                                }, 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return getMultiJniApiBinder;
    }

    private Uri getUri(Context context) {
        return ForCallProvider.getGetProxyProviderUri(context);
    }
    /**
     * Returns -10000 for a null context, -10002 without the service binder and -10001 on
     * RemoteException. An empty or null list from the service gives 0 with an empty list. Each
     * entry is recorded in cardIdBinderMap and cardIdTypeMap before being added to the result.
     */
    public Pair<Integer,List<JniApiParam>> getAll(Context context) {
        if (context == null) {
            return Pair.create(-10000, null);
        }

        IGetMultiJniApi iGetMultiJniApi = getGetMultiJniApiBinder(context);
        if (iGetMultiJniApi == null) {
            return Pair.create(-10002, null);
        }
        try {
            List<Bundle> bundleList = iGetMultiJniApi.getMultiJniApi();
            List<JniApiParam> jniApiParamList = new ArrayList<>();
            if (bundleList == null || bundleList.size() == 0) {
                return Pair.create(0, jniApiParamList);
            }
            for (final Bundle bundle : bundleList) {
                // The class loader must be set before getParcelable so JniApiParam can be
                // unparceled.
                bundle.setClassLoader(JniApiParam.class.getClassLoader());
                JniApiParam jniApiParam = (JniApiParam) bundle.getParcelable("JniApiParam");
                final IBinder binder = bundle.getBinder("Binder");
                final String cardId = jniApiParam.cardId;
                cardIdBinderMap.put(cardId, binder);
                cardIdTypeMap.put(cardId,jniApiParam.chipType);
                // When a chip's binder dies, its card-id entry and its cached proxy are dropped,
                // so make(context, cardId) has to discover it again.
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        cardIdBinderMap.remove(cardId);
                        binderProxyMap.remove(binder);
                    }
                }, 0);
                jniApiParamList.add(jniApiParam);
            }
            return Pair.create(0, jniApiParamList);
        } catch (RemoteException e) {
            e.printStackTrace();
            return Pair.create(-10001, null);
        }

    }
    /**
     * Both getters return the live maps, and the BLE manager adds entries to them directly.
     */
    public HashMap<IBinder, JarJniApiProxy> getBinderProxyMap() {
        return binderProxyMap;
    }


    public HashMap<String, IBinder> getCardIdBinderMap() {
        return cardIdBinderMap;
    }


    /**
     * Only types 1, 2, 4 and 8 are accepted; anything else gives -10000. A cached proxy is
     * returned with 0. Otherwise "makeByType" is sent: a non-zero ret is passed through, an empty
     * list gives -10003, and a null reply or RemoteException gives -10001. The cache key is the
     * requested type, while the proxy takes its chip type from the returned JniApiParam.
     */
    public Pair<Integer,JarJniApiProxy> make(Context context,int cardType){
        if (context == null){
            return Pair.create(-10000,null);
        }
        if (cardType != 1
                && cardType != 2
                && cardType != 8
                && cardType != 4){
            return Pair.create(-10000,null);
        }
        if (typeProxyMap.containsKey(cardType)){
            return Pair.create(0,typeProxyMap.get(cardType));
        }
        Bundle bundle = new Bundle();
        bundle.putString("method", "makeByType");
        bundle.putInt("cardType", cardType);
        IGetMultiJniApi iGetMultiJniApi = getGetMultiJniApiBinder(context);
        if (iGetMultiJniApi == null) {
            return Pair.create(-10002, null);
        }
        try{
            Bundle bundle1 = iGetMultiJniApi.callMethod(bundle);
            if (bundle1 != null){
                int ret = bundle1.getInt("ret");
                if (ret != 0){
                    return Pair.create(ret,null);
                }
                List<Bundle> bundleList = bundle1.getParcelableArrayList("BundleList");
                if (bundleList == null || bundleList.size() == 0){
                    return Pair.create(-10003,null);
                }
                //取出第一份
                Bundle temp = bundleList.get(0);
                temp.setClassLoader(JniApiParam.class.getClassLoader());
                JniApiParam jniApiParam = (JniApiParam) temp.getParcelable("JniApiParam");
                IBinder iBinder = temp.getBinder("Binder");
                JarJniApiTypeProxy jarJniApiTypeProxy = new JarJniApiTypeProxy(context,IMultiJniApi.Stub.asInterface(iBinder),jniApiParam.chipType);
                typeProxyMap.put(cardType,jarJniApiTypeProxy);
                // Only this type's entry is removed on death, so the next make call for the type
                // asks the service again.
                iBinder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        typeProxyMap.remove(cardType);
                    }
                },0);
                return Pair.create(0,jarJniApiTypeProxy);
            }

        }catch (RemoteException e){
            e.printStackTrace();
        }
        return Pair.create(-10001,null);
    }

    /**
     * Example: for an id missing from cardIdBinderMap, getAll refreshes the maps; if the id is
     * still absent the result is -10002. Otherwise GetDevInfo is asked for the chip's card id. A
     * match returns the cached or a new proxy with 0, while a mismatch or a non-zero GetDevInfo
     * result gives -10003.
     */
    public Pair<Integer,JarJniApiProxy> make(Context context,String cardId){
        if (context == null || TextUtils.isEmpty(cardId)){
            return Pair.create(-10000,null);
        }

        IBinder iBinder = cardIdBinderMap.get(cardId);
        if (iBinder == null){
            getAll(context);
            iBinder = cardIdBinderMap.get(cardId);
        }
        if (iBinder == null){
            return Pair.create(-10002,null);
        }
        XDJA_DEVINFO caInfo = new XDJA_DEVINFO();
        try {
            int cmdRet = IMultiJniApi.Stub.asInterface(iBinder).GetDevInfo(0L, caInfo);
            if (cmdRet == 0) {
                // The string is built from the first 32 bytes of cardid and compared exactly, so
                // an id that differs in length or padding counts as a mismatch.
                String newCardId = new String(caInfo.cardid, 0, 32);
                if (cardId.equals(newCardId)){
                    if (binderProxyMap.containsKey(iBinder)) {
                        return Pair.create(0, binderProxyMap.get(iBinder));
                    } else {
                        // The chip type comes from cardIdTypeMap, which getAll fills.
                        int chipType = cardIdTypeMap.get(newCardId);
                        JarJniApiProxy jniApiProxy = new JarJniApiProxy(context, IMultiJniApi.Stub.asInterface(iBinder), newCardId,chipType);
                        binderProxyMap.put(iBinder, jniApiProxy);
                        return Pair.create(0, jniApiProxy);
                    }
                }else {
                    // The binder now reports a different card, so both stale entries are dropped
                    // and the next lookup rediscovers the chip.
                    cardIdBinderMap.remove(cardId);
                    binderProxyMap.remove(iBinder);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return Pair.create(-10001,null);
        }
        return Pair.create(-10003,null);
    }


    /**
     * Used by the asynchronous Bluetooth connect: result 0 with a proxy on success, -1 with null
     * otherwise.
     */
    public interface ConnectBluetoothKeyCallBack{
        void callBack(int result, JarJniApiProxy proxy);
    }
}
