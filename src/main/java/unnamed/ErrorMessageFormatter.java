/*
 * Maps raw server error text to one of two string resources. Network errors are found by substring
 * match; anything else, including null, counts as an authentication failure.
 */
package unnamed;

import com.sd.quantum.email.R;

/**
 * 邮箱服务器返回的原始错误（英文）转为给用户看的提示
 */
public class ErrorMessageFormatter {

    public static String format(String msg) {
        if (msg != null && (msg.contains("connect") || msg.contains("timed out") || msg.contains("Unknown host"))) {
            return FolderUtils.getResString(R.string.common_network_connect_err);
        }
        return FolderUtils.getResString(R.string.common_email_authentication_fail);
    }
}
