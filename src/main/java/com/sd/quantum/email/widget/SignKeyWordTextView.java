/*
 * Text view that colors each case-insensitive occurrence of a keyword in its current text. The
 * keyword and color can come from XML attributes, applied once at construction, and the keyword
 * can be changed later through setSignText.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sd.quantum.email.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 高亮显示关键字的TextView（搜索结果中标出关键字）
 */
public class SignKeyWordTextView extends AppCompatTextView {

    // 关键字颜色
    private int mSignTextColor;

    public SignKeyWordTextView(Context context) {
        this(context, null);
    }

    public SignKeyWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SignKeyWordTextView);
        // Red unless the attribute gives another color.
        mSignTextColor = ta.getColor(R.styleable.SignKeyWordTextView_signTextColor, Color.RED);
        String signText = ta.getString(R.styleable.SignKeyWordTextView_signText);
        ta.recycle();
        setSignText(signText);
    }

    /**
     * 设置关键字，当前文字中出现的关键字（不分大小写）用关键字颜色显示
     */
    public void setSignText(String signText) {
        // Works on the text present at call time; setting new plain text afterwards drops the
        // highlight until this runs again.
        String text = getText().toString();
        SpannableString span = new SpannableString(text);
        // A null or empty keyword leaves the text uncolored, but the text is still set again as a
        // fresh span.
        if (!TextUtils.isEmpty(signText)) {
            // Quoting makes the keyword match literally, so characters such as '.' or '+' match
            // only themselves; e.g. keyword "ab" in "Ab xAB" colors both runs.
            Matcher matcher = Pattern.compile(Pattern.quote(signText), Pattern.CASE_INSENSITIVE).matcher(text);
            while (matcher.find()) {
                span.setSpan(new ForegroundColorSpan(mSignTextColor), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(span);
    }
}
