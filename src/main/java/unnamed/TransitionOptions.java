/*
 * Wraps ActivityOptionsCompat built for a single shared-element scene transition. Instances come
 * from makeSceneTransition, and toBundle gives the options bundle used when starting the preview
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

/**
 * 打开图片预览页时的共享元素转场
 */
public class TransitionOptions {

    private final ActivityOptionsCompat options;

    /**
     * Private, so instances come only from makeSceneTransition.
     */
    private TransitionOptions(ActivityOptionsCompat options) {
        this.options = options;
    }

    public static TransitionOptions makeSceneTransition(Activity activity, Pair<View, String> sharedElement) {
        return new TransitionOptions(ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement));
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
