/*
 * A horizontal slider: a bar from min to max, optional ticks, and a dot at the current value.
 * Touch down and move turn the finger's x into the nearest integer in range and notify the
 * listener only when the value changes. setValue clamps and redraws without notifying. valueX is
 * the value-to-position mapping used for drawing, and touch handling uses its inverse.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sd.quantum.email.R;

import unnamed.ThemeColorUtil;

/**
 * 拖动圆点取整数值的滑动条（min_value ~ max_value，步长 1）
 */
public class PointBar extends View {

    private static final int AXIS_PARTS = 10;   //刻度分段数

    private int barColor = 0xFFDDDDDD;
    private int pointColor;
    private int minValue;
    private int maxValue;
    private int value;
    private boolean showAxis;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueChangeListener listener;

    public PointBar(Context context) {
        this(context, null);
    }

    public PointBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PointBar);
        barColor = a.getColor(R.styleable.PointBar_bar_color, barColor);
        pointColor = a.getColor(R.styleable.PointBar_point_color, ThemeColorUtil.getThemeColor(context));
        minValue = a.getInt(R.styleable.PointBar_min_value, 0);
        maxValue = a.getInt(R.styleable.PointBar_max_value, 100);
        value = a.getInt(R.styleable.PointBar_cur_value, minValue);
        showAxis = a.getBoolean(R.styleable.PointBar_show_axis, false);
        a.recycle();
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    /**
     * The dot radius is a quarter of the height, and the bar is inset by this radius at both ends
     * so the dot never leaves the view.
     */
    private float radius() {
        return getHeight() / 4f;
    }

    /** 值对应的横坐标 */
    private float valueX(float v) {
        float r = radius();
        // With width 220 and height 40 (r = 10), range 0-100 and value 50, x = 10 + 200 * 0.5 =
        // 110.
        return r + (getWidth() - r * 2) * (v - minValue) / (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once dragging starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                //按下与拖动一样取值
            case MotionEvent.ACTION_MOVE:
                float r = radius();
                float fraction = (event.getX() - r) / (getWidth() - r * 2);
                // In that view, a touch at x = 5 gives fraction -0.025, rounds to -2 and is
                // clamped to 0. A touch at x = 111 gives 0.505 and rounds to 51.
                int newValue = Math.round(minValue + fraction * (maxValue - minValue));
                newValue = Math.max(minValue, Math.min(maxValue, newValue));
                if (newValue != value) {
                    value = newValue;
                    invalidate();
                    if (listener != null) listener.onValueChanged(value);
                }
                break;
        }
        // Up and cancel change nothing, but returning true still claims the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius(), cy = getHeight() / 2f;
        //横条
        paint.setColor(barColor);
        paint.setStrokeWidth(r / 3);
        canvas.drawLine(valueX(minValue), cy, valueX(maxValue), cy, paint);
        //刻度
        if (showAxis) {
            for (int i = 0; i <= AXIS_PARTS; i++) {
                // With 10 parts there are 11 ticks, one at every tenth of the range, drawn in the
                // bar colour and r tall.
                float x = valueX(minValue + (maxValue - minValue) * i / (float) AXIS_PARTS);
                canvas.drawLine(x, cy - r / 2, x, cy + r / 2, paint);
            }
        }
        //已选部分与圆点
        paint.setColor(pointColor);
        // The part from min to the value is drawn over the bar in the point colour, then the dot
        // is drawn on top.
        canvas.drawLine(valueX(minValue), cy, valueX(value), cy, paint);
        canvas.drawCircle(valueX(value), cy, r, paint);
    }

    public interface ValueChangeListener {
        void onValueChanged(int value);
    }
}
