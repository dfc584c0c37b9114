/*
 * Draws a pill-shaped bar: a faint full-width track in the progress colour, then an opaque fill
 * whose width is progress percent of the view width. setProgress clamps its input to 0-100 and
 * redraws; for example, progress 25 on a 200 px wide view fills 50 px.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sd.quantum.email.R;

import unnamed.ThemeColorUtil;

/**
 * 密钥用量进度条，进度 0-100
 */
public class CipherProgress extends View {

    private float progress;
    private int progressColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    public CipherProgress(Context context) {
        this(context, null);
    }

    public CipherProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CipherProgress);
        progress = a.getFloat(R.styleable.CipherProgress_progress, 0);
        progressColor = a.getColor(R.styleable.CipherProgress_progress_color, ThemeColorUtil.getThemeColor(context));
        a.recycle();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height makes both ends fully round.
        float w = getWidth(), h = getHeight(), corner = h / 2;
        //底色：进度色的淡色
        paint.setColor(progressColor);
        paint.setAlpha(0x33);
        rectF.set(0, 0, w, h);
        canvas.drawRoundRect(rectF, corner, corner, paint);
        //进度
        paint.setColor(progressColor);
        rectF.set(0, 0, w * progress / 100, h);
        canvas.drawRoundRect(rectF, corner, corner, paint);
    }
}
