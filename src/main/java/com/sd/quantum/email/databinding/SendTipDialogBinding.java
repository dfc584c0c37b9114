/*
 * Keeps the LinearLayout root of a dialog with title, cancel and sendDtIs TextViews, assigned once
 * by the private constructor.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class SendTipDialogBinding {
  private final LinearLayout rootView;

  private SendTipDialogBinding(LinearLayout rootView, TextView sendDtCancel,
      TextView sendDtIs, TextView sendDtTitle) {
    this.rootView = rootView;
  }
}
