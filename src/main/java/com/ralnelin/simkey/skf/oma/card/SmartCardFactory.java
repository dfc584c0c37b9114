/*
 * Picks the SIM card access implementation; every request goes to SmartCardOMA, with the context
 * and listener passed straight through.
 */
package com.ralnelin.simkey.skf.oma.card;

import android.content.Context;

import com.ralnelin.simkey.define.ConnectedListen;

/**
 * 创建连接SIM卡的对象：经OMA（Open Mobile API）访问SIM卡
 */
public class SmartCardFactory {

    public static SmartCardBase getInstance(Context context, ConnectedListen listen) {
        return SmartCardOMA.getInstance(context, listen);
    }
}
