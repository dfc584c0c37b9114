/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes a TextView and a
 * plain View.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemServicePlatformBinding {
  private final LinearLayout rootView;

  /**
   * Private, so only this class can build it. The root is set once and kept.
   */
  private ItemServicePlatformBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull View view2) {
    this.rootView = rootView;
  }
}
