/*
 * Builds the on-device folder paths for the software key files, with one subfolder per stored user
 * account, and holds fixed constants that the cipher code reads.
 */
package com.sd.quantum.email.cipher;

import android.content.Context;

import com.sd.quantum.email.utils.SharePreferenceUtil;

public class CipherBase {

    public static final int serverType = 1;

    public static final String appName = "QuantumApp";

	public static final String userPin = "12345678";


	public static final String adminPin = "12345678";

	public static String getSoftParentPath(Context context) {
		String path = "/sdcard/Android/data/" + context.getPackageName() + "/files/softkey/";
		return path;
	}

	/**
	 * Appends the stored user account to the parent path: package p and account a give
	 * /sdcard/Android/data/p/files/softkey/a/.
	 */
	public static String getSoftPath(Context context) {
		String path = getSoftParentPath(context);
		String account = SharePreferenceUtil.getUserAccount(context);
		String softPath = path + account + "/";
		return softPath;
	}
}
