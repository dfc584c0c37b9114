/*
 * Stores the LinearLayout root of a tip dialog with a nested content LinearLayout plus title,
 * text, cancel and delete TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class TipDeleteDialogBinding {
  private final LinearLayout rootView;

  private TipDeleteDialogBinding(LinearLayout rootView, LinearLayout contentLayout,
      TextView tipCancel, TextView tipDeleteTxt, TextView tipTitle, TextView tipTxt) {
    this.rootView = rootView;
  }
}
