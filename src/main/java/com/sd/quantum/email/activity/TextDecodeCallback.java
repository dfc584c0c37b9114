/*
 * Receives the file key produced by a key decode step. On failure it posts DecodeFailedRunnable to
 * the UI thread. On success it stores the key on the activity before calling cloudFileDecodeFor
 * with the same dialog, file and index, so the key is already set when that step starts. Unlike
 * onFailed, onSuccess does its work on whichever thread calls it.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.decoder.TextDecoder;
import com.sd.quantum.email.table.LocalCloudFile;

import unnamed.CloudFileDecoder;

/**
 * 文件解密回调类
 * 用于处理文件解密过程中的成功和失败情况
 */
public class TextDecodeCallback implements TextDecoder.FileKeyCallback {
    public final WatchActivity activity;
    public final CloudFileDecoder cloudFile;
    public final LocalCloudFile localCloudFile;
    public final int index;

    public TextDecodeCallback(WatchActivity activity, CloudFileDecoder cloudFile, LocalCloudFile localCloudFile, int index) {
        this.activity = activity;
        this.cloudFile = cloudFile;
        this.localCloudFile = localCloudFile;
        this.index = index;
    }

    @Override
    public void onFailed(String message) {
        // 在主线程中处理解密失败的情况
        activity.runOnUiThread(new DecodeFailedRunnable(this, message));
    }

    @Override
    public void onSuccess(byte[] key) {
        // 保存解密密钥
        WatchActivity.setDecryptFileKey(activity, key);
        // 继续处理文件
        WatchActivity.cloudFileDecodeFor(activity, cloudFile, localCloudFile, index);
    }
}
