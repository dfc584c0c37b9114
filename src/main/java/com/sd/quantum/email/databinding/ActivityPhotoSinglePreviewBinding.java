/*
 * Holds the root LinearLayout of a layout with a single AppCompatImageView, imgFullscreen; the
 * private constructor stores only the root.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public final class ActivityPhotoSinglePreviewBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityPhotoSinglePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgFullscreen) {
    this.rootView = rootView;
  }

}
