/*
 * Writes an upload percentage into the matching list entry and redraws that row on the UI thread.
 */
package com.sd.quantum.email.activity;

public class UpdateProgressTask implements Runnable {
    private final FileUploadCallback callback;
    private final int progress;

    public UpdateProgressTask(FileUploadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The adapter check also skips updates that arrive before the list view is set up.
        if (UploadCloudAttachmentActivity.getFileAdapter(callback.activity) != null && callback.index < UploadCloudAttachmentActivity.getFilesList(callback.activity).size()) {// \u4f4d\u7f6e\u4e0d\u80fd\u8d85\u8fc7\u6570\u7ec4\u5927\u5c0f
            // Values of 100 and above are dropped, which leaves the finished state to
            // UploadSuccessTask; for example 99 is shown, while 100 changes nothing.
            if (progress < 100) {
                UploadCloudAttachmentActivity.getFilesList(callback.activity).get(callback.index).setProgress(progress);
                UploadCloudAttachmentActivity.getFileAdapter(callback.activity).setFileListAndNotify(UploadCloudAttachmentActivity.getFilesList(callback.activity), callback.index);
            }
        }
    }
}
