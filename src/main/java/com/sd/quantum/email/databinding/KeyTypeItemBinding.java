/*
 * Stores the root LinearLayout of a key-type row made of an icon ImageView, an inner LinearLayout
 * item and a key-type TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class KeyTypeItemBinding {
  private final LinearLayout rootView;

  private KeyTypeItemBinding(LinearLayout rootView, ImageView ivIcon,
      LinearLayout llItem, TextView tvKeyType) {
    this.rootView = rootView;
  }
}
