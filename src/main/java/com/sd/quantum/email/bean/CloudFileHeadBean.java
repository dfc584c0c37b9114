/*
 * Describes a cloud file entry: a file key with its version and status, plus a list of nested
 * FidArrBean records. Each record carries an id, a file name, a size and a time, and both levels
 * expose only plain getters and setters.
 */
package com.sd.quantum.email.bean;

import java.util.List;

public class CloudFileHeadBean {

    private String fileKey;
    private int version;
    private int fileKeyStatus;
    /**
     * fidArr is null until set rather than empty, so callers should iterate over it only after a
     * null check.
     */
    private List<FidArrBean> fidArr;

    public String getFileKey() {
        return fileKey;
    }

    public List<FidArrBean> getFidArr() {
        return fidArr;
    }

    public int getFileKeyStatus() {
        return fileKeyStatus;
    }

    public int getVersion() {
        return version;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFidArr(List<FidArrBean> fidArr) {
        this.fidArr = fidArr;
    }

    public void setFileKeyStatus(int fileKeyStatus) {
        this.fileKeyStatus = fileKeyStatus;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class FidArrBean {
        private String fid;
        private String filename;
        /**
         * size is a long, so values above the int maximum of 2,147,483,647 still fit; time is kept
         * as raw text and is never parsed here.
         */
        private long size;
        private String time;

        public String getFid() {
            return fid;
        }

        public String getFilename() {
            return filename;
        }

        public long getSize() {
            return size;
        }

        public String getTime() {
            return time;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
