/*
 * Holds the ConstraintLayout root of a layout with no further views passed in; the private
 * constructor stores it once.
 */
package com.sd.quantum.email.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ActivityJoinGroupBinding {
  @NonNull
  private final ConstraintLayout rootView;


  private ActivityJoinGroupBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

}
