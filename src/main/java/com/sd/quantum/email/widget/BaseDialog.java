/*
 * A Dialog with no title and a transparent window background, so the supplied content view
 * provides all visible styling. Each with* method changes one property of the window or dialog and
 * returns this, so calls can be chained before show().
 */
package com.sd.quantum.email.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sd.quantum.email.R;

/**
 * 内容自定的弹窗：链式设置内容、大小、位置、背景变暗程度与进场方向
 */
public class BaseDialog extends Dialog {

    /**
     * 进场方向
     */
    public enum AnimInType {
        LEFT(R.style.dialog_anim_left);

        private final int style;

        AnimInType(int style) {
            this.style = style;
        }
    }

    public BaseDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, which is why this runs in
        // the constructor rather than in withContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public BaseDialog withContentView(View view) {
        setContentView(view);
        return this;
    }

    public BaseDialog withLayoutParams(ViewGroup.LayoutParams params) {
        // Only the width and height of the params are applied, as window layout sizes; margins and
        // any other fields are ignored.
        getWindow().setLayout(params.width, params.height);
        return this;
    }

    public BaseDialog withDimAmount(float amount) {
        getWindow().setDimAmount(amount);
        return this;
    }

    public BaseDialog withGravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    public BaseDialog withAnimInType(AnimInType type) {
        getWindow().setWindowAnimations(type.style);
        return this;
    }

    public BaseDialog withCancelable(boolean cancelable) {
        // A single flag controls both cancelling with the back key and cancelling on a touch
        // outside the dialog.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }
}
