/*
 * Stores the LinearLayout root of a dialog with an EditText input, close, more, sure and must
 * ImageViews, a nested quick-reply LinearLayout and a title TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class QuickListDialogBinding {
  private final LinearLayout rootView;

  private QuickListDialogBinding(LinearLayout rootView, EditText editInput,
      ImageView imgClose, ImageView imgMore, ImageView imgSure, ImageView must,
      LinearLayout quickReplyLayout, TextView title) {
    this.rootView = rootView;
  }
}
