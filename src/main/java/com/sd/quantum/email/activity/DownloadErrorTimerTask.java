/*
 * Delays error handling for a download. FileDownloadCallback schedules it on a Timer 600 ms after
 * the error, and since Timer tasks run on the timer's own thread, run only posts
 * DownloadErrorRunnable to the activity's UI thread.
 */
package com.sd.quantum.email.activity;

import java.util.TimerTask;

/**
 * 下载错误处理定时任务
 * 负责处理下载失败的情况，显示错误提示信息
 */
public class DownloadErrorTimerTask extends TimerTask {
    public final FileDownloadCallback callback;
    public final String errorMessage;

    public DownloadErrorTimerTask(FileDownloadCallback callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // 在主线程中处理UI更新
        callback.activity.runOnUiThread(new DownloadErrorRunnable(this));
    }

}
