/*
 * Tracks chip insert and remove events from a remote card-status service and passes them on to
 * registered listeners. registerListener adds a listener, registers a receiver for the
 * service-start broadcast, then registerToService fetches the ICardStatusBinder through a
 * content-provider call and hands the service a Messenger. That Messenger's main-looper handler
 * turns status messages into chipAdd or chipRemove calls. When the binder dies, the cached binder
 * is cleared and listeners get serviceDeath. When the start broadcast arrives, the Messenger is
 * registered again if anyone is listening, and listeners get serviceStart. sendCardStatus pushes a
 * status through the same binder, and only the package named by ForCallProvider.getCallPkg may
 * call it.
 */
package com.ralvalor.multichip.jniapi;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralvalor.jar.forcallprovider.ForCallProvider;
import com.ralvalor.multichip.ICardStatusBinder;

import java.util.ArrayList;

/** 芯片状态监听管理类，芯片插入/移除时通知已注册的监听者
 */
public class JarMultiChipStatusManager {

    public static final String TAG = JarMultiChipStatusManager.class.getSimpleName();

    /**
     * chipAdd and chipRemove arrive on the main thread through the Messenger handler, serviceDeath
     * comes from the binder death notification, and serviceStart comes from the broadcast
     * receiver's onReceive.
     */
    public interface MultiChipStatusListener {
        void chipAdd(String cardId,int chipType);
        void chipRemove(int chipType);
        void serviceDeath();
        void serviceStart();
    }

    /**
     * Holds null until a fetch succeeds and is set back to null on binder death, so the next call
     * fetches the binder again.
     */
    private ICardStatusBinder cardStatusBinder = null;

    private ArrayList<MultiChipStatusListener> listenerList = new ArrayList<>();
    private Messenger messenger = null;

    /**
     * Values of the "status" field in a service message; the handler drops any other value.
     */
    public static final int CARD_STATUS_EXIST = 1;
    public static final int CARD_STATUS_NOT_EXIST = -1;
    public static final int MULTI_CHIP_STATUS_MSG_WHAT_1 = 1;

    /**
     * Double-checked lazy fetch under the JarMultiJniApiManager.class lock. It returns null and
     * caches nothing when the URI is null, the reply is missing, "ret" is non-zero or no binder
     * came back, so a later call tries again.
     */
    private ICardStatusBinder getCardStatusBinder(Context context) {
        if (cardStatusBinder == null) {
            synchronized (JarMultiJniApiManager.class) {
                if (cardStatusBinder == null) {
                    ContentResolver cr = context.getContentResolver();
                    Uri uri = getUri(context);
                    if (uri == null) {
                        return null;
                    }
                    Bundle bundle = cr.call(uri, "GetBinder", "CardStatusBinder", null);
                    if (bundle != null
                            && bundle.getInt("ret") == 0) {
                        IBinder binder = bundle.getBinder("Binder");
                        if (binder != null) {
                            cardStatusBinder = ICardStatusBinder.Stub.asInterface(binder);
                            try {
                                // On death the cache is cleared first, so a listener reacting to
                                // serviceDeath fetches a fresh binder rather than the dead one.
                                binder.linkToDeath(new IBinder.DeathRecipient() {
                                    @Override
                                    public void binderDied() {
                                        cardStatusBinder = null;
                                        notifyServiceDeath();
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
        return cardStatusBinder;
    }

    private static JarMultiChipStatusManager instance;

    private JarMultiChipStatusManager() {
    }

    /**
     * Lazily created singleton; the second null check inside the lock stops two racing threads
     * from each building an instance.
     */
    public static JarMultiChipStatusManager getInstance() {
        if (instance == null) {
            synchronized (JarMultiChipStatusManager.class) {
                if (instance == null) {
                    instance = new JarMultiChipStatusManager();
                }
            }
        }
        return instance;
    }

    // 服务启动广播到达后，重新向服务注册监听并通知监听者
    private synchronized BroadcastReceiver getReceiver() {
        // One receiver object is created and reused for every registerReceiveServiceStart call.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A restarted service has to be handed the Messenger again before it can
                    // report chip events; this step is skipped when the list is empty.
                    if (listenerList != null && listenerList.size() > 0) {
                        registerToService(context);
                    }
                    notifyServiceStart();
                }
            };
        }
        return receiver;
    }

    private Uri getUri(Context context) {
        return ForCallProvider.getGetProxyProviderUri(context);
    }

    /**
     * The handler runs on the main looper. It expects msg.obj to be a Bundle carrying "cardId",
     * "cardType" and "status".
     */
    private void initMessenger(Context context){
        //1.初始化
        messenger = new Messenger(new Handler(context.getMainLooper()){
            //2.重写handleMessage方法
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == MULTI_CHIP_STATUS_MSG_WHAT_1){
                    Bundle bundle = (Bundle) msg.obj;
                    String cardId = bundle.getString("cardId");
                    int chipType = bundle.getInt("cardType");
                    int status = bundle.getInt("status");
                    // Example: status 1 calls chipAdd(cardId, cardType), status -1 calls
                    // chipRemove(cardType), and status 0 is ignored.
                    if (status == CARD_STATUS_EXIST){
                        notifyListenerChipAdd(cardId,chipType);
                    }else if (status == CARD_STATUS_NOT_EXIST){
                        notifyListenerChipRemove(chipType);
                    }
                }
            }
        });
    }

    /**
     * Iterating over a copy lets a listener register or unregister from inside its callback
     * without disturbing the loop.
     */
    private void notifyListenerChipAdd(String cardId,int chipType){
        for (MultiChipStatusListener listener : snapshotListeners()){
            listener.chipAdd(cardId,chipType);
        }
    }

    private void notifyListenerChipRemove(int chipType){
        for (MultiChipStatusListener listener : snapshotListeners()){
            listener.chipRemove(chipType);
        }
    }

    private void notifyServiceDeath(){
        for (MultiChipStatusListener listener : snapshotListeners()){
            listener.serviceDeath();
        }
    }

    private void notifyServiceStart(){
        for (MultiChipStatusListener listener : snapshotListeners()){
            listener.serviceStart();
        }
    }

    /**
     * Any exception from registerReceiver is printed and swallowed, so registerListener still goes
     * on to register with the service.
     */
    private void registerReceiveServiceStart(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com_ralvalor_multichip_CardStatusServiceStart");
            context.registerReceiver(getReceiver(), filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns -10002 when the binder is unavailable and -10001 on an exception. A null reply
     * throws inside the try, so it also ends as -10001. Otherwise the service's "ret" is returned.
     * The Messenger is built once and the same binder is sent on every registration.
     */
    private int registerToService(Context context){
        if (messenger == null){
            initMessenger(context);
        }
        Bundle bundle = new Bundle();
        ICardStatusBinder iCardStatusBinder = getCardStatusBinder(context);
        if (iCardStatusBinder == null) {
            return -10002;
        }
        bundle.putString("method", "registerListener");
        bundle.putBinder("messenger",messenger.getBinder());
        try {
            Bundle rs = iCardStatusBinder.callMethod(bundle);
            return rs.getInt("ret");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return -10001;
    }

    private BroadcastReceiver receiver;
    /**
     * Returns -10000 for a null argument. A listener already in the list gets 0 with no new
     * registration. The listener stays in the list even if service registration fails, and a later
     * start broadcast registers it again.
     */
    synchronized public int registerListener(Context context,MultiChipStatusListener listener){
        if (listener == null || context == null){
            return -10000;
        }
        if (listenerList.contains(listener)){
            return 0;
        }
        listenerList.add(listener);
        registerReceiveServiceStart(context);
        return registerToService(context);
    }
    /**
     * Returns -10000 for a null context and -10028 when the caller's package differs from
     * getCallPkg. Returns -10002 without a binder and -10001 for a null reply or an exception;
     * otherwise it returns the service's "ret".
     */
    public int sendCardStatus(Context context, String cardId, int chipType, int status) {
        if (context == null) {
            return -10000;
        }
        if (!context.getPackageName().equals(ForCallProvider.getCallPkg(context))) {
            return -10028;
        }

        ICardStatusBinder iCardStatusBinder = getCardStatusBinder(context);
        if (iCardStatusBinder == null) {
            return -10002;
        }
        Bundle bundle = new Bundle();
        bundle.putString("method", "sendCardStatus");
        bundle.putString("cardId", cardId);
        bundle.putInt("cardType", chipType);
        bundle.putInt("status", status);
        try {
            Bundle rs = iCardStatusBinder.callMethod(bundle);
            if (rs != null) {
                return rs.getInt("ret");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -10001;
    }

    /**
     * The copy is taken under the instance lock, the same lock registerListener and
     * unregisterListener hold while they change the list.
     */
    private synchronized ArrayList<MultiChipStatusListener> snapshotListeners(){
        return new ArrayList<>(listenerList);
    }

    /**
     * Removal only affects the local list; the Messenger registration and the broadcast receiver
     * stay in place. The method returns 0 whether or not the listener was present.
     */
    synchronized public int unregisterListener(MultiChipStatusListener listener){
        if (listenerList.contains(listener)){
            listenerList.remove(listener);
        }
        return 0;
    }
}
