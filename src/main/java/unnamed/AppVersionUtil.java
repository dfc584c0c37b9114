package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class AppVersionUtil {

    /**
     * 当前应用的版本名，如 1.0.0
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 界面语言是否为英文
     */
    public static boolean isEnglish(Context context) {
        return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * 设备是否支持 SIM 卡安全介质（OMA 接口）
     */
    public static boolean hasHardKey(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SE_OMAPI_UICC);
    }

    /**
     * 本版本是否只收发普通邮件（不带量子加密的版本）；本版本带加密
     */
    public static boolean isNormalMailOnly() {
        return NORMAL_MAIL_ONLY;
    }

    private static final boolean NORMAL_MAIL_ONLY = false;
}
