/*
 * Holds the LinearLayout root of a view tree. Its constructor also takes an ImageView, a
 * ProgressBar and two TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class DraftTipsAndOperateBinding {
  private final LinearLayout rootView;

  private DraftTipsAndOperateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
      @NonNull ProgressBar pbProgress, @NonNull TextView tvContent, @NonNull TextView tvCountdown) {
    this.rootView = rootView;
  }
}
