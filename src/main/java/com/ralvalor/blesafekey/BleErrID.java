/*
 * Holds the log tag shared by the Bluetooth key code.
 */
package com.ralvalor.blesafekey;

public class BleErrID {
	public static final String LOG_TAG = "XDJABle";
}
