/*
 * Draws three dots across the view whose sizes pulse in a 750 ms cycle, driven only by the clock.
 * onDraw derives each dot's scale from SystemClock.uptimeMillis and then schedules the next frame,
 * so the animation runs for as long as the view keeps being drawn, with no start or stop call.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.sd.quantum.email.R;

/**
 * 加载中指示器：三个依次缩放的圆点，显示时一直动画
 */
public class AVLoadingIndicatorView extends View {

    // 一轮动画时长
    private static final long DURATION = 750;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        mPaint.setColor(ta.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, Color.WHITE));
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 24dp, e.g. 48 px at density 2; resolveSize replaces it with an exact
        // parent size or caps it at an at-most limit.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The width is split into sixths, with dots centred at 1/6, 1/2 and 5/6. A radius of w/6
        // lets full-size dots touch their neighbours, and h/2 keeps them inside the height.
        float radius = Math.min(w / 6, h / 2);
        float cy = getPaddingTop() + h / 2;
        float time = (SystemClock.uptimeMillis() % DURATION) / (float) DURATION;
        for (int i = 0; i < 3; i++) {
            // 每个圆点错开三分之一周期，在 0.3 到 1 倍之间缩放
            float phase = (time + i / 3f) % 1f;
            // At time 0.5 the first dot has phase 0.5 and scale 0.3, and the second has phase 0.83
            // and scale about 0.77, so the dots shrink and grow out of step.
            float scale = 0.3f + 0.7f * Math.abs(1f - 2f * phase);
            float cx = getPaddingLeft() + w / 6 * (2 * i + 1);
            canvas.drawCircle(cx, cy, radius * scale, mPaint);
        }
        // 显示期间持续重绘
        postInvalidateOnAnimation();
    }
}
