/*
 * Immutable holder for one message-body read: uid, success flag, content type, text and size are
 * set once in the constructor and read as public final fields.
 */
package com.sd.quantum.email.kit;

/**
 * 读取邮件正文的结果（uid 为 -1 表示读取失败，-2 表示服务器无法提供正文）
 */
public class TextContentResult {

    /**
     * 服务器无法提供正文结构时 JavaMail 异常信息的开头
     */
    public static final String err_unable_load_body = "Unable to load BODY";

    public final long uid;
    public final boolean get_success;
    public final String content_type;
    public final String text_content;
    public final int content_size;

    /**
     * Values are stored without checks, so a null content type or text stays null for readers.
     */
    public TextContentResult(long uid, boolean get_success, String content_type, String text_content, int content_size) {
        this.uid = uid;
        this.get_success = get_success;
        this.content_type = content_type;
        this.text_content = text_content;
        this.content_size = content_size;
    }
}
