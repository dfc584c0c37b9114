/*
 * Holds a RelativeLayout root in a final field. The private constructor receives it together with
 * one EditText, nine ImageViews, five LinearLayouts, another RelativeLayout and six TextViews. Of
 * all these arguments, only the root is assigned.
 */
package com.sd.quantum.email.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AiSumEmailDialogBinding {
    private final RelativeLayout rootView;

    private AiSumEmailDialogBinding(RelativeLayout rootView, EditText etAiResult, ImageView ivAdd, ImageView ivClose, ImageView ivCopyContent, ImageView ivCopySum, ImageView ivExpand1, ImageView ivExpand2, ImageView ivExpandAdd, ImageView ivExpandContent, ImageView ivExpandSum, LinearLayout llAdd, LinearLayout llAi, LinearLayout llContent, LinearLayout llNo, LinearLayout llYes, RelativeLayout rlAiSumEmailDialog, TextView tvAiAdd, TextView tvAiContent, TextView tvAiSum, TextView tvNo, TextView tvTitle, TextView tvYes) {
        this.rootView = rootView;
    }
}
