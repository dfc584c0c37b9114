/*
 * Listener for one OKHttp upload that reposts progress, error and success onto the UI thread as
 * UpdateProgressTask, UploadFailureTask and UploadSuccessTask, each reading the activity, index
 * and file held here.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.utils.OKHttpUploadUtil;

import java.io.File;

public class FileUploadCallback implements OKHttpUploadUtil.UploadListener {
    public final UploadCloudAttachmentActivity activity;
    /**
     * Position in the activity's file list when the upload started; the posted tasks check it
     * against the current list size before use.
     */
    public final int index;
    public final File file;

    public FileUploadCallback(UploadCloudAttachmentActivity activity, int index, File file) {
        this.activity = activity;
        this.index = index;
        this.file = file;
    }

    @Override
    public void onProgress(final int progress) {
        activity.runOnUiThread(new UpdateProgressTask(this, progress));
    }

    @Override
    public void onError(final String code, String msg) {
        activity.runOnUiThread(new UploadFailureTask(this, msg, code));
    }

    @Override
    public void onSuccess(final String netId, final String url) {
        activity.runOnUiThread(new UploadSuccessTask(this, netId, url));
    }
}
