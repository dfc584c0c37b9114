/*
 * Finishes a successful cloud attachment load on the UI thread. While the activity is alive it
 * closes the progress dialog and opens the file at the loaded path, or shows an error toast if
 * nothing exists there. The entry at the callback's index is then set to load state 3 and saved.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.R;
import com.sd.quantum.email.table.LocalCloudFile;

import java.io.File;

import unnamed.FileUtils;
import unnamed.FolderUtils;

/**
 * 附件加载完成后的运行任务
 * 处理文件打开和状态更新
 */
public class LoadedFileRunnable implements Runnable {
    public final AttachmentLoadCallback callback;
    public final LocalCloudFile localFile;

    public LoadedFileRunnable(AttachmentLoadCallback callback, LocalCloudFile localFile) {
        this.callback = callback;
        this.localFile = localFile;
    }

    @Override
    public void run() {
        if (!callback.activity.isFinishing()) {
            // 关闭加载对话框
            if (callback.cloudFile != null && callback.cloudFile.isShowing()) {
                callback.cloudFile.dismiss();
            }

            // 打开附件文件
            File file = new File(localFile.getPath());
            if (file.exists()) {
                FileUtils.openFile(callback.activity, file, null);
            } else {
                WatchActivity.showErrorToast(callback.activity, FolderUtils.getResString(R.string.cloud_attachment_upload_tip_two), false);
            }
        }
        // This runs even if the activity is finishing or the file was missing, so state 3 is saved
        // whenever the index is within cloudFiles.
        if (callback.index < callback.activity.cloudFiles.size()) {
            callback.activity.cloudFiles.get(callback.index).setLoadState(3);
            callback.activity.cloudFiles.get(callback.index).save();
        }
    }
}
