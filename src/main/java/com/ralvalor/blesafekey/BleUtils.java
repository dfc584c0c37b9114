/*
 * Formats the first len bytes of an array as two-digit hex. ByteToHexString always uses upper
 * case.
 */
package com.ralvalor.blesafekey;

public class BleUtils {

	/** 前 len 个字节转十六进制串 */
	public static String encodeHexStr(byte[] data, int len, boolean toLowerCase) {
		StringBuilder sb = new StringBuilder();
		// len 0 gives an empty string; a len past data.length throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < len; i++) {
			sb.append(String.format(toLowerCase ? "%02x" : "%02X", data[i]));
		}
		return sb.toString();
	}

	public static String ByteToHexString(byte[] data, int len) {
		return encodeHexStr(data, len, false);
	}
}
