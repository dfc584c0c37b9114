/*
 * Holds the root LinearLayout of a layout that also has llAddBox, llRemoveBox and seven TextViews;
 * the private constructor keeps only the root as the class's single final field.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivityMailAddedBinding {
  @NonNull
  private final LinearLayout rootView;




  private ActivityMailAddedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAddBox, @NonNull LinearLayout llRemoveBox,
      @NonNull TextView textView171, @NonNull TextView textView172,
      @NonNull TextView textView175, @NonNull TextView textView176,
      @NonNull TextView textView177, @NonNull TextView textView178,
      @NonNull TextView textView181) {
    this.rootView = rootView;
  }

}
