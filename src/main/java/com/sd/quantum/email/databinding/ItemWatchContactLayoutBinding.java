/*
 * Wraps a FrameLayout root holding a single name TextView; the private constructor keeps just the
 * root.
 */
package com.sd.quantum.email.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class ItemWatchContactLayoutBinding {
  private final FrameLayout rootView;

  private ItemWatchContactLayoutBinding(FrameLayout rootView, TextView tvName) {
    this.rootView = rootView;
  }
}
