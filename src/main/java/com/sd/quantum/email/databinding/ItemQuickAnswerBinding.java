/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes a single TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemQuickAnswerBinding {
  private final LinearLayout rootView;

  /**
   * Private constructor. It assigns the final root field once.
   */
  private ItemQuickAnswerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItem) {
    this.rootView = rootView;
  }
}
