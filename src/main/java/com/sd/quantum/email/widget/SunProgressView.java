/*
 * Five-second ring countdown. A java.util.Timer ticks every 100 ms on its own thread, advances
 * passedTime and asks for a redraw through postInvalidate, the variant meant for non-UI threads.
 * onDraw reads passedTime and draws a grey full ring, a blue arc sweeping clockwise from the top,
 * and the remaining whole seconds in the center. startCountDown discards any previous timer, and
 * detaching from the window stops it.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DensityUtil;

/**
 * 圆环倒计时：圆环随时间走满，中间显示剩余秒数，走满后回调 onFinish（在计时线程中回调）
 */
public class SunProgressView extends View {

    //倒计时总时长（毫秒）
    private static final long COUNT_DOWN_TIME = 5000;
    //刷新间隔（毫秒）
    private static final long PERIOD = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    /**
     * Non-null only while a countdown runs; stopCountDown clears it.
     */
    private Timer timer;
    private long passedTime = 0;
    private CountDownCallBack countDownCallBack;

    public interface CountDownCallBack {
        void onFinish();
    }

    public SunProgressView(Context context) {
        this(context, null);
    }

    public SunProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = DensityUtil.dip2px(context, 3);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(0xffE5E5E5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xff3C7CFC);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.dip2px(context, 14));
        textPaint.setColor(0xff3C7CFC);
    }

    public void setCountDownCallBack(CountDownCallBack countDownCallBack) {
        this.countDownCallBack = countDownCallBack;
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Cancelling first means a repeated start does not leave the old timer ticking alongside
        // the new one.
        stopCountDown();
        passedTime = 0;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Fifty ticks of 100 ms reach the 5000 ms total.
                passedTime += PERIOD;
                postInvalidate();
                if (passedTime >= COUNT_DOWN_TIME) {
                    // Cancelling from inside the task stops further runs; the finish callback is
                    // then invoked on the timer thread.
                    stopCountDown();
                    countDownCallBack.onFinish();
                }
            }
        }, PERIOD, PERIOD);
    }

    /**
     * 停止倒计时，不再回调
     */
    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Inset by half the stroke width so the ring's outer edge touches the bounds of the square
        // fitted to the smaller side.
        ringRect.set(half, half, size - half, size - half);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        // The sweep is clamped to 360 degrees; e.g. 2300 ms elapsed gives 165.6 degrees, starting
        // at -90, which is the top of the ring.
        canvas.drawArc(ringRect, -90, 360f * Math.min(passedTime, COUNT_DOWN_TIME) / COUNT_DOWN_TIME, false, progressPaint);
        // Adding 999 rounds the remaining time up: 2300 ms elapsed leaves 2700 ms, shown as 3s,
        // and 0 ms elapsed shows 5s.
        long seconds = (COUNT_DOWN_TIME - passedTime + 999) / 1000;
        // Moving the baseline down by half of ascent plus descent centers the glyphs vertically.
        float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(Math.max(seconds, 0) + "s", size / 2, baseline, textPaint);
    }
}
