/*
 * Holds the LinearLayout root of a dialog view tree. Its constructor also takes a Material
 * Components MaterialCheckBox and three TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CrashReportDialogBinding {
  private final LinearLayout rootView;

  /**
   * The root is stored once. Because the class is final and its constructor private, no other
   * class can create or extend it.
   */
  private CrashReportDialogBinding(@NonNull LinearLayout rootView, @NonNull MaterialCheckBox cb,
      @NonNull TextView cancel, @NonNull TextView ok, @NonNull TextView tip) {
    this.rootView = rootView;
  }
}
