/*
 * Draws a small 3x3 preview of dots. Each index in the given list, numbered as in PatternLocker
 * with cells 0-8 row by row, is shown in the select colour, and the other dots in the default
 * colour.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sd.quantum.email.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeColorUtil;

/**
 * 手势密码的小图预览：3x3 圆点，已选的格子高亮
 */
public class PatternLockerIndicator extends View {

    private int defaultColor = 0xFFCCCCCC;
    private int selectColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> points = new ArrayList<>();

    public PatternLockerIndicator(Context context) {
        this(context, null);
    }

    public PatternLockerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        //与 PatternLocker 共用颜色属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PatternLocker);
        defaultColor = a.getColor(R.styleable.PatternLocker_locker_default_color, defaultColor);
        selectColor = a.getColor(R.styleable.PatternLocker_locker_select_color, ThemeColorUtil.getThemeColor(context));
        a.recycle();
    }

    public void setPoints(List<Integer> points) {
        // The list is kept by reference, so later changes to it show up on the next redraw.
        this.points = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        // The dots use the same centred square grid as PatternLocker, with a radius of a quarter
        // of a cell, which leaves gaps between them.
        float left = (getWidth() - cell * 3) / 2, top = (getHeight() - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            paint.setColor(points.contains(i) ? selectColor : defaultColor);
            canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell / 4, paint);
        }
    }
}
