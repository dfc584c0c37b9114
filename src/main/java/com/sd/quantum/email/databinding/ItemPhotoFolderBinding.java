/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes a RoundImageView
 * and two TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.RoundImageView;

public final class ItemPhotoFolderBinding {
  private final LinearLayout rootView;

  private ItemPhotoFolderBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView ivFlodarPreview, @NonNull TextView tvFloderIcon,
      @NonNull TextView tvFloderName) {
    this.rootView = rootView;
  }
}
