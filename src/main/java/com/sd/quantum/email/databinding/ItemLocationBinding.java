/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes two TextViews and
 * a SignKeyWordTextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.SignKeyWordTextView;

public final class ItemLocationBinding {
  private final LinearLayout rootView;

  /**
   * Private, so only this class can build it. The root never changes after this call.
   */
  private ItemLocationBinding(@NonNull LinearLayout rootView, @NonNull TextView area,
      @NonNull SignKeyWordTextView location, @NonNull TextView tvEmail) {
    this.rootView = rootView;
  }
}
