/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes two TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemCrashLogBinding {
  private final LinearLayout rootView;

  /**
   * Private, so only this class can build an instance. The final root is assigned once.
   */
  private ItemCrashLogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLevel,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
  }
}
