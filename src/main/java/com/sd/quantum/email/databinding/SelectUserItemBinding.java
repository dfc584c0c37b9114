/*
 * Holds the LinearLayout root of a user row with an icon ImageView, title and intro TextViews and
 * a plain View line.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SelectUserItemBinding {
  private final LinearLayout rootView;

  private SelectUserItemBinding(LinearLayout rootView, ImageView itemIcon,
      TextView itemTitle, TextView itemIntro, View itemLine) {
    this.rootView = rootView;
  }
}
