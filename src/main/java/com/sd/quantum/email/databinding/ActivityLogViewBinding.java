/*
 * Holds the root LinearLayout of a layout with ivTitleBarLeft, ivTitleBarRight and one TextView;
 * the private constructor stores only the root.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivityLogViewBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityLogViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTitleBarLeft,
      @NonNull ImageView ivTitleBarRight, @NonNull TextView textView205) {
    this.rootView = rootView;
  }

}
