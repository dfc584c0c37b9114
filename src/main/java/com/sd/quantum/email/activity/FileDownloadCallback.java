/*
 * Listens to the download of one cloud attachment and turns each event into a task. Success and
 * progress are posted straight to the activity's UI thread, while an error is handed to a new
 * Timer with a 600 ms delay. The activity, progress dialog, target file and list index are kept
 * for those tasks to read.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.utils.OKHttpDownloadUtil;

import java.io.File;
import java.util.Timer;

import unnamed.CloudFileDecoder;

/**
 * 文件下载回调类
 * 处理文件下载过程中的各种回调事件
 */
public class FileDownloadCallback implements OKHttpDownloadUtil.DownloadListener {
    public final WatchActivity activity;
    public final CloudFileDecoder cloudFile;
    public final File file;
    public final int index;

    public FileDownloadCallback(WatchActivity activity, CloudFileDecoder cloudFile, File file, int index) {
        this.activity = activity;
        this.cloudFile = cloudFile;
        this.file = file;
        this.index = index;
    }

    @Override
    public void onSuccess() {
        // 下载成功后在主线程中执行后续操作
        activity.runOnUiThread(new DownloadFinishRunnable(this));
    }

    @Override
    public void onError(String url, String errorMessage) {
        // Each error gets its own Timer, which runs DownloadErrorTimerTask once after 600 ms.
        Timer timer = new Timer();
        timer.schedule(new DownloadErrorTimerTask(this, errorMessage), 600L);
    }

    @Override
    public void onProgress(int increaseProgress) {
        // 在主线程中更新下载进度
        activity.runOnUiThread(new ProgressUpdateRunnable(this, increaseProgress));
    }

}
