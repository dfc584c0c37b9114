/*
 * Wraps the LinearLayout root of a popup holding one ListView; the private constructor stores that
 * root once.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.ListView;

public final class PopAccountListBinding {
  private final LinearLayout rootView;

  private PopAccountListBinding(LinearLayout rootView, ListView popLv) {
    this.rootView = rootView;
  }
}
