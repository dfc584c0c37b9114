/*
 * Holds a screen's root ConstraintLayout in a final field, set by a private constructor that also
 * takes a TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ActivityAuthCallbackBinding {
    private final ConstraintLayout rootView;

    private ActivityAuthCallbackBinding(ConstraintLayout rootView, TextView tvContent) {
        this.rootView = rootView;
    }
}
