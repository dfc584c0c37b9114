/*
 * Same structure as PopAccountListBinding: a LinearLayout root over one ListView, with only the
 * root kept.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.ListView;

public final class PopContactListBinding {
  private final LinearLayout rootView;

  private PopContactListBinding(LinearLayout rootView, ListView popLv) {
    this.rootView = rootView;
  }
}
