/*
 * Stateless singleton wrapper over the platform Base64 codec: encoding produces a single line, and
 * decoding uses the default flags.
 */
package com.sd.quantum.email.utils;

/**
 * 邮件里密文、文件密钥的 Base64 编解码（编码不换行）
 */
public class Base64 {
    private static final Base64 sInstance = new Base64();

    public static Base64 getInstance() {
        return sInstance;
    }

    private Base64() {

    }

    public String encodeToString(byte[] data) {
        // NO_WRAP leaves out the line breaks that the default flag inserts every 76 characters.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * 忽略其中的空白与换行；格式不对抛 IllegalArgumentException
     */
    public byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
