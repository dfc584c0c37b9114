/*
 * Static helpers: random 32-hex-digit ids, switching LitePal to a named database, testing whether
 * a user has a bound mailbox in MicroKV, and joining items with a separator.
 */
package unnamed;

import android.text.TextUtils;

import com.smailnet.microkv.MicroKV;

import java.util.List;
import java.util.UUID;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * 唯一标识与按用户切换的本地库
 */
public class UuidUtil {

    public static String newUuid() {
        // A random UUID's 36 characters lose their four hyphens, leaving 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 切换到该名称的本地库（平台地址存于 "MsgDB"，邮件数据按用户分库）
     */
    public static void init(String dbName) {
        LitePal.use(LitePalDB.fromDefault(dbName));
    }

    /**
     * 该用户是否已绑定邮箱账号
     */
    public static boolean hasUuid(String userAccount) {
        // True only when the stored value is neither null nor empty.
        return !TextUtils.isEmpty(MicroKV.d(userAccount, true).g("account"));
    }

    /**
     * 用分隔符连接各项（如多个地址、SQL 的 uid 列表）
     */
    public static String join(List<String> items, String separator) {
        return TextUtils.join(separator, items);
    }

    public static String join(long[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            // A separator goes before every item but the first, so {1,2,3} with "," gives "1,2,3";
            // an empty array gives "".
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }
}
