/*
 * Plain public-field record for one attachment, plus the uid, uuid, sender, time and folder of its
 * message.
 */
package com.sd.quantum.email.model;

/**
 * @function 附件
 */
public class AttachmentItem {
    public String name; //附件名
    public long size;
    public String type; //附件类型
    public String path; //附件路径
    public long msg_uid;
    public String msg_uuid;
    public String msg_sender;
    public String msg_sender_address;
    public String msg_time;
    public String folder_name;
}
