/*
 * Holds the LinearLayout root of a popup view tree. Its constructor also takes one ImageView and
 * six nested LinearLayouts.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class ConditionsSelectPopBinding {
  private final LinearLayout rootView;

  /**
   * Only the first argument ends up in a field. It is final, so the binding keeps the same root
   * for its whole life.
   */
  private ConditionsSelectPopBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDoubleSelect, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull LinearLayout llListen, @NonNull LinearLayout llSingle, @NonNull LinearLayout llStatus,
      @NonNull LinearLayout llStatus1) {
    this.rootView = rootView;
  }
}
