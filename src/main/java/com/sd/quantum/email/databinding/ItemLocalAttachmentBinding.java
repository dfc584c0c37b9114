/*
 * Holds the RelativeLayout root of a list item layout. Its constructor also takes an
 * AVLoadingIndicatorView, a RoundImageView, an ImageView, three TextViews and a nested
 * RelativeLayout.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.AVLoadingIndicatorView;
import com.sd.quantum.email.widget.RoundImageView;

public final class ItemLocalAttachmentBinding {
  private final RelativeLayout rootView;

  private ItemLocalAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fileSuffix, @NonNull AVLoadingIndicatorView pbProgress,
      @NonNull TextView tvImgDmining, @NonNull TextView tvImgError, @NonNull ImageView ivDelete,
      @NonNull RoundImageView ivImg, @NonNull RelativeLayout viewContainer) {
    this.rootView = rootView;
  }
}
