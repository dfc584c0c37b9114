/*
 * Floating quick-reply button that attaches itself over the current activity's content area,
 * docked to the right edge and vertically centered, and detaches on demand. The constructor needs
 * an Activity context, because show looks up the content container through it. While idle, the
 * view shows the alpha passed to setIdleAlpha. A press raises it to fully opaque, and release or
 * cancel brings back the idle value.
 */
package com.sd.quantum.email.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sd.quantum.email.R;

/**
 * 邮件查看页右侧的快捷回复悬浮球：show 时加到页面内容之上，remove 时移出；
 * 平时按设置的透明度显示，按下时不透明
 */
public class QuickReplyView extends FrameLayout {

    /**
     * Cast from the constructor's context, so a non-Activity context fails here with a
     * ClassCastException.
     */
    private final Activity activity;
    /**
     * Alpha restored after each touch ends; fully opaque until setIdleAlpha is called.
     */
    private float idleAlpha = 1f;

    public QuickReplyView(Context context) {
        super(context);
        activity = (Activity) context;
        inflate(context, R.layout.quick_reply_view, this);
        setClickable(true);
    }

    public void setIdleAlpha(float alpha) {
        idleAlpha = alpha;
        setAlpha(alpha);
    }

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Check this before show: addView throws if the view already has a parent.
     */
    public boolean isShowing() {
        return getParent() != null;
    }

    public void remove() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(1f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(idleAlpha);
                break;
        }
        // Passing the event on keeps the normal click handling that setClickable enabled.
        return super.onTouchEvent(event);
    }
}
