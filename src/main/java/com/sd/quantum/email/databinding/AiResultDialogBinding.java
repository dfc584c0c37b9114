/*
 * Holds a RelativeLayout root in a final field. The private constructor receives it along with one
 * EditText, seven ImageViews, three LinearLayouts, another RelativeLayout and four TextViews, and
 * assigns only the root.
 */
package com.sd.quantum.email.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AiResultDialogBinding {
    private final RelativeLayout rootView;

    private AiResultDialogBinding(RelativeLayout rootView, EditText etAiResult, ImageView ivClose, ImageView ivCopy, ImageView ivExpand1, ImageView ivExpand2, ImageView ivExpand3, ImageView ivExpand4, ImageView ivExpand5, LinearLayout llAi, LinearLayout llNo, LinearLayout llYes, RelativeLayout rlAiResultDialog, TextView tvAiUse, TextView tvNo, TextView tvTitle, TextView tvYes) {
        this.rootView = rootView;
    }
}
