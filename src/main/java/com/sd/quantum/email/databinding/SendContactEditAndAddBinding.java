/*
 * Stores the LinearLayout root of a row that pairs an account EditText with an add ImageView; only
 * the root is kept.
 */
package com.sd.quantum.email.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class SendContactEditAndAddBinding {
  private final LinearLayout rootView;

  private SendContactEditAndAddBinding(LinearLayout rootView, EditText accountEdit,
      ImageView accountAdd) {
    this.rootView = rootView;
  }
}
