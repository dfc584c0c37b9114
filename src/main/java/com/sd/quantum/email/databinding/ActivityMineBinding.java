/*
 * Holds the root LinearLayout of a layout made of a CipherProgress widget, two ImageViews, seven
 * LinearLayouts and nine TextViews, all passed to the private constructor; the root is the one
 * field it keeps.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.CipherProgress;

public final class ActivityMineBinding {
  @NonNull
  private final LinearLayout rootView;




  /**
   * Argument order matters to callers: several neighbours share a type, so swapping tvEmailRemain
   * and tvMobileRemain would still compile.
   */
  private ActivityMineBinding(@NonNull LinearLayout rootView,
      @NonNull CipherProgress cpPersonalProgress, @NonNull ImageView ivPersonHead,
      @NonNull ImageView ivTitleBarLeft, @NonNull LinearLayout llEmailUpgrade,
      @NonNull LinearLayout llLoginOut, @NonNull LinearLayout llPersonInfo, @NonNull LinearLayout llRemindSet,
      @NonNull LinearLayout llSafeSet, @NonNull LinearLayout llSetting1, @NonNull LinearLayout llTelUpgrade,
      @NonNull TextView tvAccount, @NonNull TextView tvEmailLeveName, @NonNull TextView tvEmailRemain,
      @NonNull TextView tvMobileLeveName, @NonNull TextView tvMobileRemain, @NonNull TextView tvPay,
      @NonNull TextView tvPayExpire, @NonNull TextView tvPayTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
  }

}
