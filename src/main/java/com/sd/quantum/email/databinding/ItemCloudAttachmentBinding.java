/*
 * Holds the LinearLayout root of a list item layout. Its constructor also takes a
 * CircleWaterWaveView, five nested LinearLayouts and four TextViews, fourteen views in all.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.widget.CircleWaterWaveView;

public final class ItemCloudAttachmentBinding {
  private final LinearLayout rootView;

  private ItemCloudAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull CircleWaterWaveView circleWaterWaveView, @NonNull LinearLayout deleteOperate,
      @NonNull LinearLayout downloadOperate, @NonNull LinearLayout llProcess,
      @NonNull LinearLayout uploadOperate, @NonNull LinearLayout viewOperate,
      @NonNull TextView tvName, @NonNull TextView tvSize, @NonNull TextView tvStateText,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
  }
}
