/*
 * Holds the RelativeLayout root of a layout with the app's CheckBox, ivBack, two LinearLayouts,
 * rlTop, two TextViews and a ViewPager2; only the root is stored.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.sd.quantum.email.widget.CheckBox;

public final class ActivityPhotoPreviewBinding {
  @NonNull
  private final RelativeLayout rootView;


  /**
   * checkBox is the app's own CheckBox class, not android.widget.CheckBox, as the import shows.
   */
  private ActivityPhotoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView ivBack,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout_bar,
      @NonNull RelativeLayout rlTop, @NonNull TextView textView36,
      @NonNull TextView textView37, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
  }

}
