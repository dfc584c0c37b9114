package unnamed;

import android.text.TextUtils;

import com.smailnet.microkv.MicroKV;

import java.util.UUID;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * 唯一标识与按用户切换的本地库
 */
public class UuidUtil {

    public static String newUuid() {
        return UUID.randomUUID().toString();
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
        return !TextUtils.isEmpty(MicroKV.d(userAccount, true).g("account"));
    }
}
