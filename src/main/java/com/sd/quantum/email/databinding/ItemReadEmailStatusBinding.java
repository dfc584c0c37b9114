/*
 * Holds the RelativeLayout root of a list item layout. Its constructor also takes an ImageView,
 * two LinearLayouts, four TextViews and a plain View.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemReadEmailStatusBinding {
  private final RelativeLayout rootView;

  private ItemReadEmailStatusBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivUser,
      @NonNull LinearLayout llList, @NonNull LinearLayout llReadList, @NonNull TextView tvDesc,
      @NonNull TextView tvDetail, @NonNull TextView tvName, @NonNull TextView tvProcess,
      @NonNull View view1) {
    this.rootView = rootView;
  }
}
