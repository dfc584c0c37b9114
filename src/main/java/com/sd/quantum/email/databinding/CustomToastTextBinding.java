/*
 * Holds the LinearLayout root of a text-only toast layout. Its constructor also takes a single
 * TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class CustomToastTextBinding {
  private final LinearLayout rootView;

  /**
   * Private constructor. It assigns the final root field once.
   */
  private CustomToastTextBinding(@NonNull LinearLayout rootView, @NonNull TextView toastText) {
    this.rootView = rootView;
  }
}
