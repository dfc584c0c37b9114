/*
 * Holds the root LinearLayout of a layout with an EditText, ivTitleBarLeft, llIpPort,
 * llServerOpen, the rlHasServer RelativeLayout, two TextViews and vInputBackground, a plain View;
 * only the root is stored.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivitySetServicePlatformBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * Private; only code in this class can construct it.
   */
  private ActivitySetServicePlatformBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etInputServerSSpFile, @NonNull ImageView ivTitleBarLeft,
      @NonNull LinearLayout llIpPort, @NonNull LinearLayout llServerOpen,
      @NonNull RelativeLayout rlHasServer, @NonNull TextView tvInputSeverServer,
      @NonNull TextView tvStartServer, @NonNull View vInputBackground) {
    this.rootView = rootView;
  }

}
