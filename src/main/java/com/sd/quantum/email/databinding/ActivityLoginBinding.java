/*
 * Holds the root LinearLayout of a layout with a MaterialCheckBox, two EditText fields, two
 * ImageViews, five TextViews and three plain View elements; only the root is stored.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityLoginBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox cbAccountAgreement, @NonNull EditText etInputPwd,
      @NonNull EditText et_input_useraccount, @NonNull ImageView ivOtherAccount,
      @NonNull ImageView ivTitleBarLeft, @NonNull TextView textView27, @NonNull TextView textView28,
      @NonNull TextView textView29, @NonNull TextView textView30, @NonNull TextView textView31,
      @NonNull View viewForgetPwdAct, @NonNull View viewProtocolAct, @NonNull View viewUser) {
    this.rootView = rootView;
  }

}
