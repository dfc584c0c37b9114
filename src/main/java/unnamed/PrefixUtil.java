package unnamed;

/**
 * 回复、转发邮件的主题前缀；设置项为 "CH"（中文）或 "EN"（英文）
 */
public class PrefixUtil {

    /**
     * @param type 1 回复，2 转发
     */
    public static String build(String mode, int type) {
        if ("EN".equals(mode)) {
            return type == 1 ? "Re: " : "Fw: ";
        }
        return type == 1 ? "回复：" : "转发：";
    }
}
