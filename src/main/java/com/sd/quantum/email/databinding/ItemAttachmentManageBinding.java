/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes one ImageView and
 * four TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemAttachmentManageBinding {
  private final LinearLayout rootView;

  /**
   * Private constructor. The root is stored in a final field and cannot be swapped after
   * construction.
   */
  private ItemAttachmentManageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImg,
      @NonNull TextView tvFileName, @NonNull TextView tvFileSize, @NonNull TextView tvState,
      @NonNull TextView tvStateOperate) {
    this.rootView = rootView;
  }
}
