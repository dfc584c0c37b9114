/*
 * Pairs a view with its shared-element transition name for ActivityOptionsCompat.
 */
package unnamed;

import android.view.View;

import androidx.core.util.Pair;

/**
 * 共享元素转场：控件与转场名
 */
public class TransitionHelper {

    public static Pair<View, String> transitionName(View view, String name) {
        return Pair.create(view, name);
    }
}
