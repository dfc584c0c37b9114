/*
 * Holds the LinearLayout root of a dialog view tree. Its constructor also takes one EditText, two
 * ImageViews and six TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class CommandBottomDialogBinding {
  private final LinearLayout rootView;

  private CommandBottomDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText etInput,
      @NonNull ImageView iv1, @NonNull ImageView iv2, @NonNull TextView tvInputAccountHint,
      @NonNull TextView tvInputPswHint, @NonNull TextView tvInputPswHint2,
      @NonNull TextView tvPswError, @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }
}
