/*
 * Holds the LinearLayout root of a dialog view tree. Its constructor also takes a CipherProgress
 * and five TextViews, and the root is the one value it stores.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.CipherProgress;

public final class CloudDownloadDialogBinding {
  private final LinearLayout rootView;

  /**
   * Private, so only this class can create an instance. The root is assigned once and never
   * changes after that.
   */
  private CloudDownloadDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CipherProgress progressCircleBar, @NonNull TextView tvDeleteText,
      @NonNull TextView tvDescrip, @NonNull TextView tvNo, @NonNull TextView tvOk,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }
}
