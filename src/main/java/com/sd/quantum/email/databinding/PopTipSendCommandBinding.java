/*
 * Wraps a RelativeLayout popup root whose one named child is a close ImageView; only the root is
 * stored.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class PopTipSendCommandBinding {
  private final RelativeLayout rootView;

  private PopTipSendCommandBinding(RelativeLayout rootView, ImageView commandCloseImg) {
    this.rootView = rootView;
  }
}
