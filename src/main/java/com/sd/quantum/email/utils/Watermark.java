/*
 * Overlays an activity's layout with repeated, rotated text. show builds a WatermarkDrawable from
 * the singleton's colour, size and rotation and sets it as the background of a new full-size
 * FrameLayout added to the view with id parentView. The drawable then tiles the text in staggered
 * rows across the rotated canvas.
 */
package com.sd.quantum.email.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sd.quantum.email.R;

import unnamed.ConvertUtils;

public class Watermark {
    /**
     * Set on each overlay layout so it can be matched later with findViewWithTag.
     */
    public static String watermarkTag = "watermark";
    private static Watermark sInstance;
    private String mText = "";
    /**
     * Packed ARGB colour; the top byte is the alpha, so the text is partly transparent.
     */
    private int mTextColor = 0xAEAEAEAE;
    private float mTextSize = 18;
    /**
     * Degrees passed to Canvas.rotate; a negative value turns the text counter-clockwise.
     */
    private float mRotation = -25;

    public static Watermark getInstance() {
        if (sInstance == null) {
            synchronized (Watermark.class) {
                sInstance = new Watermark();
            }
        }
        return sInstance;
    }

    private Watermark() {

    }
    /**
     * Each call adds another overlay layer; the container must be a RelativeLayout with id
     * parentView, or the cast or the addView call fails.
     */
    public void show(Activity activity,String s) {
        WatermarkDrawable drawable = new WatermarkDrawable();
        drawable.mText = s;
        drawable.mTextColor = mTextColor;
        drawable.mTextSize = mTextSize;
        drawable.mRotation = mRotation;
        RelativeLayout container = activity.findViewById(R.id.parentView);
        FrameLayout layout = new FrameLayout(activity);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        layout.setBackground(drawable);
        layout.setTag(watermarkTag);
        container.addView(layout);
    }
    public class WatermarkDrawable extends Drawable {
        private Paint mPaint = new Paint();
        private String mText;
        private int mTextColor;
        private float mTextSize;
        private float mRotation;

        private WatermarkDrawable() {
        }

        @Override
        public void draw(Canvas canvas) {
            // The right and bottom edges of the bounds are used as the width and height.
            int width = getBounds().right;
            int height = getBounds().bottom;
            // Example: bounds of 1080x1920 give sqrt(1166400 + 3686400) ≈ 2202, the diagonal, so
            // the rows still cover the view after rotation.
            int bias = (int ) Math.sqrt(width*width + height*height);
            mPaint.setColor(this.mTextColor);
            mPaint.setTextSize(ConvertUtils.dp2px(this.mTextSize));
            mPaint.setAntiAlias(true);
            float textWidth = mPaint.measureText(this.mText);
            // Empty text measures 0, so nothing is drawn.
            if (textWidth <= 0) return;
            canvas.drawColor(Color.TRANSPARENT);
            canvas.rotate(mRotation);
            // With bias 2202 the step is 220, giving rows at y = 220, 440, … 2200: ten rows.
            int verticalStep = bias/10;
            int row = 0;
            // odd rows are shifted by one text width to stagger the pattern
            for (int y = verticalStep; y <= bias; y += verticalStep, ++row) {
                float horizontalStep = (row%2 * textWidth);
                // Text starts one view width to the left of the origin and repeats every two text
                // widths until it passes the right edge.
                for (float x = -width + horizontalStep; x < width; x += textWidth*2) canvas.drawText(this.mText, x, y, mPaint);
            }
            canvas.save();
            canvas.restore();
        }
        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
