/*
 * A toggle drawn as a rounded track with a white thumb. A click flips checked through
 * performClick; setChecked stores the state, redraws and notifies the listener. onDraw picks the
 * track colour from the state and the current night-mode setting, and places the thumb at the
 * right end when checked and at the left end otherwise.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sd.quantum.email.R;

import unnamed.ThemeColorUtil;

/**
 * 正文显示模式开关：选中显示密文，未选中显示明文
 */
public class ContentSmartSwitch extends View {

    private boolean checked;
    private int themeColor;       //选中时底条颜色
    private int themeDarkColor;   //深色模式下选中时底条颜色
    private int unSelectColor = 0xFFB4B4B4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private OnCheckedChangeListener listener;

    public ContentSmartSwitch(Context context) {
        this(context, null);
    }

    public ContentSmartSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContentSmartSwitch);
        themeColor = a.getColor(R.styleable.ContentSmartSwitch_smart_theme_color, ThemeColorUtil.getThemeColor(context));
        themeDarkColor = a.getColor(R.styleable.ContentSmartSwitch_smart_theme_dark_color, themeColor);
        unSelectColor = a.getColor(R.styleable.ContentSmartSwitch_smart_un_select_color, unSelectColor);
        a.recycle();
        // Without being clickable, the view would not turn taps into performClick, so touch could
        // not toggle the switch.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        // Setting the same state returns early, so the listener fires only on a real change,
        // whether it comes from a tap or from code.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        // The state changes before super runs, so an OnClickListener already sees the new value.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float padding = h / 10;
        // Night mode is read on each draw, so after a configuration change the next redraw uses
        // the dark colour.
        boolean night = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        paint.setColor(checked ? (night ? themeDarkColor : themeColor) : unSelectColor);
        rectF.set(0, 0, w, h);
        canvas.drawRoundRect(rectF, h / 2, h / 2, paint);
        // The thumb radius is 0.4 of the height: at h = 40, padding is 4 and r is 16, so the
        // thumb's centre is at x 20 when unchecked or w - 20 when checked.
        float r = h / 2 - padding;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - padding - r : padding + r, h / 2, r, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ContentSmartSwitch smartSwitch, boolean isChecked);
    }
}
