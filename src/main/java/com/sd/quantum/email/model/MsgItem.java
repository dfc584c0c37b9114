/*
 * Holds one message's header fields, read and star flags, summary state, encrypted text and size,
 * and the sender plus recipients as LocalTo entries. Every setter except setMailType returns this,
 * so an item can be filled in one chained expression. setMailType returns void and needs its own
 * statement.
 */
package com.sd.quantum.email.model;

import com.sd.quantum.email.table.LocalTo;

import java.util.ArrayList;
import java.util.List;

/**
 * Values are stored exactly as passed; no setter validates or copies its argument.
 */
public class MsgItem {
    /**
     * 邮件uid
     */
    private long uid;
    /**
     * 邮件主题
     */
    private String subject;
    /**
     * 发送日期
     */
    private String date;
    /**
     * 发送日期时间戳
     */
    private long sendDateMillis;
    /**
     * 发送人
     */
    private String senderNickname;
    /**
     * 发送人地址
     */
    private String senderAddress;
    /**
     * 发送人 + 所有的收件人
     */
    private List<LocalTo> allRecipientsList = new ArrayList<>();
    /**
     * 发送人域名
     */
    private String dfMail;
    /**
     * 邮件类型
     */
    private int emailType;
    /**
     * 是否已读
     */
    private boolean read;
    /**
     * 收发状态
     */
    private int readStatus;
    /**
     * 邮件uuid
     */
    private String uuid;
    /**
     * 置灰邮件
     */
    private boolean disableForward;
    /**
     * 摘要文本
     */
    private String summary;
    /**
     * 是否处于加载摘要中
     */
    private boolean summaryLoading;
    /**
     * 星标邮件
     */
    private boolean stared;
    /**
     * 是否同邮件服务器
     */
    private boolean sameMailServer;
    /**
     * 附件数量
     */
    private String attachmentCount;
    /**
     * 群组id
     */
    private String groupKeyId;
    /**
     * 文件夹名称
     */
    private String folderName;
    /**
     * 密文邮件的密文文本
     */
    private String encodeText;
    /**
     * 密状态下邮件大小
     */
    private long text_length;
    /**
     * 邮件类型
     */
    private String mailType = "4";

    /**
     * Returns the stored list itself, so adding to it changes this item. It starts as an empty
     * ArrayList and is null only if setAllRecipientsList is given null.
     */
    public List<LocalTo> getAllRecipientsList() {
        return allRecipientsList;
    }

    public String getAttachmentCount() {
        return attachmentCount;
    }

    public String getDate() {
        return date;
    }

    public String getDfMail() {
        return dfMail;
    }

    public int getEmailType() {
        return emailType;
    }

    public String getEncodeText() {
        return encodeText;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getGroupKeyId() {
        return groupKeyId;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public long getSendDateMillis() {
        return sendDateMillis;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public long getText_length() {
        return text_length;
    }

    /**
     * Returns the raw uid, which is 0 until setUID is called.
     */
    public long getUID() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isDisableForward() {
        return disableForward;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isSameMailServer() {
        return sameMailServer;
    }

    public boolean isStared() {
        return stared;
    }

    public boolean isSummaryLoading() {
        return summaryLoading;
    }

    /**
     * Replaces the list reference rather than copying its elements, so later changes to the
     * caller's list show here too.
     */
    public MsgItem setAllRecipientsList(List<LocalTo> item) {
        this.allRecipientsList = item;
        return this;
    }

    /**
     * The attachment count is kept as a String and returned as stored; it is null until set.
     */
    public MsgItem setAttachmentCount(String item) {
        this.attachmentCount = item;
        return this;
    }

    public MsgItem setDate(String item) {
        this.date = item;
        return this;
    }

    public MsgItem setDfMail(String item) {
        this.dfMail = item;
        return this;
    }

    public MsgItem setDisableForward(boolean item) {
        this.disableForward = item;
        return this;
    }

    /**
     * emailType and readStatus are plain ints with no range check, and both default to 0.
     */
    public MsgItem setEmailType(int item) {
        this.emailType = item;
        return this;
    }

    public MsgItem setEncodeText(String item) {
        this.encodeText = item;
        return this;
    }

    public MsgItem setFolderName(String item) {
        this.folderName = item;
        return this;
    }

    public MsgItem setGroupKeyId(String item) {
        this.groupKeyId = item;
        return this;
    }

    public MsgItem setRead(boolean item) {
        this.read = item;
        return this;
    }

    public MsgItem setReadStatus(int item) {
        this.readStatus = item;
        return this;
    }

    public MsgItem setSameMailServer(boolean item) {
        this.sameMailServer = item;
        return this;
    }

    /**
     * sendDateMillis is independent of date: setting one does not update the other, so callers
     * must keep them in step.
     */
    public MsgItem setSendDateMillis(long item) {
        this.sendDateMillis = item;
        return this;
    }

    public MsgItem setSenderAddress(String item) {
        this.senderAddress = item;
        return this;
    }

    public MsgItem setSenderNickname(String item) {
        this.senderNickname = item;
        return this;
    }

    public MsgItem setStared(boolean item) {
        this.stared = item;
        return this;
    }

    public MsgItem setSubject(String item) {
        this.subject = item;
        return this;
    }

    public MsgItem setSummary(String item) {
        this.summary = item;
        return this;
    }

    public MsgItem setSummaryLoading(boolean item) {
        this.summaryLoading = item;
        return this;
    }

    /**
     * text_length defaults to 0 and is not derived from encodeText; callers set it explicitly.
     */
    public MsgItem setText_length(long item) {
        this.text_length = item;
        return this;
    }

    public MsgItem setUID(long item) {
        this.uid = item;
        return this;
    }

    public MsgItem setUuid(String item) {
        this.uuid = item;
        return this;
    }

    /**
     * Returns "4" until setMailType changes it.
     */
    public String getMailType() {
        return mailType;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a setter chain.
     */
    public void setMailType(String mailType) {
        this.mailType = mailType;
    }
}
