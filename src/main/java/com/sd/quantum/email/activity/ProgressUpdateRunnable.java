/*
 * Forwards one download progress value to the progress dialog on the UI thread, calling both its
 * onProgress and onSuccess with that value. Values of zero or below are dropped, so an increase of
 * 0 changes nothing.
 */
package com.sd.quantum.email.activity;

/**
 * 文件下载进度更新
 */
public class ProgressUpdateRunnable implements Runnable {
    public final FileDownloadCallback callback;
    public final int progress;

    public ProgressUpdateRunnable(FileDownloadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        // 更新下载进度
        if (progress > 0) {
            callback.cloudFile.onProgress(progress);
            callback.cloudFile.onSuccess(progress);
        }
    }
}
