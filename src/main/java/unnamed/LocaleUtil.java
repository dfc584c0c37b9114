/*
 * Reports whether the current resource configuration lays out right to left, judged by layout
 * direction rather than by language code.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 界面语言的书写方向
 */
public class LocaleUtil {

    /**
     * 界面是否为从右到左的语言（如阿拉伯语）
     */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
