/*
 * Shows the outcome of a failed cloud file download on the UI thread. It first closes the progress
 * dialog if the activity is still alive, then picks exactly one reaction from the error text, with
 * the checks tried in order.
 */
package com.sd.quantum.email.activity;

import android.text.TextUtils;

import com.sd.quantum.email.R;

import unnamed.FolderUtils;

/**
 * 下载错误处理运行任务
 * 负责在主线程中显示下载错误的相关提示
 */
public class DownloadErrorRunnable implements Runnable {
    public final DownloadErrorTimerTask timerTask;

    public DownloadErrorRunnable(DownloadErrorTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (!timerTask.callback.activity.isFinishing()) {
            if (timerTask.callback.cloudFile != null && timerTask.callback.cloudFile.isShowing()) {
                timerTask.callback.cloudFile.dismiss();
            }
        }
        // 根据错误信息显示提示
        if (TextUtils.isEmpty(timerTask.errorMessage)) {
            // A null or empty message gets the generic download-failed notice.
            WatchActivity.showNoticeDialog(timerTask.callback.activity, FolderUtils.getResString(R.string.common_download_failed_two), false);
        } else if (timerTask.errorMessage.equals("Socket is closed") || timerTask.errorMessage.equals("Socket closed")) {
            // An exact socket-closed message is only logged, so the user sees no dialog for it.
            WatchActivity.getLogger(timerTask.callback.activity).error("downloadCloudFile err====" + timerTask.errorMessage);
        } else if (timerTask.errorMessage.contains("Software caused connection abort")) {
            // Any message containing the connection-abort text asks the user to download again.
            WatchActivity.showWarningDialog(timerTask.callback.activity, FolderUtils.getResString(R.string.common_re_download), false);
        } else {
            // Any other text is shown to the user as it is.
            WatchActivity.showPromptDialog(timerTask.callback.activity, timerTask.errorMessage, false);
        }
    }
}
