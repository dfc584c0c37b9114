package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import com.sd.quantum.email.R;

/**
 * 主题色
 */
public class ThemeColorUtil {

    /**
     * 当前主题的主色
     */
    public static int getThemeColor(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }
}
