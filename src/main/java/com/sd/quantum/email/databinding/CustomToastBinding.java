/*
 * Holds the LinearLayout root of a toast layout. Its constructor also takes one ImageView and two
 * TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class CustomToastBinding {
  private final LinearLayout rootView;

  private CustomToastBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImg,
      @NonNull TextView tvMsg, @NonNull TextView tvMsg2) {
    this.rootView = rootView;
  }
}
