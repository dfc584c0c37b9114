/*
 * Holds the root LinearLayout of a layout with a PatternLocker and two TextViews, tvForgetPwd and
 * tvTip1; only the root is stored.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.PatternLocker;

public final class ActivityPatternVerifyBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityPatternVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull PatternLocker patternLocker, @NonNull TextView tvForgetPwd, @NonNull TextView tvTip1) {
    this.rootView = rootView;
  }

}
