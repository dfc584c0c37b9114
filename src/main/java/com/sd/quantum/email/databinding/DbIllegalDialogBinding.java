/*
 * Holds the LinearLayout root of a dialog view tree. Its constructor also takes two TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class DbIllegalDialogBinding {
  private final LinearLayout rootView;

  /**
   * Private, so only this class can build an instance. The root never changes after construction.
   */
  private DbIllegalDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvExit,
      @NonNull TextView tvRestore) {
    this.rootView = rootView;
  }
}
