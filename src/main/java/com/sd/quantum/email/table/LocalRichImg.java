/*
 * Records one image file as a LitePal row. It uses the same account, folderName and uid fields as
 * LocalMsg, so rows can be matched to a message by those values. Alongside them it stores cid, the
 * file's path, name and size, and a src_type string. Setters chain, except setSrc_type.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class LocalRichImg extends LitePalSupport implements Comparable<LocalMsg> {
    private String user;
    private String uuid;
    private String account;
    private String folderName;
    /**
     * Accessed through getUid and setUid here, while LocalMsg uses getUID and setUID for the same
     * kind of value.
     */
    private long uid;
    private String cid;
    private String path;
    private String name;
    /**
     * A long, so sizes beyond the int range fit.
     */
    private long fileSize;
    private String src_type;

    public String getAccount() {
        return account;
    }

    public String getCid() {
        return cid;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSrc_type() {
        return src_type;
    }

    public long getUid() {
        return uid;
    }

    public String getUser() {
        return user;
    }

    public String getUuid() {
        return uuid;
    }

    public LocalRichImg setAccount(String account) {
        this.account = account;
        return this;
    }

    public LocalRichImg setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public LocalRichImg setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public LocalRichImg setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public LocalRichImg setName(String name) {
        this.name = name;
        return this;
    }

    public LocalRichImg setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Returns void, so it must be called as its own statement rather than inside a setter chain.
     */
    public void setSrc_type(String src_type) {
        this.src_type = src_type;
    }

    public LocalRichImg setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public LocalRichImg setUser(String user) {
        this.user = user;
        return this;
    }

    public LocalRichImg setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Lists every field except src_type.
     */
    @Override
    public String toString() {
        return "LocalRichImg{" +
                "user='" + user + '\'' +
                ", uuid='" + uuid + '\'' +
                ", account='" + account + '\'' +
                ", folderName='" + folderName + '\'' +
                ", uid=" + uid +
                ", cid='" + cid + '\'' +
                ", path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", fileSize=" + fileSize +
                '}';
    }

    /**
     * Ignores its argument and returns 0.
     */
    @Override
    public int compareTo(LocalMsg localMsg) {
        return 0;
    }
}
