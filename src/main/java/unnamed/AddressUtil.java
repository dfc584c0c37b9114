/*
 * Static helpers for the mail UI. Some test strings: phone number, email, URL, JSON object,
 * MIME-encoded word, or text containing Chinese. Others derive display text from addresses and
 * names, pick avatar backgrounds, and format sizes and file suffixes. The regex checks use
 * String.matches, so each pattern must cover the whole input. Substring search and counting go
 * through Apache Commons StringUtils.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 地址、号码及提示文字的校验
 */
public class AddressUtil {

    /**
     * 服务端返回的提示是否不能直接展示给用户：不含中文的（网络异常信息、原始报文等）视为无效
     */
    public static Boolean isInvalid(String msg) {
        // (?s) lets . cross line breaks, so a message counts as valid once any character in U+4E00
        // to U+9FA5 appears anywhere. For example, "网络错误 timeout" is valid, while "timeout" alone
        // is invalid.
        return !msg.matches("(?s).*[\\u4e00-\\u9fa5].*");
    }

    /**
     * 是否为 11 位手机号
     */
    public static boolean isPhoneNumber(String phone) {
        // Checks only the shape, a 1 followed by ten digits: "12345678901" passes,
        // "+8612345678901" fails.
        return phone.matches("^1\\d{10}$");
    }

    /**
     * 地址是否为 MIME 编码的字样（=?charset?B?...?=）
     */
    public static boolean needsDecode(String address) {
        // Any "=?" substring counts, so this is a quick pre-check rather than a full parse of an
        // encoded word.
        return address.contains("=?");
    }

    /**
     * 文字中查找邮箱地址的正则
     */
    public static final String EMAIL_REGEX = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";

    /**
     * Six fill colors. getAvatarDrawable indexes them by a character code modulo the array length.
     */
    private static final int[] AVATAR_COLORS = {0xFF3C7CFC, 0xFF2CA55C, 0xFFF4733F, 0xFF8E6CEF, 0xFF1FB6C6, 0xFFE5483F};

    public static boolean isEmail(String address) {
        return address.matches(EMAIL_REGEX);
    }

    /**
     * 是否为网址（http(s):// 或 www. 开头）
     */
    public static boolean isUrl(String text) {
        // Case-insensitive, and needs at least one non-space character after the prefix; any space
        // in the text makes it fail.
        return text.matches("(?i)(https?://|www\\.)\\S+");
    }

    /**
     * 是否为 JSON 对象（服务端的错误信息等）
     */
    public static boolean isJson(String text) {
        try {
            // Only an object parses. A JSON array or a bare value throws, which yields false.
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 地址的用户名部分（@ 之前）作显示名；不是地址时原样返回
     */
    public static String getNameFromAddress(String address) {
        if (address == null) {
            return "";
        }
        int index = address.indexOf('@');
        return index > 0 ? address.substring(0, index) : address;
    }

    /**
     * 头像上显示的简称：名称的第一个字（字母大写）
     */
    public static String getShortName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Takes the first UTF-16 unit and upper-cases it with the default locale. "bob" gives "B";
        // Chinese characters come back unchanged.
        return name.substring(0, 1).toUpperCase();
    }

    /**
     * 头像的圆形底色，按名称首字母取色
     */
    public static Drawable getAvatarDrawable(Context context, String letter) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // An empty letter falls back to index 0. Otherwise, for example, 'A' is 65, and 65 % 6 = 5
        // picks the last color.
        int index = TextUtils.isEmpty(letter) ? 0 : letter.charAt(0) % AVATAR_COLORS.length;
        drawable.setColor(AVATAR_COLORS[index]);
        return drawable;
    }

    /**
     * 昵称过长时截断（如收件人标签），超出部分以省略号代替
     */
    public static String shift(String name, int maxLength) {
        // Null, and any string no longer than maxLength, is returned as is. "abcdef" with
        // maxLength 4 becomes "abcd…".
        if (name == null || name.length() <= maxLength) {
            return name;
        }
        return name.substring(0, maxLength) + "…";
    }

    /**
     * 字节数换算为 MB 数值（两位小数），调用处接上单位
     */
    public static String formatSize(long size) {
        // Divides by 1,048,576, so 1,572,864 bytes gives "1.50". Locale.US keeps the decimal
        // separator a dot whatever the device language.
        return String.format(Locale.US, "%.2f", size / (1024.0 * 1024));
    }

    /**
     * 文字中所有 start 与 end 之间的片段，没有时为 null
     */
    public static List<String> extractBetween(String start, String end, String text) {
        // substringsBetween returns null for null input or when nothing matches, and that null is
        // passed through rather than turned into an empty list.
        String[] parts = StringUtils.substringsBetween(text, start, end);
        return parts == null ? null : Arrays.asList(parts);
    }

    /**
     * 子串出现的次数（如地址中 @ 的个数）
     */
    public static int countOccurrences(String text, String sub) {
        // Counts non-overlapping matches: "a@b,c@d" with "@" gives 2.
        return StringUtils.countMatches(text, sub);
    }

    /**
     * 侧栏中账号下方的说明：邮箱所属的域名
     */
    public static String getAccountDetail(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        // Returns everything after the first '@'. With no '@', indexOf is -1, so the whole account
        // comes back.
        return account.substring(account.indexOf('@') + 1);
    }

    /**
     * 文件名的后缀（不含点），没有时为空
     */
    public static String getFileSuffix(String fileName) {
        int index = fileName.lastIndexOf('.');
        // Uses the last dot: "a.tar.gz" gives "gz", "README" gives "", and "name." gives "".
        return index >= 0 ? fileName.substring(index + 1) : "";
    }
}
