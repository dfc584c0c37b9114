/*
 * Holds the root LinearLayout of a layout with two ImageViews, llCloudThemes, the custom Switch
 * swNightMode and six ThemeCheckBox views, top1 to top6; only the root is kept.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.Switch;
import com.sd.quantum.email.widget.ThemeCheckBox;

public final class ActivityThemeChangeBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * Six ThemeCheckBox arguments in a row share one type, so their order is not checked by the
   * compiler.
   */
  private ActivityThemeChangeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivOneClass,
      @NonNull ImageView ivTitleBarLeft, @NonNull LinearLayout llCloudThemes,
      @NonNull Switch swNightMode, @NonNull ThemeCheckBox top1,
      @NonNull ThemeCheckBox top2, @NonNull ThemeCheckBox top3,
      @NonNull ThemeCheckBox top4, @NonNull ThemeCheckBox top5,
      @NonNull ThemeCheckBox top6) {
    this.rootView = rootView;
  }

}
