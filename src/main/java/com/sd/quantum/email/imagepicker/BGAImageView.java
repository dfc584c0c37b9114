/*
 * Draws its image clipped to a path built from the view size: a circle when the circle attribute
 * is set, otherwise a rectangle with the configured corner radius, which defaults to zero.
 * Attributes are read once in the constructor. onMeasure can force a square, onSizeChanged
 * rebuilds the path, and onDraw clips to that path and then strokes the same path as a border when
 * a border width is set.
 */
package com.sd.quantum.email.imagepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sd.quantum.email.R;

/**
 * 图片选择列表中的图片：可画成圆形或圆角、正方形，可带边框
 */
public class BGAImageView extends AppCompatImageView {

    /**
     * Rebuilt in onSizeChanged and used both as the clip and as the border outline, so the image
     * edge and the border line up.
     */
    private final Path mPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final boolean mIsCircle;
    private final boolean mIsSquare;
    private final float mCornerRadius;
    private final float mBorderWidth;

    public BGAImageView(Context context) {
        this(context, null);
    }

    public BGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BGAImageView);
        mIsCircle = ta.getBoolean(R.styleable.BGAImageView_bga_iv_circle, false);
        mIsSquare = ta.getBoolean(R.styleable.BGAImageView_bga_iv_square, false);
        mCornerRadius = ta.getDimension(R.styleable.BGAImageView_bga_iv_cornerRadius, 0);
        mBorderWidth = ta.getDimension(R.styleable.BGAImageView_bga_iv_borderWidth, 0);
        mBorderPaint.setColor(ta.getColor(R.styleable.BGAImageView_bga_iv_borderColor, Color.WHITE));
        // Every value is copied into a field before this, because a recycled TypedArray must not
        // be read again.
        ta.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // 边框画在裁剪区内，描边只有一半落在图片上，所以画两倍宽
        mBorderPaint.setStrokeWidth(mBorderWidth * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 圆形和正方形都以宽为边长
        if (mIsCircle || mIsSquare) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath.reset();
        if (mIsCircle) {
            // The radius uses the smaller side so the circle fits inside the view. For example, w
            // = 200 and h = 180 give a radius of 90 centred at (100, 90).
            mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            mPath.addRoundRect(0, 0, w, h, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        if (mBorderWidth > 0) {
            canvas.drawPath(mPath, mBorderPaint);
        }
        canvas.restore();
    }
}
