/*
 * Wraps a LinearLayout root with no named children; the private constructor stores that root once.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;

public final class ItemThemeFillBinding {
  private final LinearLayout rootView;

  private ItemThemeFillBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }
}
