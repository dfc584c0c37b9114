/*
 * Stand-in for OMAAPDUSenderForSKF of the vendor's libciss library (com.simkey.sec.libciss), which is not served:
 * written for this project from its one caller, SDKImplC (getInstance().setLogAble(boolean)). The real class sends
 * APDUs to the SIM card through Open Mobile API, a device that can't be had here; this one sends nothing: as if no
 * card were present.
 */
package com.simkey.sec.libciss.card.apdu;

public class OMAAPDUSenderForSKF {
    private static final OMAAPDUSenderForSKF instance = new OMAAPDUSenderForSKF();

    private boolean logAble;

    public static OMAAPDUSenderForSKF getInstance() {
        return instance;
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }
}
