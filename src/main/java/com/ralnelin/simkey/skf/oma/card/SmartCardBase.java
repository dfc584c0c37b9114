/*
 * Sets the contract shared by card back ends: connection status codes, APDU exchange as hex
 * strings, connecting by reader name, and listing readers. It also holds the listener for
 * connection events, a default reader name, and a millisecond timestamp helper used in logs.
 */
package com.ralnelin.simkey.skf.oma.card;

import com.ralnelin.simkey.define.ConnectedListen;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class SmartCardBase {
    public ConnectedListen listener;

    /**
     * OmaSmartCard opens its session on this reader when a channel is needed and none is open;
     * connect overwrites it.
     */
    public String defaultDevice = "SIM1";

    public String currentTimeText() {
        // A new formatter on each call means no formatter instance is shared between threads.
        SimpleDateFormat currentTime = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss SSS");
        Date dates = new Date(System.currentTimeMillis());
        return currentTime.format(dates).toString();
    }

    public abstract int getConnectStatus();

    public abstract void destroy();

    public abstract String transmitApdu(String apdu);

    public abstract int connect(String devName);

    public abstract void disconnect();

    public abstract int hasReader(String devName) ;

    public abstract String enumReaders();
}
