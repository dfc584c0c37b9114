/*
 * Same shape as LoginConfirmDialogBinding but with no cancel TextView: only a message and a sure
 * TextView sit under the LinearLayout root.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LogoutConfirmDialogBinding {
  private final LinearLayout rootView;

  private LogoutConfirmDialogBinding(LinearLayout rootView, TextView dialogMessage,
      TextView dialogSure) {
    this.rootView = rootView;
  }
}
