/*
 * Holds one saved mail draft stored through LitePal and also Serializable, so it can travel as a
 * serialized object. It records the owning account and folder, a draft type, a reply uid, the To,
 * CC and Bcc addresses as single strings, nickname, subject, body text, a save timestamp and two
 * src_ strings. The plain setters return void and assign values directly. toString prints the
 * addressing and identity fields but no body, timestamp or src_ values.
 */
package com.sd.quantum.email.table;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it, and drafts serialized before the change can no longer be read back.
 */
public class LocalDraft extends LitePalSupport implements Comparable<LocalDraft>, Serializable {
    private String uuid;
    private long replyUid;
    private String account;
    private String folderName;
    private int draftType;
    /**
     * Each of addressTo, addressCC and addressBcc is one string, so any list of recipients has to
     * be packed into it by the caller.
     */
    private String addressTo;
    private String addressCC;
    private String addressBcc;
    private String nickname;
    private String subject;
    private String text;
    private long saveDate;
    private String src_forward_enabled;
    private String src_group_key_id;

    public String getAccount() {
        return account;
    }

    public String getAddressBcc() {
        return addressBcc;
    }

    public String getAddressCC() {
        return addressCC;
    }

    public String getAddressTo() {
        return addressTo;
    }

    public int getDraftType() {
        return draftType;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getNickname() {
        return nickname;
    }

    public long getReplyUid() {
        return replyUid;
    }

    public long getSaveDate() {
        return saveDate;
    }

    public String getSrc_forward_enabled() {
        return src_forward_enabled;
    }

    public String getSrc_group_key_id() {
        return src_group_key_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddressBcc(String addressBcc) {
        this.addressBcc = addressBcc;
    }

    public void setAddressCC(String addressCC) {
        this.addressCC = addressCC;
    }

    public void setAddressTo(String addressTo) {
        this.addressTo = addressTo;
    }

    public void setDraftType(int draftType) {
        this.draftType = draftType;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReplyUid(long replyUid) {
        this.replyUid = replyUid;
    }

    public void setSaveDate(long saveDate) {
        this.saveDate = saveDate;
    }

    public void setSrc_forward_enabled(String src_forward_enabled) {
        this.src_forward_enabled = src_forward_enabled;
    }

    public void setSrc_group_key_id(String src_group_key_id) {
        this.src_group_key_id = src_group_key_id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Leaves out text, saveDate, src_forward_enabled and src_group_key_id, so the body text is
     * never part of this output.
     */
    @Override
    public String toString() {
        return "LocalDraft{" +
                "uuid='" + uuid + '\'' +
                ", replyUid=" + replyUid +
                ", account='" + account + '\'' +
                ", folderName='" + folderName + '\'' +
                ", draftType=" + draftType +
                ", addressTo='" + addressTo + '\'' +
                ", addressCC='" + addressCC + '\'' +
                ", addressBcc='" + addressBcc + '\'' +
                ", nickname='" + nickname + '\'' +
                ", subject='" + subject + '\'' +
                '}';
    }

    @Override
    public int compareTo(LocalDraft e) {
        return 0;
    }
}
