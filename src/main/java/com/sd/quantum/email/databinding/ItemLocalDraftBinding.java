/*
 * Holds the AndroidX CardView root of a list item layout. Its constructor also takes four
 * TextViews and an android.webkit WebView.
 */
package com.sd.quantum.email.databinding;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public final class ItemLocalDraftBinding {
  private final CardView rootView;

  /**
   * Private constructor. It stores the CardView root once in a final field.
   */
  private ItemLocalDraftBinding(@NonNull CardView rootView, @NonNull TextView sendTime,
      @NonNull TextView subject, @NonNull TextView tvEdit, @NonNull TextView userName,
      @NonNull WebView webContent) {
    this.rootView = rootView;
  }
}
