/*
 * Handles a finished upload on the UI thread: it records the server id and URL on the entry, marks
 * it done, and deletes the local encrypted copy.
 */
package com.sd.quantum.email.activity;

import com.google.gson.Gson;
import com.sd.quantum.email.filepicker.model.FileEntity;

public class UploadSuccessTask implements Runnable {
    private final FileUploadCallback callback;
    private final String remoteId;
    private final String remoteUrl;

    public UploadSuccessTask(FileUploadCallback callback, String remoteId, String remoteUrl) {
        this.callback = callback;
        this.remoteId = remoteId;
        this.remoteUrl = remoteUrl;
    }

    @Override
    public void run() {
        UploadCloudAttachmentActivity.LOG.info("\u6587\u4ef6\u4e0a\u4f20\u5b8c\u6210=== " + remoteId);
        // The index is checked against the current list size because entries can be removed while
        // the upload runs.
        if (UploadCloudAttachmentActivity.getFileAdapter(callback.activity) != null && callback.index < UploadCloudAttachmentActivity.getFilesList(callback.activity).size()) {
            FileEntity fileEntity = UploadCloudAttachmentActivity.getFilesList(callback.activity).get(callback.index);
            fileEntity.setUploadState(2);
            fileEntity.setFid(remoteId);//\u9644\u4ef6\u552f\u4e00\u6587\u4ef6\u7f16\u7801
            fileEntity.setRemoteUrl(remoteUrl); //\u9644\u4ef6\u4e2d\u8f6c\u5b58\u50a8\u670d\u52a1\u5668\u5730\u5740

            // Cloud type 1, like state 2, makes onDeferredInit skip this entry when it comes back
            // in oldFileList.
            fileEntity.setCloudType(1);
            UploadCloudAttachmentActivity.getFileAdapter(callback.activity).setFileListAndNotify(UploadCloudAttachmentActivity.getFilesList(callback.activity), callback.index);

            // Logs the whole list, serialized by Gson, after each success.
            UploadCloudAttachmentActivity.LOG.info("\u6587\u4ef6\u4e0a\u4f20\u5b8c\u6210=== \u4f4d\u7f6e:" + callback.index + "----UPload filesList.toString()-----" + new Gson().toJson(UploadCloudAttachmentActivity.getFilesList(callback.activity)));
        }

        // \u5220\u9664\u52a0\u5bc6\u6587\u4ef6
        if (callback.activity.isEncryptMode && callback.file.exists()) {
            // In plain mode the file is the user's original, so deletion runs only in encrypted
            // mode, where the file is the FileCipher output; it runs even when the index check
            // above failed.
            if (callback.file.delete()) {
                new StringBuilder().append("\u4f4d\u7f6e:").append(callback.index)
                        .append("\u52a0\u5bc6\u6587\u4ef6\u4e0a\u4f20\u5b8c\u540e\uff0c\u672c\u5730\u5220\u9664\u6210\u529f");
            }
        }
    }
}
