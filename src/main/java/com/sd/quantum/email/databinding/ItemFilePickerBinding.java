/*
 * Holds the RelativeLayout root of a list item layout. Its constructor also takes a CheckBox, an
 * ImageView, a LinearLayout, a nested RelativeLayout and two TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.CheckBox;

public final class ItemFilePickerBinding {
  private final RelativeLayout rootView;

  private ItemFilePickerBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cb,
      @NonNull ImageView ivFileType, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlParent, @NonNull TextView tvFileName, @NonNull TextView tvTime) {
    this.rootView = rootView;
  }
}
