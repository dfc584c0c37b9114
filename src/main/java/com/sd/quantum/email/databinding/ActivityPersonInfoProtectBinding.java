/*
 * Holds the root LinearLayout of a layout with ivTitleBarLeft and a WebView named wvProtect; the
 * private constructor stores just the root.
 */
package com.sd.quantum.email.databinding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class ActivityPersonInfoProtectBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityPersonInfoProtectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTitleBarLeft, @NonNull WebView wvProtect) {
    this.rootView = rootView;
  }

}
