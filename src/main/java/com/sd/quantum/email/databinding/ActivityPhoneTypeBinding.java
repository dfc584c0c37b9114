/*
 * Holds the root LinearLayout of a layout with ivTitleBarLeft and the tvPhoneType TextView; the
 * private constructor stores just the root.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivityPhoneTypeBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityPhoneTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTitleBarLeft, @NonNull TextView tvPhoneType) {
    this.rootView = rootView;
  }

}
