/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes two
 * SignKeyWordTextViews and three plain TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.SignKeyWordTextView;

public final class ItemContactBinding {
  private final LinearLayout rootView;

  private ItemContactBinding(@NonNull LinearLayout rootView,
      @NonNull SignKeyWordTextView tvCorporation, @NonNull TextView tvCorporationNo,
      @NonNull SignKeyWordTextView tvEmail, @NonNull TextView tvPhone, @NonNull TextView tvPost) {
    this.rootView = rootView;
  }
}
