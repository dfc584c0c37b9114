/*
 * Runs on the UI thread after a file key decode fails. It closes the progress dialog if the
 * activity is still alive, sets the cloudFiles entry at the callback's index back to load state 1
 * and saves it, then toasts the failure message.
 */
package com.sd.quantum.email.activity;

import unnamed.ToastUtil3;

/**
 * 文件解密失败时的处理运行任务
 * 负责处理解密失败后的UI更新和错误提示
 */
public class DecodeFailedRunnable implements Runnable {
    public final TextDecodeCallback callback;
    public final String message;

    public DecodeFailedRunnable(TextDecodeCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        if (!callback.activity.isFinishing()) {
            if (callback.cloudFile != null && callback.cloudFile.isShowing()) {
                callback.cloudFile.dismiss();
            }
        }
        // With an index at or past the end, e.g. index 3 in a list of size 3, the reset is skipped
        // but the toast still shows.
        if (callback.index < callback.activity.cloudFiles.size()) {
            callback.activity.cloudFiles.get(callback.index).setLoadState(1);
            callback.activity.cloudFiles.get(callback.index).save();
        }
        ToastUtil3.show(callback.activity, message);
    }
}
