/*
 * Keeps the LinearLayout root of a tip dialog with a nested content LinearLayout, plus title, body
 * and two sure-named TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class TipDecryptDialogBinding {
  private final LinearLayout rootView;

  private TipDecryptDialogBinding(LinearLayout rootView, LinearLayout tipDialogContonentll,
      TextView tipDialogTitleTxt, TextView tipDialogTxt, TextView tipSureSaveTxt,
      TextView tipSureTxt) {
    this.rootView = rootView;
  }
}
