/*
 * Starts the normal load of the tapped attachment after AttachmentClickListener's 500 ms delay. It
 * passes the activity's attachment list, the file, the group key id and the command mail flag to
 * AttachmentNormalLoader with a NormalLoadCallback. The position is kept so the callback refreshes
 * the right row.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.kit.AttachmentNormalLoader;

/**
 * 正常附件加载的运行任务类
 */
public class NormalLoadRunnable implements Runnable {
    public final AttachmentClickListener clickListener;
    public final int position;

    public NormalLoadRunnable(AttachmentClickListener clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public void run() {
        WatchActivity activity = clickListener.adapter.activity;
        // 调用AttachmentNormalLoader加载附件
        AttachmentNormalLoader.handleAttachment(activity.attachmentFiles2, clickListener.file,
                WatchActivity.getGroupKeyId(activity), WatchActivity.isCommandMail(clickListener.adapter.activity), new NormalLoadCallback(this));
    }
}
