/*
 * Holds the RelativeLayout root of a list item layout. Its constructor also takes five TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemOrgJoinApplyBinding {
  private final RelativeLayout rootView;

  private ItemOrgJoinApplyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnIgnoreOrCancel, @NonNull TextView btnJoinedOrPass,
      @NonNull TextView joinTime, @NonNull TextView tvTypeAndName,
      @NonNull TextView tvTypeAndName1) {
    this.rootView = rootView;
  }
}
