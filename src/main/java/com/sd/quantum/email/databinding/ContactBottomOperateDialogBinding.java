/*
 * Holds the RelativeLayout root of a dialog view tree, unlike the LinearLayout roots nearby. Its
 * constructor also takes five LinearLayouts and a TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ContactBottomOperateDialogBinding {
  private final RelativeLayout rootView;

  private ContactBottomOperateDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llDeleteLoc, @NonNull LinearLayout llEditLoc,
      @NonNull LinearLayout llEditServer, @NonNull LinearLayout llGroupLoc,
      @NonNull LinearLayout llGroupServe, @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }
}
