/*
 * Holds the RelativeLayout root of a photo list item layout. Its constructor also takes an
 * ImageView, a BGAImageView, a TextView and a plain View.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.imagepicker.BGAImageView;

public final class ItemPhotoFileBinding {
  private final RelativeLayout rootView;

  /**
   * Private, so only this class can create an instance. The root is stored once in a final field.
   */
  private ItemPhotoFileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCheck,
      @NonNull BGAImageView photoIv, @NonNull TextView tvSize, @NonNull View view1) {
    this.rootView = rootView;
  }
}
