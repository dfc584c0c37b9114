/*
 * Holds the root LinearLayout of a bottom dialog for a keyword: an EditText input, a clear
 * ImageView, and cancel, sure, title and tip TextViews. The private constructor assigns the root
 * once.
 */
package com.sd.quantum.email.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class KeywordBottomDialogBinding {
  private final LinearLayout rootView;

  private KeywordBottomDialogBinding(LinearLayout rootView, EditText etKeywordDialogEditInput,
      ImageView ivKeywordDialogClear, TextView tvKeywordDialogCancel,
      TextView tvKeywordDialogSure, TextView tvKeywordDialogTitle, TextView tvKeywordDialogTip) {
    this.rootView = rootView;
  }
}
