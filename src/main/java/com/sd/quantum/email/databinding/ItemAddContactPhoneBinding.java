/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes one EditText and
 * two ImageViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class ItemAddContactPhoneBinding {
  private final LinearLayout rootView;

  /**
   * Only this class can call this constructor. It sets the final root field once.
   */
  private ItemAddContactPhoneBinding(@NonNull LinearLayout rootView, @NonNull EditText etNo,
      @NonNull ImageView ivClear, @NonNull ImageView ivDel) {
    this.rootView = rootView;
  }
}
