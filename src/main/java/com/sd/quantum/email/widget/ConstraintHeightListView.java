/*
 * Caps the height a ListView may take by rewriting the height spec before the normal measure. A
 * list with more rows than fit stops at the cap and scrolls within it.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.sd.quantum.email.R;

/**
 * 限制最大高度的ListView，超过最大高度时在其内滚动
 */
public class ConstraintHeightListView extends ListView {

    // 最大高度，0 表示不限制
    private final int mMaxHeight;

    public ConstraintHeightListView(Context context) {
        this(context, null);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ConstraintHeightListView);
        mMaxHeight = ta.getDimensionPixelSize(R.styleable.ConstraintHeightListView_listMaxHeight, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // An unspecified height, or a limit above the cap, becomes at-most the cap. For
            // example, a cap of 300 under an exact 500 measures to at most 300, and fewer rows can
            // make the list shorter. An exact or at-most size already below the cap is left alone.
            if (mode == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
