/*
 * Holds the root LinearLayout of a layout with two EditTexts, ivTitleBarLeft and two TextViews;
 * the EditText parameters are split by the ImageView, so argument order must follow the signature.
 */
package com.sd.quantum.email.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivitySuggestionUploadBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivitySuggestionUploadBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edProblemDesUploadSuggest, @NonNull ImageView ivTitleBarLeft,
      @NonNull EditText etPhoneEmailUploadSuggest, @NonNull TextView tvPhotoUploadSuggest,
      @NonNull TextView tvSubmitUploadSuggest) {
    this.rootView = rootView;
  }

}
