/*
 * Draws two translucent, animated waves that fill the view from the bottom up to a level set by
 * setFraction. On each layout, onLayout reads the size, derives the wave geometry and restarts a
 * looping ValueAnimator. Each animator tick turns the progress into one phase angle per wave and
 * calls invalidate. onDraw then rebuilds two closed paths, each with a wave top edge and rounded
 * bottom corners, and fills them. The animator is cancelled on detach and started again on attach.
 */
package com.sd.quantum.email.widget;

import android.animation.Animator;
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

import unnamed.DensityUtil;

public class WaveProgressView extends View {

    private Context context;
    private Path lightPath; // 定义Path对象
    private Path darkPath; // 定义Path对象

    private float lightSpeed;
    private float darkSpeed;

    private float startLightAngle;
    private float startDarkAngle;

    private float lightAngle;
    private float darkAngle;

    private float mWidth;
    private float mHeight;
    private int cornerRadius;
    private float hOffset;      //水平宽度
    private float vOffset;      //垂直宽度
    private float leftWidth;      //左边距
    private float rightWidth;     //右边距
    /**
     * Fill level as a share of the height: the wave's rest line sits at mHeight*(1-fraction), so
     * 0.1 puts it near the bottom.
     */
    private float fraction = 0.1f;

    /**
     * Defaults, replaced in init by the first two attributes of the styleable when they are set in
     * XML.
     */
    private int darkColor = 0x77FF0000;
    private int lightColor = 0x33FF0000;


    private ValueAnimator mAnimator;

    public float animatedValue = 0f;


    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private void init(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {


        this.context = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WaveProgressView, defStyleAttr, defStyleRes);

        // Attributes are read by index 0 and 1 of R.styleable.WaveProgressView, so their order in
        // that styleable decides which color each one sets.
        darkColor = array.getColor(0, darkColor);
        lightColor = array.getColor(1, lightColor);


        array.recycle();


    }


    public WaveProgressView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }


    /**
     * Cancels any running animator so only one drives the angles, then resets the speeds and
     * starting phases.
     */
    public void startAnimation() {


        if (mAnimator != null) {
            mAnimator.cancel();
        }

        lightSpeed = 4;
        darkSpeed = 2;

        startLightAngle = (float) (Math.PI / 5f);
        startDarkAngle = (float) (Math.PI * 9f / 10f);

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setInterpolator(new LinearInterpolator());
        // One loop of 5000 ms repeats forever. With speeds 4 and 2, the light wave makes 4 cycles
        // and the dark wave 2 per loop, so both are back at their start phase when the value wraps
        // from 1 to 0.
        mAnimator.setDuration(5000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                animatedValue = 0f;

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                animatedValue = (float) animator.getAnimatedValue();

                // Example: at animatedValue 0.25, lightAngle = 2π·0.25·4 + π/5 = 2π + π/5 and
                // darkAngle = 2π·0.25·2 + 9π/10 = π + 9π/10.
                lightAngle = (float) Math.PI * 2f * animatedValue * lightSpeed + startLightAngle;
                darkAngle = (float) Math.PI * 2f * animatedValue * darkSpeed + startDarkAngle;

                invalidate();
            }
        });

        mAnimator.start();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawPoint(canvas);


    }

    private void drawPoint(Canvas canvas) {



        // Example: mHeight 300 and fraction 0.1 give y0 = 270, vOffset = 10 and amplitude =
        // min(10, 270) = 10, so the wave swings between 260 and 280.
        float y0 = mHeight * (1 - fraction);

        // wave amplitude, limited so the wave stays above the bottom edge
        float amplitude = Math.min(vOffset,(1-fraction) * mHeight);



        // Each wave takes cos at a+π, a+π/2, a−π/2 and a−π. Both ends come out equal, since
        // cos(a+π) = cos(a−π), and the two control points mirror each other around y0, so the
        // curve is an S whose tilt follows the angle. Each value is clamped to [0, mHeight].
        float lightY = (float) Math.cos(lightAngle + Math.PI) * amplitude  + y0;
        lightY = Math.min(lightY, mHeight);
        lightY = Math.max(lightY, 0);

        float downLightY = (float) Math.cos(lightAngle + Math.PI / 2) * amplitude  + y0;
        downLightY = Math.min(downLightY, mHeight);
        downLightY = Math.max(downLightY, 0);

        float upLightY = (float) Math.cos(lightAngle - Math.PI / 2) * amplitude  + y0;
        upLightY = Math.max(Math.min(upLightY, mHeight), 0);

        float opLightY = (float) Math.cos(lightAngle - Math.PI) * amplitude  + y0;
        opLightY =  Math.max(Math.min(opLightY, mHeight), 0);


        float darkY = (float) Math.cos(darkAngle + Math.PI) * amplitude  + y0;
        darkY =  Math.max(Math.min(darkY, mHeight), 0);

        float downDarkY = (float) Math.cos(darkAngle + Math.PI / 2) * amplitude  + y0;
        downDarkY =  Math.max(Math.min(downDarkY, mHeight), 0);

        float upDarkY = (float) Math.cos(darkAngle - Math.PI / 2) * amplitude  + y0;
        upDarkY =  Math.max(Math.min(upDarkY, mHeight), 0);

        float opDarkY = (float) Math.cos(darkAngle - Math.PI) * amplitude  + y0;
        opDarkY =  Math.max(Math.min(opDarkY, mHeight), 0);

        // Goes along the bottom edge, rounds the bottom-left corner, climbs the left side to the
        // wave, crosses along the wave to the right side, then goes down and rounds the
        // bottom-right corner. Filling this shape paints everything below the wave.
        lightPath = new Path();
        lightPath.moveTo(mWidth - cornerRadius, mHeight);
        lightPath.lineTo(cornerRadius, mHeight);
        lightPath.quadTo(0, mHeight, 0, mHeight - cornerRadius);
        lightPath.lineTo(0, lightY);
        lightPath.cubicTo(leftWidth, downLightY, rightWidth, upLightY, mWidth, opLightY);
        lightPath.lineTo(mWidth, mHeight - cornerRadius);
        lightPath.quadTo(mWidth, mHeight, mWidth - cornerRadius, mHeight);
        lightPath.close();

        darkPath = new Path();
        darkPath.moveTo(mWidth - cornerRadius, mHeight);
        darkPath.lineTo(cornerRadius, mHeight);
        darkPath.quadTo(0, mHeight, 0, mHeight - cornerRadius);
        darkPath.lineTo(0, darkY);
        darkPath.cubicTo(leftWidth, downDarkY, rightWidth, upDarkY, mWidth, opDarkY);
        darkPath.lineTo(mWidth, mHeight - cornerRadius);
        darkPath.quadTo(mWidth, mHeight, mWidth - cornerRadius, mHeight);
        darkPath.close();

        // The dark wave is painted first so the light wave is drawn over it.
        mPaint.setColor(darkColor);
        canvas.drawPath(darkPath, mPaint);

        mPaint.setColor(lightColor);
        canvas.drawPath(lightPath,mPaint);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Until the first layout these stay 0, and drawPoint produces only a degenerate, empty
        // shape.
        mWidth = getWidth();
        mHeight = getHeight();

        mPaint.setStyle(Paint.Style.FILL);

        lightPath = new Path(); // 定义Path对象
        darkPath = new Path(); // 定义Path对象

        hOffset = mWidth / 6;
        // vOffset sets the amplitude. leftWidth and rightWidth place the cubic's control points at
        // one quarter and three quarters of the width.
        vOffset = mHeight / 30;
        leftWidth = mWidth / 4;
        rightWidth = mWidth - leftWidth;

        cornerRadius = DensityUtil.dip2px(context, 10);

        // Runs on every layout pass, and startAnimation cancels the previous animator, so each
        // relayout restarts the waves from their start phases.
        startAnimation();

    }

    public void setFraction(float fraction) {
        // Capped at 0.93 so the rest line stays at least 7% of the height below the top; for
        // example, 1.0 becomes 0.93 and a 300 px view gets y0 = 21.
        this.fraction = Math.min(fraction,.93f);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animator that was cancelled on detach. Before the first layout mAnimator is
        // null, and onLayout starts it instead.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the update callbacks, and with them the invalidate calls, while the view is
        // detached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }





    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }




    public WaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }


}
