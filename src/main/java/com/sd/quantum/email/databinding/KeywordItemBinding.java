/*
 * Keeps the root LinearLayout of a keyword row with edit and delete ImageViews, a keyword TextView
 * and a plain View divider line.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class KeywordItemBinding {
  private final LinearLayout rootView;

  private KeywordItemBinding(LinearLayout rootView, ImageView ivKeywordEdit,
      ImageView ivKeywordDelete, TextView tvKeyword, View vKeywordDividerLine) {
    this.rootView = rootView;
  }
}
