/*
 * Holds the RelativeLayout root of a layout with an EditText, llSearchBox, the lvSearchBox
 * ListView, a plain View named searchview and tvSearch; the private constructor stores only the
 * root.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivitySearchBinding {
  @NonNull
  private final RelativeLayout rootView;


  private ActivitySearchBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSearchBox,
      @NonNull LinearLayout llSearchBox, @NonNull ListView lvSearchBox,
      @NonNull View searchview, @NonNull TextView tvSearch) {
    this.rootView = rootView;
  }

}
