/*
 * Holds the RelativeLayout root of a photo item layout. Its constructor also takes an
 * AppCompatImageView.
 */
package com.sd.quantum.email.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public final class ItemPhotoPreviewBinding {
  private final RelativeLayout rootView;

  /**
   * Private, so only this class can call it. The root is fixed once set here.
   */
  private ItemPhotoPreviewBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView iv) {
    this.rootView = rootView;
  }
}
