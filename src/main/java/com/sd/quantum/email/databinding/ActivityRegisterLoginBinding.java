/*
 * Holds the root LinearLayout of a layout with an EditText, ivTitleBarLeft, llLogin, three
 * TextViews and one plain View, viewPwdRegLog; only the root is stored by the private constructor.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivityRegisterLoginBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivityRegisterLoginBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etInputPwdRegLog, @NonNull ImageView ivTitleBarLeft,
      @NonNull LinearLayout llLogin, @NonNull TextView tvMessageRegLog,
      @NonNull TextView tvPwdRegLog, @NonNull TextView tvRegLogin, @NonNull View viewPwdRegLog) {
    this.rootView = rootView;
  }

}
