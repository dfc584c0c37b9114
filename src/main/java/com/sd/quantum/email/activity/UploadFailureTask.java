/*
 * Handles a failed upload on the UI thread: it marks the entry as state 3 with progress reset to
 * 0, then picks a message from the error code and the message text.
 */
package com.sd.quantum.email.activity;

import android.text.TextUtils;

import com.sd.quantum.email.R;
import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.utils.OKHttpUploadUtil;

import unnamed.FolderUtils;

public class UploadFailureTask implements Runnable {
    private final FileUploadCallback callback;
    private final String message;
    private final String code;

    public UploadFailureTask(FileUploadCallback callback, String message, String code) {
        this.callback = callback;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        // The adapter null check also covers callbacks that arrive before initAttachmentAdapter
        // has run; the message below is shown either way.
        if (UploadCloudAttachmentActivity.getFileAdapter(callback.activity) != null && callback.index < UploadCloudAttachmentActivity.getFilesList(callback.activity).size()) {// \u4f4d\u7f6e\u4e0d\u80fd\u8d85\u8fc7\u6570\u7ec4\u5927\u5c0f
            FileEntity fileEntity = UploadCloudAttachmentActivity.getFilesList(callback.activity).get(callback.index);
            fileEntity.setUploadState(3);
            fileEntity.setProgress(0);
            UploadCloudAttachmentActivity.getFileAdapter(callback.activity).setFileListAndNotify(UploadCloudAttachmentActivity.getFilesList(callback.activity), callback.index);
        }

        // An empty or null message shows the generic request error and is not logged.
        if (TextUtils.isEmpty(message)) {
            UploadCloudAttachmentActivity.showEmptyErrorMessage(callback.activity, FolderUtils.getResString(R.string.rquest_error), false);
        } else {
            // Matching uses the lowercased copy, while the log and the fallback use the original
            // text. Checks run in order and the first match wins; for example "Failed to connect
            // to host" lowercases to contain "failed to connect" and shows the request error.
            String msg = message.toLowerCase();
            UploadCloudAttachmentActivity.LOG.info("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25=== " + message);
            // The code check comes before any text check, so CODE_NO_FILE shows the file-missing
            // message whatever the text says.
            if (OKHttpUploadUtil.CODE_NO_FILE.equals(code)) {
                //\u539f\u6587\u4ef6\u4e0d\u5b58\u5728
                UploadCloudAttachmentActivity.showNoFileMessage(callback.activity, FolderUtils.getResString(R.string.file_not_exist), false);
            } else if (msg.contains("connection abort") || msg.contains("no address associated with hostname")) {
                //\u7f51\u7edc\u70b9\u65ad\u8fde
                UploadCloudAttachmentActivity.showConnectionAbortMessage(callback.activity, FolderUtils.getResString(R.string.network_not_available_bad), false);
            } else if (msg.contains("failed to connect")) {
                //\u7f51\u7edc\u65ad\u5f00\u8fde
                UploadCloudAttachmentActivity.showConnectFailedMessage(callback.activity, FolderUtils.getResString(R.string.rquest_error), false);
            } else if (msg.contains("certpathvalidator")) {
                //\u8bc1\u4e66\u6709\u95ee\u9898
                UploadCloudAttachmentActivity.showCertificateMessage(callback.activity, FolderUtils.getResString(R.string.https_invalid), false);
            } else {
                // Any other text is shown to the user as received.
                UploadCloudAttachmentActivity.showRawErrorMessage(callback.activity, message, false);
            }
        }
    }
}
