/*
 * Wraps a RelativeLayout root with no named child views, stored once by the private constructor.
 */
package com.sd.quantum.email.databinding;

import android.widget.RelativeLayout;

public final class LayoutCameraBinding {
  private final RelativeLayout rootView;

  private LayoutCameraBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }
}
