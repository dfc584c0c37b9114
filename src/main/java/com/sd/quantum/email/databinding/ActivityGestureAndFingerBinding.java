/*
 * Holds the root LinearLayout of a layout that also carries ivTitleBarLeft, linearLayout5 and two
 * custom Switch views, swFingerSwitch and swGesture; only the root is kept as a final field.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.Switch;

public final class ActivityGestureAndFingerBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityGestureAndFingerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTitleBarLeft, @NonNull LinearLayout linearLayout5,
      @NonNull Switch swFingerSwitch, @NonNull Switch swGesture) {
    this.rootView = rootView;
  }

}
