/*
 * Pull-to-refresh container. onInterceptTouchEvent takes over a downward drag once the wrapped
 * content can no longer scroll up. onTouchEvent then moves the content with damping. Releasing at
 * or past headHeight calls startRefresh, which holds the content at headHeight, shows the spinner
 * and notifies the listener. autoRefresh and finishRefresh post their work to the UI thread, so
 * the refresh state and the views change only there. The spinner is added after inflation, so the
 * content must be the first child in the layout.
 */
package com.sd.quantum.email.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import unnamed.MaterialRefreshListener;

/**
 * 下拉刷新布局：包住一个列表，列表到顶后继续下拉，松手时超过刷新高度就开始刷新，
 * 顶部显示转圈，直到 finishRefresh 收回
 */
public class MaterialRefreshLayout extends FrameLayout {

    private static final int ANIM_DURATION = 200;

    private MaterialRefreshListener refreshListener;
    private final ProgressBar header;     // 顶部的转圈
    private final int headHeight;         // 触发刷新的下拉距离（刷新时内容停留的位置）
    private final int touchSlop;
    private View contentView;
    private boolean isRefreshing;
    private boolean isPulling;
    private float downY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 70dp converted to pixels: on a density-3 screen that is 210px, giving a 105px spinner
        // with a 52px top margin.
        headHeight = (int) (70 * getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        int size = headHeight / 2;
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (headHeight - size) / 2;
        header.setLayoutParams(lp);
        header.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before addView, so index 0 is the inflated content and not the spinner.
        contentView = getChildAt(0);
        addView(header);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 不用下拉，直接进入刷新；可在任意线程调用（如认证回调），在界面线程进行
     */
    public void autoRefresh() {
        // The isRefreshing check runs on the UI thread, so a call during a running refresh does
        // nothing.
        post(() -> {
            if (!isRefreshing) {
                startRefresh();
            }
        });
    }

    /**
     * 刷新结束：收起头部，内容回到原位；可在任意线程调用
     */
    public void finishRefresh() {
        post(() -> {
            // Cleared before onFinish runs, so the listener may start a new refresh from there.
            isRefreshing = false;
            moveContent(0);
            header.setVisibility(GONE);
            if (refreshListener != null) {
                refreshListener.onFinish();
            }
        });
    }

    private void startRefresh() {
        isRefreshing = true;
        moveContent(headHeight);
        header.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void moveContent(float y) {
        if (contentView != null) {
            contentView.animate().translationY(y).setDuration(ANIM_DURATION).start();
        }
    }

    // 内容还能往上滚时不拦截，交给列表自己滚
    private boolean canPull(float dy) {
        // dy must be downward and larger than the touch slop, which filters out taps and upward
        // drags; canScrollVertically(-1) being false means the content is at its top.
        return !isRefreshing && dy > touchSlop && contentView != null && !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull(ev.getY() - downY)) {
                    isPulling = true;
                    // Returning true takes the gesture from the child list; later moves arrive in
                    // onTouchEvent with isPulling already set and downY kept from the original
                    // down event.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                isPulling = false;
                super.onTouchEvent(event);
                // Consuming the down keeps the rest of the gesture coming here when no child
                // handled the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!isPulling && canPull(dy)) {
                    isPulling = true;
                }
                if (isPulling) {
                    // 阻尼：内容只跟随手指一半，最多拉到两倍刷新高度
                    float y = Math.max(0, Math.min(dy / 2, headHeight * 2));
                    contentView.setTranslationY(y);
                    header.setVisibility(y > 0 ? VISIBLE : GONE);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    isPulling = false;
                    // A refresh starts only if the content is released at or below headHeight,
                    // which needs a drag of at least twice that distance.
                    if (contentView.getTranslationY() >= headHeight) {
                        startRefresh();
                    } else {
                        moveContent(0);
                        header.setVisibility(GONE);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
