/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes three TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemSettingAccountBinding {
  private final LinearLayout rootView;

  /**
   * Private constructor. It stores the root once in a final field.
   */
  private ItemSettingAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAccount,
      @NonNull TextView tvDefaultTag, @NonNull TextView tvServerNo) {
    this.rootView = rootView;
  }
}
