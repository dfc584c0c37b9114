/*
 * Holds the root LinearLayout of a layout with two ImageViews, the app's PointBar and one
 * TextView; only the root is stored, once, by the private constructor.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.PointBar;

public final class ActivityMailSyncCountBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityMailSyncCountBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOne, @NonNull ImageView ivTitleBarLeft,
      @NonNull PointBar pointBar, @NonNull TextView textView) {
    this.rootView = rootView;
  }

}
