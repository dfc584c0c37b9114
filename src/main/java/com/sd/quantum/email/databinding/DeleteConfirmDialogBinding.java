/*
 * Holds the LinearLayout root of a confirmation dialog view tree. Its constructor also takes two
 * TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class DeleteConfirmDialogBinding {
  private final LinearLayout rootView;

  private DeleteConfirmDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
  }
}
