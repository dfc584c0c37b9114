/*
 * Describes one cloud-stored file entry for LitePal: a numeric uid, an int type, a name, an fid,
 * local and encrypted paths, a size, a file key, an expiry string and a load state. Every setter
 * returns this, so an entry can be filled in one chained expression before it is saved. No setter
 * validates or converts its input, and expire_time stays a raw string.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class LocalCloudFile extends LitePalSupport {
    /**
     * LitePal names the column uid after this field, not after the getUID and setUID accessors.
     */
    private long uid;
    private int type;
    private String name;
    private String fid;
    private String path;
    /**
     * Declared as long, so sizes above the int limit of 2,147,483,647 fit here, unlike
     * LocalFile.size.
     */
    private long size;
    private String fileKey;
    private String encryptPath;
    private String expire_time;
    /**
     * Starts at 0 and changes only through setLoadState; here it is an int, while LocalFile keeps
     * its load state as a String.
     */
    private int loadState = 0;

    public String getEncryptPath() {
        return encryptPath;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getFid() {
        return fid;
    }

    public String getFileKey() {
        return fileKey;
    }

    public int getLoadState() {
        return loadState;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public long getUID() {
        return uid;
    }

    public LocalCloudFile setEncryptPath(String encryptPath) {
        this.encryptPath = encryptPath;
        return this;
    }

    public LocalCloudFile setExpire_time(String expire_time) {
        this.expire_time = expire_time;
        return this;
    }

    public LocalCloudFile setFid(String fid) {
        this.fid = fid;
        return this;
    }

    public LocalCloudFile setFileKey(String fileKey) {
        this.fileKey = fileKey;
        return this;
    }

    public LocalCloudFile setLoadState(int loadState) {
        this.loadState = loadState;
        return this;
    }

    public LocalCloudFile setName(String name) {
        this.name = name;
        return this;
    }

    public LocalCloudFile setPath(String path) {
        this.path = path;
        return this;
    }

    public LocalCloudFile setSize(long size) {
        this.size = size;
        return this;
    }

    public LocalCloudFile setType(int type) {
        this.type = type;
        return this;
    }

    public LocalCloudFile setUID(long uid) {
        this.uid = uid;
        return this;
    }
}
