/*
 * Holds the RelativeLayout root of a list item layout. Its constructor also takes two TextViews
 * and an ImageView.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemLocalFilePictureBinding {
  private final RelativeLayout rootView;

  /**
   * Only this class can call this constructor. It assigns the final root field once.
   */
  private ItemLocalFilePictureBinding(@NonNull RelativeLayout rootView, @NonNull TextView state,
      @NonNull TextView subTitle, @NonNull ImageView title) {
    this.rootView = rootView;
  }
}
