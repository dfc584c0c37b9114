/*
 * Stores the LinearLayout root of a dialog with title, message, cancel and sure TextViews; only
 * the root is assigned.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class V2PermissionRequestDialogBinding {
  private final LinearLayout rootView;

  private V2PermissionRequestDialogBinding(LinearLayout rootView,
      TextView dialogCancel, TextView dialogMessage, TextView dialogSure, TextView dialogTitle) {
    this.rootView = rootView;
  }
}
