/*
 * Receives the outcome of one cloud file load and posts it to the activity's UI thread with
 * runOnUiThread: success goes to LoadedFileRunnable and failure to LoadFailedRunnable.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.table.LocalCloudFile;

import unnamed.CloudFileDecoder;
import unnamed.CloudFileLoader;

/**
 * 附件加载回调类
 * 处理附件文件加载过程中的成功和失败情况
 */
public class AttachmentLoadCallback implements CloudFileLoader.LoadCallback {
    public final WatchActivity activity;
    public final CloudFileDecoder cloudFile;
    /**
     * Position in activity.cloudFiles, which both tasks check against the list size before use.
     */
    public final int index;

    public AttachmentLoadCallback(WatchActivity activity, CloudFileDecoder cloudFile, int index) {
        this.activity = activity;
        this.cloudFile = cloudFile;
        this.index = index;
    }

    @Override
    public void onLoaded(LocalCloudFile localFile) {
        activity.runOnUiThread(new LoadedFileRunnable(this, localFile));
    }

    @Override
    public void onFailed(String message) {
        activity.runOnUiThread(new LoadFailedRunnable(this, message));
    }
}
