package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * 属性动画监听，只覆写需要的回调
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
