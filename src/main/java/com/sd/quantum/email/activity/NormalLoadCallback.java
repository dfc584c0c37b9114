/*
 * Receives the result of the normal load started by NormalLoadRunnable. On success the loaded
 * file's state depends on the group key id: with none it becomes "4", and with one it becomes "1",
 * which the click listener answers on a later tap by asking to decrypt. Either way the row is
 * refreshed and the file opened. On failure the tapped file is set to "6", so the next tap retries
 * the load.
 */
package com.sd.quantum.email.activity;

import android.text.TextUtils;

import com.sd.quantum.email.table.LocalFile;

import unnamed.AttachmentLoadCallback;

/**
 * 附件加载的回调处理类，实现AttachmentLoadCallback，用于处理文件加载成功和失败的回调
 */
public class NormalLoadCallback implements AttachmentLoadCallback {
    public final NormalLoadRunnable loadRunnable;

    public NormalLoadCallback(NormalLoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void onLoaded(LocalFile localFile) {
        // 根据是否存在群组密钥更新文件加载状态
        if (TextUtils.isEmpty(WatchActivity.getGroupKeyId(loadRunnable.clickListener.adapter.activity))) {
            // A null or empty group key id gives state "4", which later taps open directly.
            localFile.setLoadState("4")
                    .setSize(localFile.getSize()).save();
        } else {
            localFile.setLoadState("1")
                    .setSize(localFile.getSize()).save();
        }

        // 刷新适配器显示新的加载状态
        WatchActivity.invokeRefreshFileAdapter(loadRunnable.clickListener.adapter.activity, loadRunnable.position);
        // 打开完整文件
        WatchActivity.invokeOpenAllFile(loadRunnable.clickListener.adapter.activity, localFile, loadRunnable.clickListener.holder.roundImageView);
    }

    /**
     * Failure marks the tapped file held by the click listener and saves only its state, leaving
     * its size untouched.
     */
    @Override
    public void onError(String errorMessage) {
        // 设置文件加载失败状态
        loadRunnable.clickListener.file.setLoadState("6").save();
        // 刷新适配器显示错误状态
        WatchActivity.invokeRefreshFileAdapter(loadRunnable.clickListener.adapter.activity, loadRunnable.position);
    }
}
