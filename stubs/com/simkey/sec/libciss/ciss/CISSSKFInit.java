/*
 * Stand-in for CISSSKFInit of the vendor's libciss library (com.simkey.sec.libciss), which is not served: written for
 * this project from its one caller, SDKImplC, which calls init(Context, boolean) when adapting to that card vendor.
 * The real class sets up the SKF interface over the SIM card, a device that can't be had here; this one sets up
 * nothing: as if no card were present.
 */
package com.simkey.sec.libciss.ciss;

import android.content.Context;

public class CISSSKFInit {

    public static void init(Context context, boolean debug) {
    }
}
