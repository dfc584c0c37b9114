/*
 * Wraps a LinearLayout popup root holding resend-status and sending-tips TextViews; only the root
 * is stored.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class SendPopBinding {
  private final LinearLayout rootView;

  private SendPopBinding(LinearLayout rootView, TextView resendStatus,
      TextView smsSendingTips) {
    this.rootView = rootView;
  }
}
