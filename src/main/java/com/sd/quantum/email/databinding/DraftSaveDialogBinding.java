/*
 * Holds the LinearLayout root of a dialog view tree. Its constructor also takes three TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class DraftSaveDialogBinding {
  private final LinearLayout rootView;

  /**
   * Private, so only this class can construct it. The root is assigned exactly once.
   */
  private DraftSaveDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNotSave,
      @NonNull TextView btnSave, @NonNull TextView tipText) {
    this.rootView = rootView;
  }
}
