/*
 * Static helpers about the running app and device: the version name, UI language checks, a
 * secure-element feature check, a fixed build flag, a click debouncer built on one shared static
 * timestamp, and a device summary list.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sd.quantum.email.EmailApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用版本信息
 */
public class AppVersionUtil {

    /**
     * 当前应用的版本名，如 1.0.0
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details. If the lookup of its own package fails,
            // the trace is printed and "" is returned.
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
        // Compares only the language of the configuration's primary locale, so both en-GB and
        // en-US count as English.
        return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * 设备是否支持 SIM 卡安全介质（OMA 接口）
     */
    public static boolean hasHardKey(Context context) {
        // Asks the package manager for the UICC secure-element OMAPI feature, so the result
        // reflects device support, not whether a SIM card is present.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SE_OMAPI_UICC);
    }

    /**
     * 本版本是否只收发普通邮件（不带量子加密的版本）；本版本带加密
     */
    public static boolean isNormalMailOnly() {
        return NORMAL_MAIL_ONLY;
    }

    /**
     * Constant false, so isNormalMailOnly never returns true in this build.
     */
    private static final boolean NORMAL_MAIL_ONLY = false;

    /**
     * 界面语言是否为中文（默认语言）
     */
    public static boolean isChinese(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * 上次有效点击的时间；重新显示按钮时置 0
     */
    public static long lastClickTime;

    /**
     * 距上次有效点击已超过 interval 毫秒时才算有效点击（防止重复点击）
     */
    public static boolean isClickAllowed(long interval) {
        long now = System.currentTimeMillis();
        // One timestamp is shared by all callers, so a click on one button blocks clicks on any
        // other within the interval. For example, with interval 1000 and the last click at t=5000,
        // t=5600 is rejected, while t=6100 is allowed and becomes the new mark.
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * 手机与应用的基本信息，逐行写入上报邮件，也在"基本信息"页显示
     */
    public static List<String> getPhoneInfo() {
        // The order is fixed: brand, model, OS release, app version. The version is blank if its
        // lookup failed.
        List<String> info = new ArrayList<>();
        info.add("手机品牌：" + Build.BRAND);
        info.add("手机型号：" + Build.MODEL);
        info.add("系统版本：Android " + Build.VERSION.RELEASE);
        info.add("应用版本：" + getVersionName(EmailApplication.getContext()));
        return info;
    }
}
