/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes a CheckBox, two
 * SignKeyWordTextViews, three TextViews and two nested LinearLayouts.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.CheckBox;
import com.sd.quantum.email.widget.SignKeyWordTextView;

public final class ItemContactSelectForSendBinding {
  private final LinearLayout rootView;

  private ItemContactSelectForSendBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull SignKeyWordTextView nickName,
      @NonNull TextView noContact, @NonNull SignKeyWordTextView server,
      @NonNull LinearLayout serverParent, @NonNull LinearLayout topTextContainer,
      @NonNull TextView tip, @NonNull TextView txt) {
    this.rootView = rootView;
  }
}
