/*
 * Mutable data object for one server message: UID, folder and account, headers, body text, flags
 * and custom header values. Almost every setter returns this, so a message can be filled in one
 * chained expression. compareTo orders by UID only, newest first. The nested classes group sender,
 * recipients, send time and flags. Their setters also chain, except those in User.
 */
package com.sd.quantum.email.kit;

import java.util.List;

/**
 * 从服务器读到的邮件（列表按 UID 从新到旧排序）
 */
public class Message implements Comparable<Message> {
    /**
     * Server UID within its folder, and the only field compareTo looks at.
     */
    private long uid;
    private String folderName;
    private String account;
    private String subject;
    private SentDate sentDate;
    private Sender sender;
    private Recipients recipients;
    private Flags flags;
    private String text_content;
    private boolean text_loaded;
    private int text_length;
    /**
     * This field and the ones after it hold the same custom header values that MessageHeaderResult
     * carries for a UID.
     */
    private String groupKeyId;
    private int emailType;
    private String readFired;
    private String xUUID;
    private int attachmentCount;
    private String xForward;
    private String fid;

    @Override
    public int compareTo(Message other) {
        // The arguments are reversed to sort in descending order: UIDs 5 and 9 compare as 9 before
        // 5, so Collections.sort puts the newest first. Two messages with the same UID compare as
        // equal, even when their folders differ.
        return Long.compare(other.uid, uid);
    }

    public long getUID() {
        return uid;
    }

    public Message setUID(long uid) {
        this.uid = uid;
        return this;
    }

    public String getFolderName() {
        return folderName;
    }

    public Message setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public Message setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public Message setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public SentDate getSentDate() {
        return sentDate;
    }

    public Message setSentDate(SentDate sentDate) {
        this.sentDate = sentDate;
        return this;
    }

    public Sender getSender() {
        return sender;
    }

    public Message setSender(Sender sender) {
        this.sender = sender;
        return this;
    }

    public Recipients getRecipients() {
        return recipients;
    }

    public Message setRecipients(Recipients recipients) {
        this.recipients = recipients;
        return this;
    }

    public Flags getFlags() {
        return flags;
    }

    public Message setFlags(Flags flags) {
        this.flags = flags;
        return this;
    }

    public String getText_content() {
        return text_content;
    }

    public Message setText_content(String text_content) {
        this.text_content = text_content;
        return this;
    }

    public boolean isText_loaded() {
        return text_loaded;
    }

    public Message setText_loaded(boolean text_loaded) {
        this.text_loaded = text_loaded;
        return this;
    }

    public int getText_length() {
        return text_length;
    }

    public Message setText_length(int text_length) {
        this.text_length = text_length;
        return this;
    }

    public String getGroupKeyId() {
        return groupKeyId;
    }

    public Message setGroupKeyId(String groupKeyId) {
        this.groupKeyId = groupKeyId;
        return this;
    }

    public int getEmailType() {
        return emailType;
    }

    public Message setEmailType(int emailType) {
        this.emailType = emailType;
        return this;
    }

    public String getReadFired() {
        return readFired;
    }

    public Message setReadFired(String readFired) {
        this.readFired = readFired;
        return this;
    }

    public String getxUUID() {
        return xUUID;
    }

    public Message setxUUID(String xUUID) {
        this.xUUID = xUUID;
        return this;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public Message setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
        return this;
    }

    public String getXForward() {
        return xForward;
    }

    public Message setXForward(String xForward) {
        this.xForward = xForward;
        return this;
    }

    public String getFid() {
        return fid;
    }

    public Message setFid(String fid) {
        this.fid = fid;
        return this;
    }

    /**
     * 邮件地址与昵称
     */
    public static class User {
        /**
         * Plain address holder; unlike the other setters in this file, its setters return nothing
         * and cannot be chained.
         */
        private String address;
        private String nickname;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * Subclass with no fields of its own, so a sender is typed apart from recipients.
     */
    public static class Sender extends User {
    }

    /**
     * 收件人、抄送与密送
     */
    public static class Recipients {
        /**
         * Each list stays null until its setter is called.
         */
        private List<To> toList;
        private List<Cc> ccList;
        private List<Bc> bcList;

        public List<To> getToList() {
            return toList;
        }

        public Recipients setToList(List<To> toList) {
            this.toList = toList;
            return this;
        }

        public List<Cc> getCcList() {
            return ccList;
        }

        public Recipients setCcList(List<Cc> ccList) {
            this.ccList = ccList;
            return this;
        }

        public List<Bc> getBcList() {
            return bcList;
        }

        public Recipients setBccList(List<Bc> bcList) {
            this.bcList = bcList;
            return this;
        }

        /**
         * These three empty subclasses only keep To, Cc and Bcc entries apart by type.
         */
        public static class To extends User {
        }

        public static class Cc extends User {
        }

        public static class Bc extends User {
        }
    }

    /**
     * 发送时间：显示文本与毫秒
     */
    public static class SentDate {
        private String text;
        /**
         * The numeric time is stored beside the display text; nothing here derives one from the
         * other, so both have to be set.
         */
        private long millisecond;

        public String getText() {
            return text;
        }

        public SentDate setText(String text) {
            this.text = text;
            return this;
        }

        public long getMillisecond() {
            return millisecond;
        }

        public SentDate setMillisecond(long millisecond) {
            this.millisecond = millisecond;
            return this;
        }
    }

    /**
     * 已读与星标
     */
    public static class Flags {
        /**
         * Both flags are false until set.
         */
        private boolean read;
        private boolean star;

        public boolean isRead() {
            return read;
        }

        public Flags setRead(boolean read) {
            this.read = read;
            return this;
        }

        public boolean isStar() {
            return star;
        }

        public Flags setStar(boolean star) {
            this.star = star;
            return this;
        }
    }
}
