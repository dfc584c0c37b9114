/*
 * Acts as a process-wide facade that forwards each SmartCardBase call to an agent supplied by
 * SmartCardFactory. Exceptions from the agent are logged and turned into -1 or "", except in
 * transmitApdu, which rethrows them so APDU errors reach the caller. destroy releases the agent
 * and clears the singleton.
 */
package com.ralnelin.simkey.skf.oma.card;

import android.content.Context;

import com.ralnelin.simkey.define.ConnectedListen;
import com.ralnelin.simkey.skf.util.LogUtil;

import java.lang.ref.WeakReference;

public class SmartCardAuto extends SmartCardBase {
    public static volatile SmartCardAuto instance = null;

    public volatile SmartCardBase mAgent ;

    /**
     * The agent is created once here; every later call only forwards to it.
     */
    public SmartCardAuto(Context context,ConnectedListen listen) {
        WeakReference<Context> contextRef = new WeakReference<>(context.getApplicationContext());
        mAgent = SmartCardFactory.getInstance(context,listen);
    }

    /**
     * Context and listener only matter on the first call; after that the existing instance is
     * returned and both arguments are ignored.
     */
    public static SmartCardAuto getInstance(Context context,ConnectedListen listen) {
        if (instance == null) {
            synchronized (SmartCardAuto.class) {
                if (instance == null) {
                    instance = new SmartCardAuto(context,listen);
                }
            }
        }
        return instance;
    }


    @Override
    public int getConnectStatus(){
        try {
            if (mAgent != null) {
                return mAgent.getConnectStatus();
            }
        } catch (Exception e) {
            LogUtil.debug("SmartCardAuto", e.getMessage(), e);
        }
        return -1;
    }

    @Override
    public void destroy() {
        try {
            if (mAgent != null) {
                mAgent.destroy();
                mAgent = null;
                instance.destroy();
                instance = null;
            }
        } catch (Exception e) {
            LogUtil.debug("SmartCardAuto", e.getMessage(), e);
        }
    }

    @Override
    public String transmitApdu(String apdu) {
        try {
            if (mAgent != null) {
                return mAgent.transmitApdu(apdu);
            }
        } catch (Exception e) {
            LogUtil.debug("SmartCardAuto", e.getMessage(), e);
            throw e;
        }
        // Returns an empty response when no agent exists, for example after destroy.
        return "";
    }

    @Override
    public int connect(String devName) {
        try {
            if (mAgent != null) {
                return mAgent.connect(devName);
            }

        } catch (Exception e) {
            LogUtil.debug("SmartCardAuto", e.getMessage(), e);
        }
        return -1;
    }

    @Override
    public void disconnect () {
        try {
            if (mAgent != null) {
                mAgent.disconnect();
            }
        } catch (Exception e) {
            LogUtil.debug("SmartCardAuto", e.getMessage(), e);
        }
    }

    @Override
    public int hasReader (String devName) {
        try {
            if (mAgent != null) {
                return mAgent.hasReader(devName);
            }
        } catch (Exception e) {
            LogUtil.debug("SmartCardAuto", e.getMessage(), e);
        }
        return -1;
    }

    @Override
    public String enumReaders () {
        try {
            if (mAgent != null) {
                return mAgent.enumReaders();
            }
        } catch (Exception e) {
            LogUtil.debug("SmartCardAuto", e.getMessage(), e);
        }
        return "";
    }

}
