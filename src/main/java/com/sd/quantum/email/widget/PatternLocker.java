/*
 * A 3x3 grid of circles on which a touch gesture builds a pattern. onTouchEvent clears the pattern
 * on press and appends each newly entered cell index in order. On release it tells PatternListener
 * whether at least MIN_POINTS cells were joined, with a message and a copy of the indexes. The
 * pattern stays drawn until the next press, a cancel or clearPattern. onDraw uses the same grid
 * helpers as hit testing, so drawn circles and touch targets match.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sd.quantum.email.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeColorUtil;

/**
 * 3x3 手势密码绘制，松手后回调经过的格子序号（0-8）
 */
public class PatternLocker extends View {

    private static final int MIN_POINTS = 4;   //最少连接的点数

    private int defaultColor = 0xFFCCCCCC;
    private int selectColor;
    private int fillColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> pattern = new ArrayList<>();
    private float touchX, touchY;
    private boolean drawing;
    private PatternListener listener;

    public PatternLocker(Context context) {
        this(context, null);
    }

    public PatternLocker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PatternLocker);
        defaultColor = a.getColor(R.styleable.PatternLocker_locker_default_color, defaultColor);
        selectColor = a.getColor(R.styleable.PatternLocker_locker_select_color, ThemeColorUtil.getThemeColor(context));
        fillColor = a.getColor(R.styleable.PatternLocker_locker_fill_color, selectColor);
        a.recycle();
    }

    public void setPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        invalidate();
    }

    /**
     * The grid is a square with the length of the shorter side, centred in the view.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * The column is index % 3 and the row is index / 3. In a 300 x 400 view the cell is 100 and
     * the grid starts 50 px down, so index 5 (column 2, row 1) is centred at (250, 200).
     */
    private float centerX(int index) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    /** 手指所在的格子，不在任何圆内返回 -1 */
    private int hitIndex(float x, float y) {
        // Only touches within a third of a cell from a centre count. A finger moving between
        // circles adds nothing, and a circle the finger skips over is not added.
        float radius = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                drawing = true;
                //按下与移动一样记录经过的格子
            case MotionEvent.ACTION_MOVE:
                int index = hitIndex(touchX, touchY);
                // A cell already in the pattern is ignored, so each index appears at most once.
                if (index >= 0 && !pattern.contains(index)) pattern.add(index);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (listener != null) {
                    // The copy keeps the reported list unchanged when this view later clears or
                    // extends its own pattern. A pattern that is too short still reports its
                    // cells, with the pattern_locker_too_short message.
                    boolean success = pattern.size() >= MIN_POINTS;
                    String msgInfo = success ? "" : getResources().getString(R.string.pattern_locker_too_short);
                    listener.onPatternResult(success, msgInfo, new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        invalidate();
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cellSize() / 3;
        paint.setStrokeWidth(radius / 12);
        //连线
        paint.setColor(selectColor);
        // The connecting lines are drawn before the circles so the circles sit on top of them.
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)),
                    centerX(pattern.get(i)), centerY(pattern.get(i)), paint);
        }
        // While the finger is down, an extra line follows it from the last joined cell.
        if (drawing && !pattern.isEmpty()) {
            int last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        //九个圆
        for (int i = 0; i < 9; i++) {
            boolean selected = pattern.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selected ? selectColor : defaultColor);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fillColor);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
            }
        }
    }

    public interface PatternListener {
        void onPatternResult(boolean success, String msgInfo, List<Integer> patternCodeList);
    }
}
