/*
 * Immutable event holding a raw JSON string; the constructor is private, so only create can build
 * one.
 */
package com.sd.quantum.email.event;

/**
 * 群组成员更新结果（json 为 SDK 返回的 JSON）
 */
public class UpdateGroupMembersEvent {
    public final String json;

    private UpdateGroupMembersEvent(String json) {
        this.json = json;
    }

    public static UpdateGroupMembersEvent create(String json) {
        return new UpdateGroupMembersEvent(json);
    }
}
