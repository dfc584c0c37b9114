/*
 * Keeps the RelativeLayout root of a row holding one title TextView, set once by the private
 * constructor.
 */
package com.sd.quantum.email.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SearchTitleItemBinding {
  private final RelativeLayout rootView;

  private SearchTitleItemBinding(RelativeLayout rootView, TextView titleTxt) {
    this.rootView = rootView;
  }
}
