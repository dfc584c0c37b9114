/*
 * Holds the root LinearLayout of a layout with ivTitleBarLeft, a PatternLockerIndicator, a
 * PatternLocker and two TextViews; the private constructor keeps only the root.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.PatternLocker;
import com.sd.quantum.email.widget.PatternLockerIndicator;

public final class ActivityPatternLockerBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * pliUnlock has type PatternLockerIndicator and plUnlock type PatternLocker, despite the
   * near-identical names.
   */
  private ActivityPatternLockerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTitleBarLeft, @NonNull PatternLockerIndicator pliUnlock,
      @NonNull PatternLocker plUnlock, @NonNull TextView tvForgotGesture,
      @NonNull TextView tvGesturePwdTip) {
    this.rootView = rootView;
  }

}
