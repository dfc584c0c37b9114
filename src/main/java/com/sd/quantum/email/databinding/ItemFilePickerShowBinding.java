/*
 * Holds the RelativeLayout root of a list item layout. Its constructor also takes three ImageViews
 * and three TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemFilePickerShowBinding {
  private final RelativeLayout rootView;

  /**
   * Only this class can call this constructor. It fixes the root for the binding's life.
   */
  private ItemFilePickerShowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFileType,
      @NonNull ImageView ivFolderPreIcon, @NonNull ImageView ivMark, @NonNull TextView tvFileName,
      @NonNull TextView tvFileSize, @NonNull TextView tvTime) {
    this.rootView = rootView;
  }
}
