/*
 * Provides one entry point, save. It first makes the config the application's current one through
 * EmailApplication. It then passes the account, password, server hosts, ports, SSL flags and
 * names, each under its own key string, to a MicroKV obtained for the signed-in user account read
 * from SharePreferenceUtil.
 */
package unnamed;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;

/**
 * 当前使用的邮箱配置：设为应用的当前配置，并存入该用户的键值存储，下次启动时自动登录用
 */
public class AccountConfigStore {

    public static void save(EmailKit.Config config) {
        // Runs before MicroKV is touched, so the in-memory config changes even if a later call
        // throws.
        EmailApplication.setConfig(config);
        MicroKV kv = MicroKV.d(SharePreferenceUtil.getUserAccount(EmailApplication.getContext()), true);
        // The ten key strings define the saved layout. Renaming one would leave values saved
        // earlier under the old name.
        kv.k("account", config.getAccount())
                .k("password", config.getPassword())
                .k("smtp_host", config.getSMTPHost())
                .k("smtp_port", config.getSMTPPort())
                .k("smtp_ssl", config.isSMTPSSL())
                .k("imap_host", config.getIMAPHost())
                .k("imap_port", config.getIMAPPort())
                .k("imap_ssl", config.isIMAPSSL())
                .k("nickname", config.getNickName())
                .k("mailname", config.getMailName());
        kv.i();
    }
}
