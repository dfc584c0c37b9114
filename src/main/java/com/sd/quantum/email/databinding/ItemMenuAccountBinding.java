/*
 * Holds the RelativeLayout root of a list item layout. Its constructor also takes a second
 * RelativeLayout, a TextView and a plain View.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemMenuAccountBinding {
  private final RelativeLayout rootView;

  /**
   * Private, so only this class can create an instance. The root is assigned exactly once.
   */
  private ItemMenuAccountBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout itemView,
      @NonNull TextView tvTitle, @NonNull View view1) {
    this.rootView = rootView;
  }
}
