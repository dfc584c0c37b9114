/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes a single TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemAccountAutoCompleteBinding {
  private final LinearLayout rootView;

  private ItemAccountAutoCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
  }
}
