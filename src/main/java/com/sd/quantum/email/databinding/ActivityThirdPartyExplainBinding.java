/*
 * Holds the root LinearLayout of a layout with two ImageViews, linearLayout15, the nsvMainView
 * NestedScrollView, eight TextViews and the wvTitle2 WebView; only the root is stored.
 */
package com.sd.quantum.email.databinding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

public final class ActivityThirdPartyExplainBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * TextView parameters are not in numeric order: tvTitle22 comes before tvTitle211 and
   * tvTitle212, so follow the signature exactly.
   */
  private ActivityThirdPartyExplainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView ivTitleBarLeft,
      @NonNull LinearLayout linearLayout15, @NonNull NestedScrollView nsvMainView,
      @NonNull TextView tvTitle21, @NonNull TextView tvTitle22, @NonNull TextView tvTitle211,
      @NonNull TextView tvTitle212, @NonNull TextView tvTitle23, @NonNull TextView tvTitle231,
      @NonNull TextView tvTitle232, @NonNull TextView tvTitle24, @NonNull WebView wvTitle2) {
    this.rootView = rootView;
  }

}
