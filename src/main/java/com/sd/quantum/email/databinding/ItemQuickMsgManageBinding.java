/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes three ImageViews
 * and one TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemQuickMsgManageBinding {
  private final LinearLayout rootView;

  private ItemQuickMsgManageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDrag, @NonNull ImageView ivStatus, @NonNull TextView tvItem) {
    this.rootView = rootView;
  }
}
