/*
 * Immutable event bundling one folder's sync result: changed messages, UIDs deleted on the server,
 * and the folder name. The array and the list are stored without copying.
 */
package com.sd.quantum.email.event;

import com.sd.quantum.email.kit.Message;

import java.util.List;

/**
 * 文件夹同步结果：a 为新增/更新的邮件，b 为已在服务器删除的 UID，c 为文件夹名
 */
public class MessageUpdateEvent {
    public final List<Message> a;
    public final long[] b;
    public final String c;

    public MessageUpdateEvent(List<Message> a, long[] b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
