/*
 * Maps a server error keyword to a localized message. The recipient-count keyword gets its own
 * text, and any other input, including null, falls back to the daily send-limit text.
 */
package unnamed;

import com.sd.quantum.email.R;

/**
 * 发信服务器返回的中文错误中的关键字；非中文界面时换成本地化的提示
 */
public class SendErrors {

    /**
     * 收件人数量超过服务器限制
     */
    public static final String ERROR_KEYWORD = "收件人数量超过";

    /**
     * 当天发信数量超过服务器限制
     */
    public static final String ERROR_KEYWORD_ALT = "发信数量超过";

    public static String localize(String keyword) {
        if (ERROR_KEYWORD.equals(keyword)) {
            return FolderUtils.getResString(R.string.edit_mail_recipients_num_limit_tip);
        }
        return FolderUtils.getResString(R.string.edit_mail_sent_num_limit);
    }
}
