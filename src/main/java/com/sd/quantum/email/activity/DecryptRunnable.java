/*
 * Starts decrypting the tapped attachment once DecryptConfirmListener's delay has passed. It hands
 * AttachmentDecryptLoader the activity's attachment list, group key id, command session handle and
 * the file, with a DecryptCallback for the result.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.kit.AttachmentDecryptLoader;

/**
 * 解密附件的延迟任务
 * 用于延迟执行附件解密操作
 */
public class DecryptRunnable implements Runnable {
    public final DecryptConfirmListener confirmListener;

    public DecryptRunnable(DecryptConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        WatchActivity activity = confirmListener.clickListener.adapter.activity;
        AttachmentDecryptLoader.handleAttachment(activity.attachmentFiles2, WatchActivity.getGroupKeyId(activity),
                WatchActivity.getCommandSessionHandle(confirmListener.clickListener.adapter.activity), confirmListener.clickListener.file, new DecryptCallback(this));
    }

}
