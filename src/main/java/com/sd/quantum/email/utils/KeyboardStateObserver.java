/*
 * Detects whether the soft keyboard is showing. On each global layout of the window's decor view,
 * it compares the visible frame height with the root height and reports show or hide to the
 * listener. It reports only when the visible height has changed, so repeated layouts at the same
 * size stay silent.
 */
package com.sd.quantum.email.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：窗口可见区域比根布局矮出四分之一以上即认为键盘弹出
 */
public class KeyboardStateObserver {

    private final View rootView;
    private int visibleHeightPrevious;
    private KeyboardVisibilityListener listener;

    public static KeyboardStateObserver getInstance(Activity activity) {
        // Each call builds a new observer, which registers its own layout listener.
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    public void setKeyboardVisibilityListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void checkKeyboard() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;
        // Without a listener the height is not recorded, so the first layout after a listener is
        // set always reports.
        if (visibleHeight == visibleHeightPrevious || listener == null) {
            return;
        }
        visibleHeightPrevious = visibleHeight;
        int rootHeight = rootView.getRootView().getHeight();
        // Example: with a 2400px root and a 1500px visible frame, the 900px difference exceeds
        // 600, so the keyboard counts as shown.
        if (rootHeight - visibleHeight > rootHeight / 4) {
            listener.onKeyboardShow();
        } else {
            listener.onKeyboardHide();
        }
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
