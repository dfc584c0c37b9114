/*
 * Holds the root LinearLayout of a layout with aboutCsc and three other TextViews, crcarrowRight,
 * two LinearLayouts and the settingAccountList ListView; the private constructor stores only the
 * root.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivitySettingOldBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * The first argument, not llsettingAccountManage, is what becomes rootView.
   */
  private ActivitySettingOldBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutCsc,
      @NonNull ImageView crcarrowRight, @NonNull LinearLayout llaboutItem,
      @NonNull LinearLayout llsettingAccountManage, @NonNull TextView settingAboutCloudSpace,
      @NonNull ListView settingAccountList, @NonNull TextView titleList,
      @NonNull TextView tvSettingAccountManageOptionMenuItmeListFont) {
    this.rootView = rootView;
  }

}
