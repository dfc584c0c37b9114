/*
 * Keeps a RelativeLayout root in a final field. The private constructor takes it with three
 * ImageViews and seven LinearLayouts, and assigns only the root.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class AiWriteAssistantBottomDialogBinding {
    private final RelativeLayout rootView;

    private AiWriteAssistantBottomDialogBinding(RelativeLayout rootView, ImageView ivAdd, ImageView ivContinue, ImageView ivShorten, LinearLayout llAdd, LinearLayout llChangeTone, LinearLayout llContinue, LinearLayout llExpand, LinearLayout llGrammar, LinearLayout llShorten, LinearLayout llTone) {
        this.rootView = rootView;
    }
}
