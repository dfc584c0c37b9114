/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes two
 * SignKeyWordTextView widgets.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.SignKeyWordTextView;

public final class ItemContactAutoCompleteBinding {
  private final LinearLayout rootView;

  /**
   * Private, so only this class can build it. The final root is set once here.
   */
  private ItemContactAutoCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull SignKeyWordTextView tvEmail, @NonNull SignKeyWordTextView tvName) {
    this.rootView = rootView;
  }
}
