/*
 * Immutable event whose single boolean is fixed at construction.
 */
package com.sd.quantum.email.event;

/**
 * 邮件列表进入或退出批量选择模式
 */
public class BatchModeEvent {
    public final boolean batchMode;

    public BatchModeEvent(boolean batchMode) {
        this.batchMode = batchMode;
    }
}
