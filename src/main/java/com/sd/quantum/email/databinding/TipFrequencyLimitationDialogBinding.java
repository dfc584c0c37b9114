/*
 * Holds the LinearLayout root of a dialog that reuses SendTipDialogBinding's three TextView names
 * and adds a nested content LinearLayout.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class TipFrequencyLimitationDialogBinding {
  private final LinearLayout rootView;

  private TipFrequencyLimitationDialogBinding(LinearLayout rootView,
      LinearLayout contentLayout, TextView sendDtCancel, TextView sendDtIs, TextView sendDtTitle) {
    this.rootView = rootView;
  }
}
