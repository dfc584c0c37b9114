/*
 * Stand-in for the vendor's multichip key service, another app that the multichip managers (com.ralvalor.multichip.
 * jniapi) reach through its content provider (ForCallProvider.AUTHORITY) and the binders it hands out; it can't be
 * had. Declared in the manifest under that authority, this provider holds one on-board card and answers the calls
 * the managers make: "GetBinder" for the service's binders; the card list and makeByType (IGetMultiJniApi); the
 * card's GetDevInfo and SetCardChangeListener (IMultiJniApi; its other card calls answer -1); and the card status
 * listeners, registerListener and sendCardStatus, which it passes on to each registered Messenger (ICardStatusBinder).
 */
package com.ralvalor.multichip;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralvalor.SafeKey.XDJA_DEVINFO;
import com.ralvalor.multichip.param.JniApiParam;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CardServiceProvider extends ContentProvider {
    // the card the service holds
    public static final String CARD_ID = "58444A410000000000000000000C0A01";
    public static final String COS_VERSION = "XDJA Chip COS V3.0";
    public static final int CHIP_TYPE = JniApiParam.TYPE_ONBOARD;

    private final List<Messenger> listeners = new ArrayList<>();
    private final IBinder card = cardBinder();

    private final IGetMultiJniApi.Stub getMultiJniApi = new IGetMultiJniApi.Stub() {
        @Override
        public List<Bundle> getMultiJniApi() {
            List<Bundle> cards = new ArrayList<>();
            cards.add(cardBundle());
            return cards;
        }

        @Override
        public Bundle callMethod(Bundle param) {
            Bundle res = new Bundle();
            if (!"makeByType".equals(param.getString("method"))) {
                res.putInt("ret", -1);
                return res;
            }
            ArrayList<Bundle> cards = new ArrayList<>();
            if (param.getInt("cardType") == CHIP_TYPE) {
                cards.add(cardBundle());
            }
            res.putInt("ret", 0);
            res.putParcelableArrayList("BundleList", cards);
            return res;
        }
    };

    private final ICardStatusBinder.Stub cardStatus = new ICardStatusBinder.Stub() {
        @Override
        public Bundle callMethod(Bundle param) throws RemoteException {
            Bundle res = new Bundle();
            res.putInt("ret", 0);
            String method = param.getString("method");
            if ("registerListener".equals(method)) {
                listeners.add(new Messenger(param.getBinder("messenger")));
            } else if ("sendCardStatus".equals(method)) {
                for (Messenger listener : listeners) {
                    Bundle status = new Bundle();
                    status.putString("cardId", param.getString("cardId"));
                    status.putInt("cardType", param.getInt("cardType"));
                    status.putInt("status", param.getInt("status"));
                    listener.send(Message.obtain(null, 1, status));
                }
            } else {
                res.putInt("ret", -1);
            }
            return res;
        }
    };

    private Bundle cardBundle() {
        JniApiParam param = new JniApiParam();
        param.chipType = CHIP_TYPE;
        param.cardId = CARD_ID;
        Bundle bundle = new Bundle();
        bundle.putParcelable("JniApiParam", param);
        bundle.putBinder("Binder", card);
        return bundle;
    }

    // the card's IMultiJniApi: device info and the change listener (the card never changes); other calls -1
    private static IBinder cardBinder() {
        Binder binder = new Binder();
        IMultiJniApi api = (IMultiJniApi) Proxy.newProxyInstance(IMultiJniApi.class.getClassLoader(),
                new Class<?>[]{IMultiJniApi.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(binder, args);
                    }
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "GetDevInfo": {
                            XDJA_DEVINFO info = (XDJA_DEVINFO) args[1];
                            byte[] cos = COS_VERSION.getBytes(StandardCharsets.US_ASCII);
                            System.arraycopy(CARD_ID.getBytes(StandardCharsets.US_ASCII), 0, info.cardid, 0, 32);
                            System.arraycopy(cos, 0, info.cosver, 0, cos.length);
                            return 0;
                        }
                        case "callMethod": {
                            Bundle res = new Bundle();
                            res.putInt("ret", 0);
                            return res;
                        }
                        default:
                            return -1;
                    }
                });
        binder.attachInterface(api, IMultiJniApi.DESCRIPTOR);
        return binder;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        IBinder binder = "GetMultiJniApiBinder".equals(arg) ? getMultiJniApi
                : "CardStatusBinder".equals(arg) ? cardStatus : null;
        Bundle res = new Bundle();
        res.putInt("ret", "GetBinder".equals(method) && binder != null ? 0 : -1);
        res.putBinder("Binder", binder);
        return res;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
