/*
 * Holds one mail message as a LitePal model, so its fields map to table columns, and it carries
 * lists of related file, To, Cc and Bc records. Every setter returns this, so a message can be
 * built in one chained expression. Several boolean flags record how far the body and files have
 * been fetched and processed. getText hides a null body behind an empty string. compareTo orders
 * messages by sendDateMillis alone, so sorting a list puts the newest message first.
 */
package com.sd.quantum.email.table;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class LocalMsg extends LitePalSupport implements Comparable<LocalMsg> {
    private String uuid;
    private String account;
    private String fid;
    private String folderName;
    /**
     * Exposed through getUID and setUID rather than getUid and setUid, unlike LocalRichImg's uid.
     */
    private long uid;
    private String senderAddress;
    private String senderNickname;
    private String recipientAddress;
    private String recipientNickname;
    private String subject;
    /**
     * Kept as a String, so callers must parse it before doing any arithmetic on it.
     */
    private String attachmentCount;
    private boolean read;
    private boolean stared;
    /**
     * A free-form date string kept next to sendDateMillis. Only sendDateMillis takes part in
     * ordering.
     */
    private String date;
    private String readFired;

    private String summary;

    private String text;
    private String encodeText;
    /**
     * These three flags default to false on a new instance and change only through their setters.
     */
    private boolean text_loaded;
    private boolean text_decoded;
    private boolean file_loaded;

    private boolean cached;

    private String type;
    private String groupKeyId;
    private String commandKey;
    private int emailType;

    /**
     * The sole sort key used by compareTo. A message whose value is never set keeps 0 and sorts
     * after every message with a positive time.
     */
    private long sendDateMillis;

    private String salt;

    private String xForward;

    /**
     * Set separately from text; setText does not update it.
     */
    private long text_length;

    /**
     * These four lists start empty rather than null, so a fresh message can be iterated without a
     * null check. Their setters store whatever reference is passed, including null.
     */
    private List<LocalFile> localFileList = new ArrayList<>();

    private List<LocalTo> toList = new ArrayList<>();

    private List<LocalCc> ccList = new ArrayList<>();

    private List<LocalBc> bcList = new ArrayList<>();

    public String getAccount() {
        return account;
    }

    public String getAttachmentCount() {
        return attachmentCount;
    }

    public List<LocalBc> getBcList() {
        return bcList;
    }

    public List<LocalCc> getCcList() {
        return ccList;
    }

    public String getCommandKey() {
        return commandKey;
    }

    public String getDate() {
        return date;
    }

    public int getEmailType() {
        return emailType;
    }

    public String getEncodeText() {
        return encodeText;
    }

    public String getFid() {
        return fid;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getGroupKeyId() {
        return groupKeyId;
    }

    public List<LocalFile> getLocalFileList() {
        return localFileList;
    }

    public String getReadFired() {
        return readFired;
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public String getRecipientNickname() {
        return recipientNickname;
    }

    public String getSalt() {
        return salt;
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

    /**
     * Returns "" instead of null, so callers can use length or concatenate without checking. A
     * null body and an empty body therefore look the same to callers.
     */
    public String getText() {
        if(text == null){
            return "";
        }else{
            return text;
        }
    }

    public long getText_length() {
        return text_length;
    }

    public List<LocalTo> getToList() {
        return toList;
    }

    public String getType() {
        return type;
    }

    public long getUID() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getXForward() {
        return xForward;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isFile_loaded() {
        return file_loaded;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Reads the field declared just after toString. It defaults to false.
     */
    public boolean isSameMailServer() {
        return sameMailServer;
    }

    public boolean isStared() {
        return stared;
    }

    public boolean isText_decoded() {
        return text_decoded;
    }

    public boolean isText_loaded() {
        return text_loaded;
    }

    /**
     * Chained setters, e.g. new LocalMsg().setAccount(a).setUID(5).setRead(true), each return this
     * same instance.
     */
    public LocalMsg setAccount(String account) {
        this.account = account;
        return this;
    }

    public LocalMsg setAttachmentCount(String attachmentCount) {
        this.attachmentCount = attachmentCount;
        return this;
    }

    /**
     * Assigns the caller's list reference directly. Later changes the caller makes to that list
     * show up in this message.
     */
    public LocalMsg setBcList(List<LocalBc> bcList) {
        this.bcList = bcList;
        return this;
    }

    public LocalMsg setCached(boolean cached) {
        this.cached = cached;
        return this;
    }

    public LocalMsg setCcList(List<LocalCc> ccList) {
        this.ccList = ccList;
        return this;
    }

    public LocalMsg setCommandKey(String commandKey) {
        this.commandKey = commandKey;
        return this;
    }

    public LocalMsg setDate(String date) {
        this.date = date;
        return this;
    }

    public LocalMsg setEmailType(int emailType) {
        this.emailType = emailType;
        return this;
    }

    public LocalMsg setEncodeText(String encodeText) {
        this.encodeText = encodeText;
        return this;
    }

    public LocalMsg setFid(String fid) {
        this.fid = fid;
        return this;
    }

    public LocalMsg setFile_loaded(boolean file_loaded) {
        this.file_loaded = file_loaded;
        return this;
    }

    public LocalMsg setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public LocalMsg setGroupKeyId(String groupKeyId) {
        this.groupKeyId = groupKeyId;
        return this;
    }

    public LocalMsg setLocalFileList(List<LocalFile> localFileList) {
        this.localFileList = localFileList;
        return this;
    }

    public LocalMsg setRead(boolean read) {
        this.read = read;
        return this;
    }

    public LocalMsg setReadFired(String readFired) {
        this.readFired = readFired;
        return this;
    }

    public LocalMsg setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
        return this;
    }

    public LocalMsg setRecipientNickname(String recipientNickname) {
        this.recipientNickname = recipientNickname;
        return this;
    }

    public LocalMsg setSalt(String salt) {
        this.salt = salt;
        return this;
    }

    public LocalMsg setSameMailServer(boolean sameMailServer) {
        this.sameMailServer = sameMailServer;
        return this;
    }

    public LocalMsg setSendDateMillis(long sendDateMillis) {
        this.sendDateMillis = sendDateMillis;
        return this;
    }

    public LocalMsg setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
        return this;
    }

    public LocalMsg setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
        return this;
    }

    public LocalMsg setStared(boolean stared) {
        this.stared = stared;
        return this;
    }

    public LocalMsg setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public LocalMsg setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    /**
     * Accepts null; getText turns it back into "".
     */
    public LocalMsg setText(String text) {
        this.text = text;
        return this;
    }

    public LocalMsg setText_decoded(boolean text_decoded) {
        this.text_decoded = text_decoded;
        return this;
    }

    public LocalMsg setText_length(long text_length) {
        this.text_length = text_length;
        return this;
    }

    public LocalMsg setText_loaded(boolean text_loaded) {
        this.text_loaded = text_loaded;
        return this;
    }

    public LocalMsg setToList(List<LocalTo> toList) {
        this.toList = toList;
        return this;
    }

    public LocalMsg setType(String type) {
        this.type = type;
        return this;
    }

    public LocalMsg setUID(long uid) {
        this.uid = uid;
        return this;
    }

    public LocalMsg setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public LocalMsg setXForward(String xForward) {
        this.xForward = xForward;
        return this;
    }



    /**
     * Prints only identity and header fields. Body text, flags and recipient lists are left out of
     * the output.
     */
    @Override
    public String toString() {
        return "LocalMsg{" +
                "uid=" + uid +
                ", uuid='" + uuid + '\'' +
                ", subject='" + subject + '\'' +
                ", senderAddress='" + senderAddress + '\'' +
                ", senderNickname='" + senderNickname + '\'' +
                ", folderName='" + folderName + '\'' +
                ", account='" + account + '\'' +
                '}';
    }

    private boolean sameMailServer;

    /**
     * A public no-argument constructor lets reflection-based code, such as LitePal's query
     * methods, create instances.
     */
    public LocalMsg() {
        super();
    }

    // Sorts newest send date first
    @Override
    public int compareTo(LocalMsg localMsg) {
        // The arguments are swapped, so a larger time sorts earlier. For example, this=100 and
        // other=200 gives compare(200,100)=1, which places this after other. Equal times return 0,
        // and Long.compare avoids the overflow a subtraction could cause.
        return Long.compare(localMsg.getSendDateMillis(), this.getSendDateMillis());
    }
}
