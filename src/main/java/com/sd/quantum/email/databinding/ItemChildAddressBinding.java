/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes the app's own
 * CheckBox widget and a TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.CheckBox;

public final class ItemChildAddressBinding {
  private final LinearLayout rootView;

  /**
   * Private, so only this class can create an instance. The root is assigned once.
   */
  private ItemChildAddressBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull TextView tvAddress) {
    this.rootView = rootView;
  }
}
