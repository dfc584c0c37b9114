/*
 * Keeps a RelativeLayout root over a LinearLayout edit container and cancel and sure TextViews;
 * the private constructor stores only the root.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class MailClickDialogBinding {
  private final RelativeLayout rootView;

  private MailClickDialogBinding(RelativeLayout rootView, LinearLayout editContainer,
      TextView dialogCancel, TextView dialogSure) {
    this.rootView = rootView;
  }
}
