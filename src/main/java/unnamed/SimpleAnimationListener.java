/*
 * No-op AnimationListener, so callers can subclass it and override only the callbacks they need,
 * such as onAnimationEnd.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * 补间动画监听，只覆写需要的回调
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
