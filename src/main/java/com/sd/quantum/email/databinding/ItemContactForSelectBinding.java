/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes the app's CheckBox
 * widget and two TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.CheckBox;

public final class ItemContactForSelectBinding {
  private final LinearLayout rootView;

  /**
   * Only this class can call this constructor. The root never changes after it is set here.
   */
  private ItemContactForSelectBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull TextView tvCorporation, @NonNull TextView tvEmail) {
    this.rootView = rootView;
  }
}
