/*
 * Holds the RelativeLayout root of a fragment view tree. Its constructor also takes a TextView, a
 * ProgressBar and a RecyclerView.
 */
package com.sd.quantum.email.databinding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentFileNormalBinding {
  private final RelativeLayout rootView;

  /**
   * Private, so only this class can create an instance. The root is fixed once the constructor
   * returns.
   */
  private FragmentFileNormalBinding(@NonNull RelativeLayout rootView, @NonNull TextView empty,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvContainer) {
    this.rootView = rootView;
  }
}
