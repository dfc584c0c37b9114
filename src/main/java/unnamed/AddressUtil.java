package unnamed;

/**
 * 地址、号码及提示文字的校验
 */
public class AddressUtil {

    /**
     * 服务端返回的提示是否不能直接展示给用户：不含中文的（网络异常信息、原始报文等）视为无效
     */
    public static Boolean isInvalid(String msg) {
        return !msg.matches("(?s).*[\\u4e00-\\u9fa5].*");
    }

    /**
     * 是否为 11 位手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return phone.matches("^1\\d{10}$");
    }

    /**
     * 地址是否为 MIME 编码的字样（=?charset?B?...?=）
     */
    public static boolean needsDecode(String address) {
        return address.contains("=?");
    }
}
