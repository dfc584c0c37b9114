/*
 * Keeps the root RelativeLayout of a row whose constructor names a CheckBox and a URL TextView;
 * the private constructor stores only that root.
 */
package com.sd.quantum.email.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sd.quantum.email.widget.CheckBox;

public final class ItemTestUrlConfigBinding {
  private final RelativeLayout rootView;

  private ItemTestUrlConfigBinding(RelativeLayout rootView,
      CheckBox ctb, TextView tvUrl) {
    this.rootView = rootView;
  }
}
