/*
 * Stores the root RelativeLayout of a layout whose constructor names an inner content
 * RelativeLayout and a progerssContentTxt TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutMessageHandleBinding {
  private final RelativeLayout rootView;

  private LayoutMessageHandleBinding(RelativeLayout rootView,
      RelativeLayout contentLayout, TextView progerssContentTxt) {
    this.rootView = rootView;
  }
}
