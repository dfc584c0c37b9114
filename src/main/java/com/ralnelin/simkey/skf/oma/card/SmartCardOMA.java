/*
 * Chooses one smart-card implementation by platform version and forwards every SmartCardBase call
 * to it. Android P and later get OmaSmartCard; older systems get SmartCardBySimalliance. The
 * wrapper is itself a lazily built singleton, so the choice and the listener are fixed when the
 * first getInstance call constructs it.
 */
package com.ralnelin.simkey.skf.oma.card;

import android.content.Context;
import android.os.Build;

import com.ralnelin.simkey.define.ConnectedListen;
import com.ralnelin.simkey.skf.util.LogUtil;

public class SmartCardOMA extends SmartCardBase {
    public static volatile SmartCardOMA _instance = null;

    public final SmartCardBase smartCard;

    public SmartCardOMA(final Context context, final ConnectedListen listener) {
        LogUtil.d("SmartCardOMA", String.format("SmartCardOMA 判断当前系统版本:%d", Build.VERSION.SDK_INT));
        //判断当前系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LogUtil.d("SmartCardOMA", "创建SmartCardByGoogle对象");
            // Both branches take the delegate's own singleton, so this wrapper and direct users of
            // that class share one instance and its state.
            smartCard = OmaSmartCard.getInstance(context);
        } else {
            smartCard = SmartCardBySimalliance.getInstance(context);
            LogUtil.d("SmartCardOMA", "创建SmartCardBySimalliance对象");
        }

        // A null listener leaves any listener already on the shared delegate in place.
        if (null != listener) {
            smartCard.listener = listener;
        }
    }

    /**
     * Context and listener are used only when the first instance is built. Later calls ignore them
     * until destroy.
     */
    public static SmartCardOMA getInstance(final Context context, final ConnectedListen listener) {
        if (null == _instance) {
            synchronized (SmartCardOMA.class) {
                if (null == _instance) {
                    _instance = new SmartCardOMA(context, listener);
                }
            }
        }

        return _instance;
    }

    @Override
    public int getConnectStatus() {
        return smartCard.getConnectStatus();
    }

    @Override
    public synchronized void destroy() {
        // Destroys the delegate and clears this singleton, so the next getInstance builds both
        // afresh.
        smartCard.destroy();
        _instance = null;
    }

    @Override
    public String transmitApdu(String command) {
        return smartCard.transmitApdu(command);
    }

    @Override
    public int connect(String device) {
        return smartCard.connect(device);
    }

    @Override
    public void disconnect() {
        smartCard.disconnect();
    }

    @Override
    public int hasReader(String device) {
        return smartCard.hasReader(device);
    }

    @Override
    public synchronized String enumReaders() {
        return smartCard.enumReaders();
    }
}
