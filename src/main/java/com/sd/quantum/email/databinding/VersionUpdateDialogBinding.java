/*
 * Has the same child set as LoginConfirmDialogBinding, namely cancel, message and sure TextViews,
 * under a LinearLayout root.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class VersionUpdateDialogBinding {
  private final LinearLayout rootView;

  private VersionUpdateDialogBinding(LinearLayout rootView, TextView dialogCancel,
      TextView dialogMessage, TextView dialogSure) {
    this.rootView = rootView;
  }
}
