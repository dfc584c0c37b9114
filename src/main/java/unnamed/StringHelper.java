/*
 * String checks and conversions for the reading screen.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 读信页用到的字符串判断与转换
 */
public class StringHelper {

    /**
     * 是否为不含空白的 Base64 文本（加密正文的密文）
     */
    public static boolean isBase64(String text) {
        // The length must be a multiple of four, e.g. "abcd" passes and "abc" fails, and padding
        // is only allowed at the end.
        return !TextUtils.isEmpty(text) && text.length() % 4 == 0 && text.matches("[A-Za-z0-9+/]+={0,2}");
    }

    /**
     * 发件人头像上的文字：昵称或地址的第一个字
     */
    public static String toHeadText(String name) {
        return AddressUtil.getShortName(name);
    }
}
