/*
 * Holds the root LinearLayout of a layout with six ImageViews, four LinearLayouts, three
 * RecyclerViews and four TextViews; the private constructor stores only the root.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ActivityRevocationKeyBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * llRoot is a separate LinearLayout argument; the field rootView comes from the first parameter
   * only. ivAddKey and ivKeyAdd are also two distinct parameters despite their similar names.
   */
  private ActivityRevocationKeyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivActionbarIcon, @NonNull ImageView ivAddKey,
      @NonNull ImageView ivKeyAdd, @NonNull ImageView ivKeyHead,
      @NonNull ImageView ivTitleBarLeft, @NonNull ImageView ivUserGuidance,
      @NonNull LinearLayout llActionbarBarTitle, @NonNull LinearLayout llActionbarRoot,
      @NonNull LinearLayout llActionbarSearchView, @NonNull LinearLayout llRoot,
      @NonNull RecyclerView rcyKeyList, @NonNull RecyclerView rcyTitleList,
      @NonNull RecyclerView rcyUsageList, @NonNull TextView textView107,
      @NonNull TextView textView108, @NonNull TextView textView109, @NonNull TextView textView110) {
    this.rootView = rootView;
  }

}
