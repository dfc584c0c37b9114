/*
 * Timer job that encrypts one picked file off the UI thread, using the activity's file key and
 * handing the result to an EncryptResultHandler that carries this task's entity and list index
 * onward.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.filepicker.model.FileEntity;

import java.util.TimerTask;

import unnamed.FileCipher;

public class DelayedEncryptTask extends TimerTask {
    public final UploadCloudAttachmentActivity activity;
    public final FileEntity entity;
    public final int index;

    public DelayedEncryptTask(UploadCloudAttachmentActivity activity, FileEntity entity, int index) {
        this.activity = activity;
        this.entity = entity;
        this.index = index;
    }

    @Override
    public void run() {
        FileCipher.encryptFile(UploadCloudAttachmentActivity.getFileKey(activity), entity.getPath(), new EncryptResultHandler(this));
    }
}
