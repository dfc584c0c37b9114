/*
 * Converts between hex strings and byte arrays, two characters per byte, for command and response
 * data.
 */
package com.ralnelin.simkey.skf.util;

/**
 * 十六进制字符串与字节数组互转（APDU指令与应答）
 */
public class HexUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 十六进制字符串转字节数组，如 "00A40400" -> {0x00, 0xA4, 0x04, 0x00}
     */
    public static byte[] hexToBytes(String hex) {
        // An odd length drops the last character: "ABC" gives the single byte 0xAB. A non-hex pair
        // makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * 字节数组转大写十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift removes sign extension: byte 0xA4 is -92, -92 >> 4 is -6,
            // and -6 & 0x0F is 10, which selects 'A'.
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
