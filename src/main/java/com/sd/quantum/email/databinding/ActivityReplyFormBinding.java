/*
 * Holds the root LinearLayout of a layout with ivTitleBarLeft, linearLayout13, the lvReplyContent
 * ListView and two TextViews; the private constructor stores only the root as a final field.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivityReplyFormBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityReplyFormBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTitleBarLeft, @NonNull LinearLayout linearLayout13,
      @NonNull ListView lvReplyContent, @NonNull TextView tvReplyDontReply,
      @NonNull TextView tvReplyReplyAll) {
    this.rootView = rootView;
  }

}
