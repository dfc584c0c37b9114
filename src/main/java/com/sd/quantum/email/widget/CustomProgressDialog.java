/*
 * Keeps at most one progress dialog in a static field. show closes any previous dialog before
 * creating and showing a new one with the given message, and dismiss closes it and clears the
 * field. dismissDialog does the same as dismiss.
 */
package com.sd.quantum.email.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sd.quantum.email.R;

/**
 * 全局唯一的进度对话框
 */
public class CustomProgressDialog {

    private static Dialog dialog;

    public static void show(Context context, String message, boolean cancelable) {
        dismiss();
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_custom_progress);
        ((TextView) dialog.findViewById(R.id.tvMsg)).setText(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void dismissDialog() {
        dismiss();
    }
}
