/*
 * Keeps a reference to the root LinearLayout of a screen; the constructor takes that root together
 * with ImageViews, four LinearLayouts, the app's custom Switch and three TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.Switch;

public final class ActivityForUsBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * Private, so only code inside this class can build an instance.
   */
  private ActivityForUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTitleBarLeft,
      @NonNull ImageView ivPersonLogo, @NonNull LinearLayout linearLayout6,
      @NonNull LinearLayout linearLayout7, @NonNull LinearLayout linearLayout8,
      @NonNull LinearLayout linearLayout9, @NonNull Switch switch1,
      @NonNull TextView text2FragmentContent, @NonNull TextView textView15,
      @NonNull TextView textView16) {
    this.rootView = rootView;
  }

}
