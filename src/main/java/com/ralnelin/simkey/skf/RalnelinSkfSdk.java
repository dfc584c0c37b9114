/*
 * Static entry point that starts and ends the SIM card connection through the shared SmartCardAuto
 * instance. init must run before use, and again after release.
 */
package com.ralnelin.simkey.skf;

import android.content.Context;

import com.ralnelin.simkey.define.ConnectedListen;
import com.ralnelin.simkey.skf.oma.card.SmartCardAuto;

/**
 * 紫光SIM卡密钥SDK入口：连接SIM卡，连接结果通过ConnectedListen回调
 */
public class RalnelinSkfSdk {

    /**
     * 初始化，连接SIM卡的安全介质服务
     */
    public static void init(Context context, ConnectedListen listen) {
        // The return value is ignored; only the effect of this call on the shared instance is
        // used.
        SmartCardAuto.getInstance(context, listen);
    }

    /**
     * 释放SIM卡连接，再次使用需重新初始化
     */
    public static void release() {
        // Calling release before any init finds no instance and does nothing.
        if (SmartCardAuto.instance != null) {
            SmartCardAuto.instance.destroy();
        }
    }
}
