/*
 * Holds the RelativeLayout root of a fragment view tree. Its constructor also takes a TextView, a
 * RecyclerView, a LinearLayout and a plain View.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentFileAllBinding {
  private final RelativeLayout rootView;

  /**
   * Private constructor. It fills the final root field once, so a binding cannot be pointed at
   * another root later.
   */
  private FragmentFileAllBinding(@NonNull RelativeLayout rootView, @NonNull TextView all,
      @NonNull RecyclerView rvContainer, @NonNull LinearLayout rvOperate, @NonNull View rvSpace) {
    this.rootView = rootView;
  }
}
