/*
 * Handles a failed cloud attachment load on the UI thread. It closes the progress dialog if the
 * activity is still alive, and resets the entry at the callback's index to load state 1 and saves
 * it. It then shows the failure message through showLoadFailedTip.
 */
package com.sd.quantum.email.activity;

/**
 * 文件加载失败时的运行任务
 * 处理加载失败后的UI更新和错误提示
 */
public class LoadFailedRunnable implements Runnable {
    public final AttachmentLoadCallback callback;
    public final String message;

    public LoadFailedRunnable(AttachmentLoadCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        if (!callback.activity.isFinishing()) {
            // 隐藏加载对话框
            if (callback.cloudFile != null && callback.cloudFile.isShowing()) {
                callback.cloudFile.dismiss();
            }
        }
        // An index at or past the list size skips the reset, but the failure tip still shows.
        if (callback.index < callback.activity.cloudFiles.size()) {
            callback.activity.cloudFiles.get(callback.index).setLoadState(1);
            callback.activity.cloudFiles.get(callback.index).save();
        }
        WatchActivity.showLoadFailedTip(callback.activity, message, false);
    }
}
