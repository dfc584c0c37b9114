/*
 * Draws a circle whose lower part is filled with water up to a height proportional to
 * progress/max, with a sine-wave surface that scrolls continuously. onDraw paints the background
 * disc, clips to the circle, and builds the water shape from the current clock time. It then
 * removes the clip to draw the outline and requests the next frame. setProgress only changes the
 * level; the motion comes from redrawing with a new time.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.sd.quantum.email.R;

/**
 * 圆形水波进度：圆内水面高度表示进度，水面波浪不断流动
 */
public class CircleWaterWaveView extends View {

    // 波浪流过一个波长的时长
    private static final long WAVE_DURATION = 1500;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCirclePath = new Path();
    private final Path mWavePath = new Path();

    private int mProgress;
    private final int mMax;
    // 波浪振幅
    private final float mAmplitude;

    public CircleWaterWaveView(Context context) {
        this(context, null);
    }

    public CircleWaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleWaterWaveView);
        mProgress = ta.getInt(R.styleable.CircleWaterWaveView_CircleWaterWaveViewProgress, 0);
        mMax = ta.getInt(R.styleable.CircleWaterWaveView_max, 100);
        mAmplitude = ta.getDimension(R.styleable.CircleWaterWaveView_amplitude, 3 * density);
        mBackgroundPaint.setColor(ta.getColor(R.styleable.CircleWaterWaveView_backgroudColor, Color.WHITE));
        mWaterPaint.setColor(ta.getColor(R.styleable.CircleWaterWaveView_waterColor, Color.parseColor("#3C7CFC")));
        mStrokePaint.setColor(ta.getColor(R.styleable.CircleWaterWaveView_strokeColor, Color.parseColor("#3C7CFC")));
        mStrokePaint.setStrokeWidth(ta.getDimension(R.styleable.CircleWaterWaveView_strokeSize, density));
        ta.recycle();
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置进度（0 ~ max）
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float stroke = mStrokePaint.getStrokeWidth();
        // Subtracting the stroke width keeps the outline, which is centred on the circle's edge,
        // inside the view bounds.
        float radius = Math.min(w, h) / 2 - stroke;
        float cx = w / 2;
        float cy = h / 2;

        canvas.drawCircle(cx, cy, radius, mBackgroundPaint);

        // 水面只画在圆内
        mCirclePath.reset();
        mCirclePath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Saving before the clip lets restore remove it; otherwise the outline drawn afterwards
        // would be clipped to the interior.
        canvas.save();
        canvas.clipPath(mCirclePath);
        // Progress 0 puts the surface at the circle's bottom and max puts it at the top. With
        // radius 50, cy 60 and 25 of 100, waterTop = 60 + 50 - 25 = 85.
        float waterTop = cy + radius - 2 * radius * mProgress / mMax;
        // One wavelength equals the diameter, so one full sine period spans the circle. shift runs
        // from 0 up to one wavelength over each WAVE_DURATION, which moves the crests sideways.
        float waveLength = 2 * radius;
        float shift = waveLength * (SystemClock.uptimeMillis() % WAVE_DURATION) / WAVE_DURATION;
        mWavePath.reset();
        // The shape starts at the bottom edge left of the circle, follows the wave in 2 px steps
        // and closes along the bottom. Everything below the surface is filled, and the clip trims
        // it to the circle.
        mWavePath.moveTo(cx - radius, h);
        for (float x = cx - radius; x <= cx + radius; x += 2) {
            double angle = 2 * Math.PI * (x + shift) / waveLength;
            mWavePath.lineTo(x, waterTop + (float) (mAmplitude * Math.sin(angle)));
        }
        mWavePath.lineTo(cx + radius, h);
        mWavePath.close();
        canvas.drawPath(mWavePath, mWaterPaint);
        canvas.restore();

        canvas.drawCircle(cx, cy, radius, mStrokePaint);
        // 显示期间持续重绘，让波浪流动
        postInvalidateOnAnimation();
    }
}
