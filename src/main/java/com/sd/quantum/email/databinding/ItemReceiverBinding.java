/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes two TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemReceiverBinding {
  private final LinearLayout rootView;

  /**
   * Private constructor. It assigns the final root once.
   */
  private ItemReceiverBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull TextView tvNo) {
    this.rootView = rootView;
  }
}
