/*
 * Immutable event that describes a folder operation through three independent flags and a message;
 * nothing stops more than one flag being true. toString prints every field and puts the message in
 * single quotes.
 */
package com.sd.quantum.email.event;

/**
 * 文件夹操作的进度与结果：只提示 / 进行中 / 完成（refresh 为 true 时需刷新文件夹）
 */
public class FolderOperateEvent {
    public final boolean showTip;
    public final boolean inProgress;
    public final boolean refresh;
    public final String message;

    public FolderOperateEvent(boolean showTip, boolean inProgress, boolean refresh, String message) {
        this.showTip = showTip;
        this.inProgress = inProgress;
        this.refresh = refresh;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FolderOperateEvent{showTip=" + showTip + ", inProgress=" + inProgress
                + ", refresh=" + refresh + ", message='" + message + "'}";
    }
}
