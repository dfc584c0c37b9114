/*
 * Keeps the root LinearLayout of a dialog with a message TextView and separate cancel and sure
 * TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LoginConfirmDialogBinding {
  private final LinearLayout rootView;

  private LoginConfirmDialogBinding(LinearLayout rootView, TextView dialogCancel,
      TextView dialogMessage, TextView dialogSure) {
    this.rootView = rootView;
  }
}
