/*
 * Keeps the root RelativeLayout of a user row whose constructor lists a CheckBox, a head-portrait
 * ImageView and TextViews for account, email and role; only the root is stored.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sd.quantum.email.widget.CheckBox;

public final class ItemUserManageBinding {
  private final RelativeLayout rootView;

  private ItemUserManageBinding(RelativeLayout rootView,
      CheckBox cbIsSelect, ImageView ivHeadPortrait, TextView tvAccount, TextView tvEmail,
      TextView tvUserRole) {
    this.rootView = rootView;
  }
}
