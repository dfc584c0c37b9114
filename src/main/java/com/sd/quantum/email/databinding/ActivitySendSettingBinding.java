/*
 * Holds the root LinearLayout of a layout with two ImageViews, eight numbered LinearLayouts, a
 * PointBar, three custom Switch views and three TextViews; the private constructor keeps only the
 * root.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.PointBar;
import com.sd.quantum.email.widget.Switch;

public final class ActivitySendSettingBinding {
  @NonNull
  private final LinearLayout rootView;




  /**
   * The numbered LinearLayouts skip linearLayout26, so a caller matching them by number must
   * follow this list rather than a running sequence.
   */
  private ActivitySendSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView11, @NonNull ImageView ivTitleBarLeft,
      @NonNull LinearLayout linearLayout21, @NonNull LinearLayout linearLayout22,
      @NonNull LinearLayout linearLayout23, @NonNull LinearLayout linearLayout24,
      @NonNull LinearLayout linearLayout25, @NonNull LinearLayout linearLayout27,
      @NonNull LinearLayout linearLayout28, @NonNull LinearLayout linearLayout29,
      @NonNull PointBar pointBarSaveSeekBar,
      @NonNull Switch switchCopYself, @NonNull Switch switchGroupSend,
      @NonNull Switch switchSaveCopy, @NonNull TextView textView177,
      @NonNull TextView textView178, @NonNull TextView textView179) {
    this.rootView = rootView;
  }

}
