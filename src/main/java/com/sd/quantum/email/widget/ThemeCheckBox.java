/*
 * Color swatch drawn as a centered rounded square, with a check mark stroked on top when checked.
 * setChecked redraws even when the value is unchanged. There is no click handling or listener, so
 * callers set the state themselves.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sd.quantum.email.R;

/**
 * 主题色块：选中时在色块上画对勾
 */
public class ThemeCheckBox extends View {

    private boolean checked;
    private int color;          //色块颜色
    private int checkColor;     //对勾颜色
    /**
     * Fraction of the square's side used as corner radius; 0.5 draws a circle.
     */
    private float cornerRatio = 0.5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private final Path checkPath = new Path();

    public ThemeCheckBox(Context context) {
        this(context, null);
    }

    public ThemeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeCheckBox);
        checked = a.getBoolean(R.styleable.ThemeCheckBox_tcb_checked, false);
        color = a.getColor(R.styleable.ThemeCheckBox_tcb_selectColor, Color.GRAY);
        checkColor = a.getColor(R.styleable.ThemeCheckBox_tcb_text_color, Color.WHITE);
        // Capped at 0.5; e.g. 0.7 in XML draws the same circle as 0.5.
        cornerRatio = Math.min(a.getFloat(R.styleable.ThemeCheckBox_tcb_corner_ratio, cornerRatio), 0.5f);
        a.recycle();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The square's side is the smaller dimension; for a 40x30 view it is 30, placed from x=5
        // to x=35.
        float size = Math.min(w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        rectF.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
        canvas.drawRoundRect(rectF, size * cornerRatio, size * cornerRatio, paint);
        if (!checked) return;
        //对勾
        float cx = w / 2, cy = h / 2;
        checkPath.reset();
        // Check points are fractions of the side: in a 30x30 view centered at (15,15), the stroke
        // goes from (8.4,15) to (13.5,20.1) to (22.2,10.5).
        checkPath.moveTo(cx - size * 0.22f, cy);
        checkPath.lineTo(cx - size * 0.05f, cy + size * 0.17f);
        checkPath.lineTo(cx + size * 0.24f, cy - size * 0.15f);
        // Style and stroke are reset on every draw because the same paint has just filled the
        // swatch.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 12);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(checkColor);
        canvas.drawPath(checkPath, paint);
    }
}
