/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes two nested
 * LinearLayouts and a TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemAccountForFolderBinding {
  private final LinearLayout rootView;

  /**
   * Private, so only this class can build it. The root field is final.
   */
  private ItemAccountForFolderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout child,
      @NonNull LinearLayout llParent, @NonNull TextView tvAddress) {
    this.rootView = rootView;
  }
}
