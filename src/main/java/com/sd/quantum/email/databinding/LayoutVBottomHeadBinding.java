/*
 * Wraps a RelativeLayout root whose constructor also names one nested RelativeLayout; only the
 * root is kept.
 */
package com.sd.quantum.email.databinding;

import android.widget.RelativeLayout;

public final class LayoutVBottomHeadBinding {
  private final RelativeLayout rootView;

  private LayoutVBottomHeadBinding(RelativeLayout rootView,
      RelativeLayout reLayout) {
    this.rootView = rootView;
  }
}
