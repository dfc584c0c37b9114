/*
 * Holds one AI reply as a message id and its text, both public and null until set, with plain
 * accessors.
 */
package com.sd.quantum.email.bean;

public class AIResultBean {
    public String message_id;
    public String text;

    public String getMessage_id() {
        return message_id;
    }

    public String getText() {
        return text;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
