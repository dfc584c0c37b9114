/*
 * Static helpers that read the context's DisplayMetrics and Configuration for screen sizes and dp
 * conversion. Also provides a SecureRandom string generator and ARGB color interpolation.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.content.Context;

import java.security.SecureRandom;

/**
 * 屏幕尺寸
 */
public class DensityUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 指定长度的随机字母数字串（如口令邮件的盐值）
     */
    public static String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits; a length of 0
            // gives an empty string.
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 可用的屏幕宽度（dp），如富文本中插图的宽度
     */
    public static int getContentWidth(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /**
     * 两种颜色按比例 fraction（0 为 from，1 为 to）混合
     */
    public static int blendColor(int from, int to, float fraction) {
        // ArgbEvaluator interpolates each channel separately, so fraction 0.5 between opaque black
        // and opaque white gives a mid grey.
        return (int) new ArgbEvaluator().evaluate(fraction, from, to);
    }
}
