/*
 * Holds the root LinearLayout of a layout with a MaterialCheckBox, two EditTexts, two ImageViews,
 * two LinearLayouts, a RelativeLayout, seven TextViews and one plain View; the root is the only
 * field, set once.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityRequestCodeBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * Seven TextView parameters sit next to each other, so the compiler cannot catch them being
   * passed in the wrong order.
   */
  private ActivityRequestCodeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox agreeCheckBoxJoinFree, @NonNull EditText etPwdContentCodeJoinFree,
      @NonNull EditText editText15, @NonNull ImageView ivOtherAccountJoinFree,
      @NonNull ImageView ivTitleBarLeft, @NonNull LinearLayout loginLink, @NonNull LinearLayout loginLink2,
      @NonNull RelativeLayout relativeLayout5, @NonNull TextView textView53, @NonNull TextView textView60,
      @NonNull TextView textView61, @NonNull TextView textView66, @NonNull TextView textView67,
      @NonNull TextView textView71, @NonNull TextView textView72, @NonNull View view50) {
    this.rootView = rootView;
  }

}
