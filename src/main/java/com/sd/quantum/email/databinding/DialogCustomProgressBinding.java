/*
 * Holds the LinearLayout root of a progress dialog view tree. Its constructor also takes one
 * TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class DialogCustomProgressBinding {
  private final LinearLayout rootView;

  /**
   * Private constructor. It stores the root in a final field, so the root is fixed for the
   * binding's life.
   */
  private DialogCustomProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMsg) {
    this.rootView = rootView;
  }
}
