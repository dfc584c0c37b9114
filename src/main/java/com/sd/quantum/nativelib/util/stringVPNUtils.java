/*
 * Converts a dotted-decimal subnet mask to its CIDR prefix length, and returns -1000 for a mask
 * that is malformed, out of range or has gaps.
 */
package com.sd.quantum.nativelib.util;

public class stringVPNUtils {

    /** 点分十进制子网掩码转 CIDR 前缀长度，掩码错误时返回 -1000 */
    public static int convertToCidr(String mask) {
        String[] parts = mask.split("\\.");
        if (parts.length != 4) {
            return -1000;
        }
        long bits = 0;
        try {
            for (String part : parts) {
                int n = Integer.parseInt(part);
                if (n < 0 || n > 255) {
                    return -1000;
                }
                bits = bits << 8 | n;
            }
        } catch (NumberFormatException e) {
            return -1000;
        }
        int cidr = Long.bitCount(bits);
        // 1 须连续在前
        return bits == (0xFFFFFFFFL << (32 - cidr) & 0xFFFFFFFFL) ? cidr : -1000;
    }
}
