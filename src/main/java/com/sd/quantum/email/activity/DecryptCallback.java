/*
 * Receives the result of the attachment decryption started by DecryptRunnable and records it on
 * the tapped attachment, reached through DecryptRunnable, then DecryptConfirmListener, then
 * AttachmentClickListener. Success stores state "3" and opens the file. Failure stores state "5",
 * which the click listener treats like "1", so the next tap offers decryption again.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.table.LocalFile;

import unnamed.AttachmentLoadCallback;

/**
 * 解密附件的回调处理类
 */
public class DecryptCallback implements AttachmentLoadCallback {
    public final DecryptRunnable decryptRunnable;

    public DecryptCallback(DecryptRunnable decryptRunnable) {
        this.decryptRunnable = decryptRunnable;
    }

    @Override
    public void onLoaded(LocalFile localFile) {
        // The clicked file is updated rather than the localFile argument, and its own size is
        // written back unchanged before the save.
        decryptRunnable.confirmListener.clickListener.file.setLoadState("3")
                .setSize(decryptRunnable.confirmListener.clickListener.file.getSize()).save();
        WatchActivity.invokeRefreshFileAdapter(decryptRunnable.confirmListener.clickListener.adapter.activity, decryptRunnable.confirmListener.position);
        WatchActivity.invokeOpenAllFile(decryptRunnable.confirmListener.clickListener.adapter.activity,
                decryptRunnable.confirmListener.clickListener.file, decryptRunnable.confirmListener.clickListener.holder.roundImageView);
    }

    @Override
    public void onError(String errorMessage) {
        // No file is opened on failure; the row is only refreshed so it shows the new state.
        decryptRunnable.confirmListener.clickListener.file.setLoadState("5")
                .setSize(decryptRunnable.confirmListener.clickListener.file.getSize()).save();
        WatchActivity.invokeRefreshFileAdapter(decryptRunnable.confirmListener.clickListener.adapter.activity, decryptRunnable.confirmListener.position);
    }
}
