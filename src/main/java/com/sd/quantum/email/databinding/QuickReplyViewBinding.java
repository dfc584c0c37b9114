/*
 * Wraps a RelativeLayout root with no named children; the private constructor stores it once.
 */
package com.sd.quantum.email.databinding;

import android.widget.RelativeLayout;

public final class QuickReplyViewBinding {
  private final RelativeLayout rootView;

  private QuickReplyViewBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }
}
