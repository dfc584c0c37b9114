/*
 * Draws a five-point star centered in the padded area, filled when flagged and outlined otherwise.
 * The flag comes from an XML attribute or from setFlag, which redraws only when the value actually
 * changes. The color defaults to an amber value, and the stroke is one dp wide.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sd.quantum.email.R;

/**
 * 星标：已标星时画实心五角星，未标星时画空心五角星
 */
public class Star extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    // 是否已标星
    private boolean mFlag;

    public Star(Context context) {
        this(context, null);
    }

    public Star(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Star);
        mPaint.setColor(ta.getColor(R.styleable.Star_star_color, Color.parseColor("#FFB400")));
        mFlag = ta.getBoolean(R.styleable.Star_star_flag, false);
        ta.recycle();
        // One dp stroke. The outer radius is reduced by this width so the outline stays inside the
        // view.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Round joins soften the sharp points of the outline.
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setFlag(boolean flag) {
        if (mFlag != flag) {
            mFlag = flag;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        float outer = Math.min(w, h) / 2 - mPaint.getStrokeWidth();
        // Inner vertices at 40% of the outer radius form the notches; e.g. a 48px square with a
        // 2px stroke gives outer 22 and inner 8.8.
        float inner = outer * 0.4f;

        // 十个顶点，外圈与内圈交替，从正上方开始
        mPath.reset();
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? outer : inner;
            // Vertices sit 36 degrees apart. Subtracting 90 degrees puts vertex 0 at the top,
            // because canvas y grows downward.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();

        // FILL_AND_STROKE keeps the filled star the same size as the outlined one.
        mPaint.setStyle(mFlag ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);
    }
}
