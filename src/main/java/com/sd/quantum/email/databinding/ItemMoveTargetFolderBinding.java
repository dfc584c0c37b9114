/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes one ImageView and
 * one TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemMoveTargetFolderBinding {
  private final LinearLayout rootView;

  /**
   * Private constructor. It assigns the final root once, fixing it for the binding's life.
   */
  private ItemMoveTargetFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFolder,
      @NonNull TextView tvFolderName) {
    this.rootView = rootView;
  }
}
