/*
 * Runs on the UI thread once encryption finishes: it marks the entry as uploading, redraws its
 * row, then uploads the encrypted output file rather than the original path.
 */
package com.sd.quantum.email.activity;

import java.io.File;

public class EncryptDoneTask implements Runnable {
    private final EncryptResultHandler handler;
    private final File file;

    public EncryptDoneTask(EncryptResultHandler handler, File file) {
        this.handler = handler;
        this.file = file;
    }

    @Override
    public void run() {
        handler.task.entity.setUploadState(1);  // \u4e0a\u4f20\u4e2d
        // The adapter is null until initAttachmentAdapter has run, so the redraw is skipped then
        // while the upload still starts.
        if (UploadCloudAttachmentActivity.getFileAdapter(handler.task.activity) != null) UploadCloudAttachmentActivity.getFileAdapter(handler.task.activity).setFileListAndNotify(UploadCloudAttachmentActivity.getFilesList(handler.task.activity), handler.task.index);

        DelayedEncryptTask task = handler.task;
        UploadCloudAttachmentActivity.uploadFileFrom(task.activity,task.index, file);
    }
}
