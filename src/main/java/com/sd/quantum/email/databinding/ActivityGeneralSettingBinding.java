/*
 * Holds the root LinearLayout passed to its private constructor alongside ivTitleBarLeft,
 * linearLayout7 and switch1; the root is the single field and is set once.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.Switch;

public final class ActivityGeneralSettingBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityGeneralSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTitleBarLeft, @NonNull LinearLayout linearLayout7,
      @NonNull Switch switch1) {
    this.rootView = rootView;
  }

}
