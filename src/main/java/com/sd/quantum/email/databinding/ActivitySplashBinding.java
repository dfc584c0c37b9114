/*
 * Holds the root LinearLayout of a layout with linearLayout0, linearLayout16, the lvSpalsh
 * ListView and five numbered TextViews; only the root is stored by the private constructor.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ActivitySplashBinding {
  @NonNull
  private final LinearLayout rootView;


  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout0,
      @NonNull LinearLayout linearLayout16, @NonNull ListView lvSpalsh, @NonNull TextView textView73,
      @NonNull TextView textView74, @NonNull TextView textView75, @NonNull TextView textView76,
      @NonNull TextView textView77) {
    this.rootView = rootView;
  }

}
