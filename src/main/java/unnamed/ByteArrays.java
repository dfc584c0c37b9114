/*
 * Converts ciphertext bytes to and from Base64 text with the app's shared Base64 instance, and
 * joins two byte arrays.
 */
package unnamed;

import com.sd.quantum.email.utils.Base64;

/**
 * 密文字节与 Base64 文本的转换、拼接
 */
public class ByteArrays {

    public static String encode(byte[] data) {
        return Base64.getInstance().encodeToString(data);
    }

    /**
     * Base64 文本转字节；格式不对抛 IllegalArgumentException
     */
    public static byte[] toBytes(String content) {
        return Base64.getInstance().decode(content);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        // Holds first, then second. For example, 3 and 5 bytes give 8, and second starts at index
        // 3.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
