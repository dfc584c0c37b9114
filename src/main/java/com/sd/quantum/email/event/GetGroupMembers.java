/*
 * Immutable event holding a raw JSON string; the constructor is private, so only create can build
 * one.
 */
package com.sd.quantum.email.event;

/**
 * 群组成员查询结果（content 为 SDK 返回的 JSON）
 */
public class GetGroupMembers {
    public final String content;

    private GetGroupMembers(String content) {
        this.content = content;
    }

    public static GetGroupMembers create(String content) {
        return new GetGroupMembers(content);
    }
}
