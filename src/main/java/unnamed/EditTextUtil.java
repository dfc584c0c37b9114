/*
 * Sizes only the hint by wrapping it in a styled span, leaving the EditText's own text size
 * unchanged.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtil {

    /**
     * 设置提示文字及其字号（dp），提示的字号与输入文字的字号互不影响
     */
    public static void setHintTextSize(EditText editText, String hint, int size) {
        SpannableString spannableHint = new SpannableString(hint);
        // The span covers the whole hint; the true flag makes size a dp value that is scaled by
        // screen density.
        spannableHint.setSpan(new AbsoluteSizeSpan(size, true), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(spannableHint);
    }
}
