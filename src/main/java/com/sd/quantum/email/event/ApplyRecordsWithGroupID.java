/*
 * Immutable event that can only be built through create, which stores the same response string in
 * both content and json.
 */
package com.sd.quantum.email.event;

/**
 * 群组密钥申请（阅读）记录查询结果，content 与 json 都是 SDK 返回的 JSON
 */
public class ApplyRecordsWithGroupID {
    public final String content;
    public final String json;

    private ApplyRecordsWithGroupID(String response) {
        this.content = response;
        this.json = response;
    }

    public static ApplyRecordsWithGroupID create(String response) {
        return new ApplyRecordsWithGroupID(response);
    }
}
