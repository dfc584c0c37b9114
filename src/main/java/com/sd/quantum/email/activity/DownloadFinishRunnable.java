/*
 * Decides what follows a finished download, on the UI thread. If the message has a non-empty group
 * key id or is a command mail, the file goes on to key decoding through cloudFileKeyDecodeFor.
 * Otherwise the dialog is closed, the file is opened, and the entry at the index is set to load
 * state 2 and saved.
 */
package com.sd.quantum.email.activity;

import android.text.TextUtils;

import unnamed.FileUtils;

/**
 * 文件下载完成后的操作
 * 1. 处理加密文件的解密
 * 2. 打开已下载的文件
 * 3. 更新文件状态并保存
 */
public class DownloadFinishRunnable implements Runnable {
    public final FileDownloadCallback callback;

    public DownloadFinishRunnable(FileDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 存在群组密钥或为指令邮件时，先进行解密
        if (!TextUtils.isEmpty(WatchActivity.getGroupKeyId(callback.activity)) || WatchActivity.isCommandMail(callback.activity)) {
            // The progress dialog is not closed on this branch, and no load state is written here.
            WatchActivity.cloudFileKeyDecodeFor(callback.activity, callback.cloudFile, callback.index);
        } else {
            // 取消加载对话框
            if (!callback.activity.isFinishing()) {
                if (callback.cloudFile != null && callback.cloudFile.isShowing()) {
                    callback.cloudFile.dismiss();
                }
                // 使用文件打开工具打开下载完成的文件
                FileUtils.openFile(callback.activity, callback.file, null);
            }
            // 更新文件加载状态
            if (callback.index < callback.activity.cloudFiles.size()) {
                callback.activity.cloudFiles.get(callback.index).setLoadState(2);
                callback.activity.cloudFiles.get(callback.index).save();
            }
        }
    }
}
