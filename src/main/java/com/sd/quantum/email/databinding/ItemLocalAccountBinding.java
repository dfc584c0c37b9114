/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes three TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemLocalAccountBinding {
  private final LinearLayout rootView;

  /**
   * Private constructor. It assigns the final root field once.
   */
  private ItemLocalAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAccountNumber, @NonNull TextView tvDefaultTag,
      @NonNull TextView tvInboxUnreadNum) {
    this.rootView = rootView;
  }
}
