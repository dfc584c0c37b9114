/*
 * Toggle switch drawn as a rounded track with a white knob. Clicks pass through performClick to
 * toggle. setChecked redraws and notifies the listener only when the state actually changes, and
 * calls from code notify too. Colors, initial state and corner ratio come from XML, and the
 * selected color defaults to the app's theme color.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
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
 * 开关：点击切换选中状态并回调监听
 */
public class Switch extends View {

    private boolean checked;
    private int selectColor;
    private int unSelectColor = 0xFFB4B4B4;
    /**
     * A ratio of 0.5 gives fully round ends on both the track and the knob.
     */
    private float cornerRatio = 0.5f;   //圆角占高度的比例

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private CheckedChangeListener listener;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch);
        checked = a.getBoolean(R.styleable.Switch_sw_checked, false);
        selectColor = a.getColor(R.styleable.Switch_sw_selectColor, ThemeColorUtil.getThemeColor(context));
        unSelectColor = a.getColor(R.styleable.Switch_sw_unSelectColor, unSelectColor);
        // Capped at 0.5, since a larger radius cannot round further; e.g. 0.8 in XML becomes 0.5.
        cornerRatio = Math.min(a.getFloat(R.styleable.Switch_sw_corner_ratio, cornerRatio), 0.5f);
        a.recycle();
        setClickable(true);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        // The listener fires for changes made from code as well as taps, after the redraw has been
        // requested.
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggling before super means any click listener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The knob is inset by one tenth of the height on each side; e.g. h=30 gives padding 3 and
        // a knob size of 24.
        float padding = h / 10;
        //底条
        paint.setColor(checked ? selectColor : unSelectColor);
        rectF.set(0, 0, w, h);
        canvas.drawRoundRect(rectF, h * cornerRatio, h * cornerRatio, paint);
        //滑块：选中在右，未选中在左
        float size = h - padding * 2;
        // For w=60 and h=30, the checked knob starts at x=33 and the unchecked one at x=3.
        float left = checked ? w - padding - size : padding;
        paint.setColor(Color.WHITE);
        rectF.set(left, padding, left + size, padding + size);
        canvas.drawRoundRect(rectF, size * cornerRatio, size * cornerRatio, paint);
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(Switch view, boolean isChecked);
    }
}
