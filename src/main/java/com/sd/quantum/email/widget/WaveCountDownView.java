/*
 * Five-second countdown shown as two overlapping sine waves whose water line moves down as time
 * passes. A linear ValueAnimator drives fraction from 0 to 1. Each update reports each newly
 * reached remaining whole second through onTick and redraws, and the end listener calls onFinish.
 * The countdown starts automatically when the view is attached. Detaching or calling stopCountDown
 * stops it without firing onFinish.
 */
package com.sd.quantum.email.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sd.quantum.email.R;

/**
 * 倒计时波浪：显示后开始倒计时，水位随剩余时间下降，每秒回调剩余秒数，结束时回调 onFinish
 */
public class WaveCountDownView extends View {

    private static final int COUNT_DOWN_SECONDS = 5;

    /**
     * Translucent defaults, so the two waves show through each other.
     */
    private int darkColor = 0x77FF0000;
    private int lightColor = 0x33FF0000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    private float fraction;     //已过时间占比
    /**
     * Last second reported through onTick; -1 makes the first update always report.
     */
    private int lastSec = -1;
    private CountDownCallBack callBack;

    public WaveCountDownView(Context context) {
        this(context, null);
    }

    public WaveCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveCountDownView);
        darkColor = a.getColor(R.styleable.WaveCountDownView_wcd_dark_color, darkColor);
        lightColor = a.getColor(R.styleable.WaveCountDownView_wcd_light_color, lightColor);
        a.recycle();
    }

    public void setCountDownCallBack(CountDownCallBack callBack) {
        this.callBack = callBack;
    }

    public void stopCountDown() {
        if (animator == null) return;
        // Listeners are removed before cancel, because cancel would otherwise reach onAnimationEnd
        // and fire onFinish.
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        animator.cancel();
        animator = null;
    }

    public void startCountDown() {
        stopCountDown();
        lastSec = -1;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(COUNT_DOWN_SECONDS * 1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                // Remaining seconds round up: fraction 0.3 leaves 3.5 s, reported as 4. The value
                // 0 at the very end is never reported, so ticks run from 5 down toward 1.
                int sec = (int) Math.ceil(COUNT_DOWN_SECONDS * (1 - fraction));
                if (sec != lastSec && sec > 0) {
                    lastSec = sec;
                    if (callBack != null) callBack.onTick(sec);
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached only on a natural end, since stopCountDown removes this listener first.
                if (callBack != null) callBack.onFinish();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach restarts the countdown from five seconds.
        startCountDown();
    }

    //对话框关闭时停止，不再自动触发
    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // level is the wave's center line measured from the top, so the filled area below it
        // shrinks as fraction grows; at fraction 0.5 in a 200px view it sits at y=100.
        float level = getHeight() * fraction;   //水面高度随时间下降
        // The dark wave starts half a cycle ahead and travels two cycles over the countdown, while
        // the light one travels four, so they slide at different speeds.
        drawWave(canvas, darkColor, level, (float) (fraction * Math.PI * 4 + Math.PI));
        drawWave(canvas, lightColor, level, (float) (fraction * Math.PI * 8));
    }

    private void drawWave(Canvas canvas, int color, float level, float phase) {
        float w = getWidth(), h = getHeight();
        // Amplitude is one twentieth of the height, e.g. 10px in a 200px view.
        float amplitude = h / 20;
        path.reset();
        // Starting at the bottom-left and closing along the bottom fills the area under the wave,
        // which is traced in 4px steps with one sine period across the width.
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        path.lineTo(w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    public interface CountDownCallBack {
        void onTick(int sec);

        void onFinish();
    }
}
