/*
 * Immutable event pairing a list of fetched messages with their folder name; the list reference is
 * kept as given.
 */
package com.sd.quantum.email.event;

import com.sd.quantum.email.kit.Message;

import java.util.List;

/**
 * 新拉取到的邮件（a）需要写入本地库，b 为所在文件夹
 */
public class MessageAddEvent {
    public final List<Message> a;
    public final String b;

    public MessageAddEvent(List<Message> a, String b) {
        this.a = a;
        this.b = b;
    }
}
