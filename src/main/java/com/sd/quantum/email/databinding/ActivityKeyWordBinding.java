/*
 * Holds the root LinearLayout of a layout whose constructor also receives three ImageViews,
 * linearLayout12, a RecyclerView and three TextViews; the root is the only field.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ActivityKeyWordBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityKeyWordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTitleBarLeft,
      @NonNull ImageView ivAddKeyWord, @NonNull ImageView ivKeyWordTipImg,
      @NonNull LinearLayout linearLayout12, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView104, @NonNull TextView textView39, @NonNull TextView textView40) {
    // Assigned once here; the field is final, so it is fixed from construction on.
    this.rootView = rootView;
  }

}
