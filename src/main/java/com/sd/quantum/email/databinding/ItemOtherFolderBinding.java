/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes one ImageView and
 * two TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemOtherFolderBinding {
  private final LinearLayout rootView;

  /**
   * Private constructor. It sets the final root field once, so the binding always refers to the
   * same root.
   */
  private ItemOtherFolderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFlodarDetailIcon, @NonNull TextView tvDetail,
      @NonNull TextView tvFlodarDetailIcon) {
    this.rootView = rootView;
  }
}
