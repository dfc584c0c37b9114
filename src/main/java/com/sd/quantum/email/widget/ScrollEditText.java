/*
 * Multi-line input that, while its text overflows, asks its parent chain not to intercept touches.
 * A drag then scrolls the field instead of the outer container. On release or cancel, interception
 * is allowed again.
 */
package com.sd.quantum.email.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 放在可滚动的容器（底部弹窗、ScrollView）里的多行输入框：
 * 文字超出高度时，手指滑动先滚动输入框本身，不让外层拦截
 */
public class ScrollEditText extends AppCompatEditText {

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on every event, so a field whose text fits lets the container take the gesture.
        boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(canScroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }
}
