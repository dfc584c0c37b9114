/*
 * Collects everything needed to build one outgoing or saved message: recipients, subject and body,
 * flags for encrypted and command mail, local and cloud attachments, and reference data. Each
 * setter returns this, so a draft can be built in one chain. Because the class is Serializable,
 * every field, including the address arrays and the File and FileEntity lists, must serialize for
 * a draft to pass through an Intent.
 */
package com.sd.quantum.email.kit;

import com.sd.quantum.email.filepicker.model.FileEntity;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;

/**
 * 待发送或保存的邮件（可随 Intent 传递）
 */
public class Draft implements Serializable {
    private String nickname;
    private Address[] to;
    private Address[] cc;
    private Address[] bcc;
    private String subject;
    private String text;
    private String html;
    private boolean encrypt;
    private boolean commandMail;
    private String commandText;
    private boolean fired;
    // 默认允许转发
    private boolean xForward = true;
    /**
     * When this is not empty, EmailCore.setUUID copies it into an X-Quantum-UUID header on the
     * built message.
     */
    private String xQuantumUUID;
    private List<File> attachmentList;
    private List<FileEntity> cloudList;
    private byte[] fileKey;
    private String fid;
    private String aiContentReply;
    private String originalText;
    private long uid;
    private String folderName;

    /**
     * 地址原样写入，不在此校验，无效地址由发送时的服务器拒绝
     */
    private static Address[] toAddresses(Collection<String> addresses) {
        // The array is sized from the collection and filled in iteration order. An empty
        // collection gives an empty array, and a null collection throws NullPointerException, so
        // callers clear recipients with an empty list.
        Address[] result = new Address[addresses.size()];
        int i = 0;
        for (String address : addresses) {
            InternetAddress ia = new InternetAddress();
            // setAddress stores the string without parsing it, unlike the InternetAddress(String)
            // constructor, so no AddressException can arise here.
            ia.setAddress(address);
            result[i++] = ia;
        }
        return result;
    }

    public String getNickname() {
        return nickname;
    }

    public Draft setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public Address[] getTo() {
        return to;
    }

    /**
     * Replaces the previous recipients. The strings are converted now, so later changes to the
     * collection are not seen.
     */
    public Draft setTo(Collection<String> to) {
        this.to = toAddresses(to);
        return this;
    }

    public Address[] getCc() {
        return cc;
    }

    public Draft setCc(Collection<String> cc) {
        this.cc = toAddresses(cc);
        return this;
    }

    public Address[] getBcc() {
        return bcc;
    }

    public Draft setBcc(Collection<String> bcc) {
        this.bcc = toAddresses(bcc);
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public Draft setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public String getText() {
        return text;
    }

    public Draft setText(String text) {
        this.text = text;
        return this;
    }

    public String getHTML() {
        return html;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public Draft setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public boolean isCommandMail() {
        return commandMail;
    }

    public Draft setCommandMail(boolean commandMail) {
        this.commandMail = commandMail;
        return this;
    }

    public String getCommandText() {
        return commandText;
    }

    public Draft setCommandText(String commandText) {
        this.commandText = commandText;
        return this;
    }

    public boolean isFired() {
        return fired;
    }

    public Draft setFired(boolean fired) {
        this.fired = fired;
        return this;
    }

    public boolean getXForward() {
        return xForward;
    }

    public Draft setXForward(boolean xForward) {
        this.xForward = xForward;
        return this;
    }

    public String getxQuantumUUID() {
        return xQuantumUUID;
    }

    public Draft setxQuantumUUID(String xQuantumUUID) {
        this.xQuantumUUID = xQuantumUUID;
        return this;
    }

    public List<File> getAttachmentList() {
        return attachmentList;
    }

    public Draft setAttachmentList(List<File> attachmentList) {
        this.attachmentList = attachmentList;
        return this;
    }

    public List<FileEntity> getCloudList() {
        return cloudList;
    }

    public Draft setCloudList(List<FileEntity> cloudList) {
        this.cloudList = cloudList;
        return this;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show up in the draft.
     */
    public byte[] getFileKey() {
        return fileKey;
    }

    public Draft setFileKey(byte[] fileKey) {
        this.fileKey = fileKey;
        return this;
    }

    public String getFid() {
        return fid;
    }

    public Draft setFid(String fid) {
        this.fid = fid;
        return this;
    }

    public String getAiContentReply() {
        return aiContentReply;
    }

    public Draft setAiContentReply(String aiContentReply) {
        this.aiContentReply = aiContentReply;
        return this;
    }

    public String getOriginalText() {
        return originalText;
    }

    public Draft setOriginalText(String originalText) {
        this.originalText = originalText;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public Draft setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public String getFolderName() {
        return folderName;
    }

    public Draft setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }
}
