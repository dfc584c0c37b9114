/*
 * Keeps the RelativeLayout root of a dialog with title, message and cancel TextViews and a
 * WaveCountDownView from the app's widget package; the private constructor assigns only the root.
 */
package com.sd.quantum.email.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sd.quantum.email.widget.WaveCountDownView;

public final class QuickAnswerProgressDialogBinding {
  private final RelativeLayout rootView;

  private QuickAnswerProgressDialogBinding(RelativeLayout rootView,
      TextView dialogCancel, TextView dialogMessage, TextView dialogTitle, WaveCountDownView waveProgress) {
    this.rootView = rootView;
  }
}
