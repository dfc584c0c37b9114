/*
 * Runs when the user confirms decryption. It closes the dialog and marks the file "0" so further
 * taps only show the wait tip. It then refreshes that row and schedules DecryptRunnable 500 ms
 * later on a Handler.
 */
package com.sd.quantum.email.activity;

import android.os.Handler;

import unnamed.ConfirmDialog;

public class DecryptConfirmListener implements ConfirmDialog.OnSaveClickListener {
    public final AttachmentClickListener clickListener;
    public final ConfirmDialog dialog;
    public final int position;

    public DecryptConfirmListener(AttachmentClickListener clickListener, ConfirmDialog dialog, int position) {
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void SaveOnClick() {
        dialog.dismiss();
        clickListener.file.setLoadState("0");
        WatchActivity.invokeRefreshFileAdapter(clickListener.adapter.activity, position);
        // A Handler built without arguments posts to the looper of the current thread, the one
        // delivering the dialog click.
        new Handler().postDelayed(new DecryptRunnable(this), 500L);
    }

}
