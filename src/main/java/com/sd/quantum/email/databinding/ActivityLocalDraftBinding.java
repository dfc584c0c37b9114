/*
 * Holds the root LinearLayout of a layout that also has ivTitleBarLeft, ivDraftAdd and the
 * rcyDraft RecyclerView; only the root is stored.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ActivityLocalDraftBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityLocalDraftBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTitleBarLeft, @NonNull ImageView ivDraftAdd,
      @NonNull RecyclerView rcyDraft) {
    this.rootView = rootView;
  }

}
