package com.sd.quantum.email.event;

import com.sd.quantum.email.table.LocalDraft;

/**
 * 交给草稿悬浮窗服务处理的草稿：a 为 true 保存，false 丢弃；b 为该草稿
 */
public class DraftHandleEvent {
    public final boolean a;
    public final LocalDraft b;

    public DraftHandleEvent(boolean a, LocalDraft b) {
        this.a = a;
        this.b = b;
    }
}
