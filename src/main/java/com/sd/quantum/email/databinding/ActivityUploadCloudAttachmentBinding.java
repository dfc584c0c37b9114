/*
 * Holds the RelativeLayout root of a layout with the rcyFileList RecyclerView and four TextViews;
 * the private constructor stores just the root as a final field.
 */
package com.sd.quantum.email.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ActivityUploadCloudAttachmentBinding {
  @NonNull
  private final RelativeLayout rootView;


  private ActivityUploadCloudAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rcyFileList, @NonNull TextView tvBtnNo, @NonNull TextView tvInfo,
      @NonNull TextView tvOther, @NonNull TextView tvYes) {
    this.rootView = rootView;
  }

}
