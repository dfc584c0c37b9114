/*
 * Reads the theme's colorPrimary attribute and derives a lighter tint from it; it also holds the
 * fixed palettes for the rich text editor.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.sd.quantum.email.R;

/**
 * 主题色
 */
public class ThemeColorUtil {

    /**
     * 富文本编辑的文字颜色、背景颜色（与选择栏中的色块一一对应）
     */
    public static final int[] TEXT_COLORS = {0xFF333333, 0xFFE53935, 0xFFFB8C00, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
    /**
     * Both arrays have six entries, matched by index to the swatches in the selection bar.
     */
    public static final int[] BG_COLORS = {0xFFFFFFFF, 0xFFFFF59D, 0xFFC8E6C9, 0xFFBBDEFB, 0xFFF8BBD0, 0xFFE0E0E0};

    /**
     * 当前主题的主色
     */
    public static int getThemeColor(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        // Falls back to 0, which is transparent, when the attribute is not set; recycle then
        // releases the TypedArray.
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    /**
     * 主色的浅色（如选中项的背景）
     */
    public static int getLightThemeColor(Context context) {
        return DensityUtil.blendColor(Color.WHITE, getThemeColor(context), 0.1f);
    }
}
