/*
 * Converts dp to pixels using the system display density.
 */
package unnamed;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class ConvertUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest, e.g. 10dp at density 2.75 gives 28px.
        return (int) (dpValue * scale + 0.5f);
    }
}
