/*
 * Maps a mail type key to a preset SMTP and IMAP configuration for three providers, each using SSL
 * on ports 465 and 993. The lookup ignores case and returns null for a null or unknown key.
 */
package com.sd.quantum.email.kit;

import java.util.HashMap;
import java.util.Map;

/**
 * 转换工具
 */
public class Converter {

    /**
     * 邮箱类型与其服务器参数
     */
    public static class MailTypeUtils {
        private static final Map<String, EmailKit.Config> CONFIGS = new HashMap<>();

        static {
            // Only server settings are filled in; account and password stay null for the caller to
            // set.
            CONFIGS.put("qq", new EmailKit.Config().setSMTP("smtp.qq.com", 465, true).setIMAP("imap.qq.com", 993, true));
            CONFIGS.put("163", new EmailKit.Config().setSMTP("smtp.163.com", 465, true).setIMAP("imap.163.com", 993, true));
            CONFIGS.put("126", new EmailKit.Config().setSMTP("smtp.126.com", 465, true).setIMAP("imap.126.com", 993, true));
        }

        /**
         * 邮箱类型的服务器参数，未知类型为 null
         */
        public static EmailKit.Config getMailConfiguration(String mailType) {
            return mailType == null ? null : CONFIGS.get(mailType.toLowerCase());
        }
    }
}
