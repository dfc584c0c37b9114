/*
 * Keeps the LinearLayout root of a title bar with left and right icon ImageViews and a title
 * TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TitleBarBinding {
  private final LinearLayout rootView;

  private TitleBarBinding(LinearLayout rootView, ImageView leftIcon,
      ImageView rightIcon, TextView title) {
    this.rootView = rootView;
  }
}
