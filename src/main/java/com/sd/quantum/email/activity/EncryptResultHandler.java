/*
 * Receives the result of encrypting a delayed task's file and moves all follow-up work onto the
 * task's activity UI thread: failure changes the entity's upload state and refreshes its list row,
 * success passes the file to EncryptDoneTask.
 */
package com.sd.quantum.email.activity;

import java.io.File;

import unnamed.FileCipher;

public class EncryptResultHandler implements FileCipher.FileEncryptCallback {
    public final DelayedEncryptTask task;

    public EncryptResultHandler(DelayedEncryptTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(String status, String msg) {
        // 加密失败：标为可重试（重新加密、上传）
        task.activity.runOnUiThread(() -> {
            task.entity.setUploadState(5);
            // The refresh is skipped when the activity has no adapter yet; otherwise only the row
            // at the task's index is notified.
            if (UploadCloudAttachmentActivity.getFileAdapter(task.activity) != null) UploadCloudAttachmentActivity.getFileAdapter(task.activity).setFileListAndNotify(UploadCloudAttachmentActivity.getFilesList(task.activity), task.index);
        });
    }

    @Override
    public void onEncrypted(File file) {
        // Passing this handler lets EncryptDoneTask reach the same task.
        task.activity.runOnUiThread(new EncryptDoneTask(this, file));
    }
}
