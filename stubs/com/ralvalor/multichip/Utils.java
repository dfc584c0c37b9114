/*
 * Stand-in for Utils of the vendor's multichip library (com.ralvalor.multichip), which is not served: written for
 * this project from its one caller, SDKImplC, which calls init(Context) when adapting to that card vendor. The real
 * class prepares talking to the vendor's SIM key, a device that can't be had here, so this one does nothing: as if no
 * card were present.
 */
package com.ralvalor.multichip;

import android.content.Context;

public class Utils {

    public static void init(Context context) {
    }
}
