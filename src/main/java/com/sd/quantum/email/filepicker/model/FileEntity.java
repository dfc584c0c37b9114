/*
 * Holds one attachment chosen while composing mail as plain fields with getters and setters. It
 * can travel two ways: Java serialization covers every field including the nested FileType, while
 * the Parcelable path rebuilds an object by reading fields in the same order writeToParcel writes
 * them. cloudType and uploadState are plain ints whose meanings are noted beside them, and nothing
 * here checks their ranges.
 */
package com.sd.quantum.email.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 写邮件时选择的附件：本地附件，或已上传的云附件（fid、上传时间）；
 * 随草稿序列化，也作为 Parcelable 列表传给上传云附件页
 */
public class FileEntity implements Serializable, Parcelable {
    private String name;
    private String path;
    private long size;
    // 1 云附件，0 普通附件
    private int cloudType;
    // 0 待上传（加密中），1 上传中，2 已上传，3 上传失败
    private int uploadState;
    private int progress;
    private String fid;
    private String time;
    private String remoteUrl;
    private FileType fileType;

    public FileEntity() {
    }

    /**
     * Reads name, path, size, cloudType, uploadState, progress, fid, time, remoteUrl and fileType
     * in exactly the order writeToParcel writes them. Adding or moving a field in only one of the
     * two methods shifts every later read, so for example size would be read from bytes written
     * for a string.
     */
    protected FileEntity(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        cloudType = in.readInt();
        uploadState = in.readInt();
        progress = in.readInt();
        fid = in.readString();
        time = in.readString();
        remoteUrl = in.readString();
        // A null fileType survives the round trip because writeParcelable writes a null marker and
        // readParcelable then returns null. The FileType class loader is passed so the nested
        // object can be rebuilt.
        fileType = in.readParcelable(FileType.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this static field; the platform uses it to rebuild
     * FileEntity objects and arrays from a Parcel.
     */
    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(cloudType);
        dest.writeInt(uploadState);
        dest.writeInt(progress);
        dest.writeString(fid);
        dest.writeString(time);
        dest.writeString(remoteUrl);
        dest.writeParcelable(fileType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    // 云附件的唯一文件编码（上传成功后由服务器返回）
    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    // 云附件中转存储服务器地址
    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    // 文件类型，未识别时为 null
    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }
}
