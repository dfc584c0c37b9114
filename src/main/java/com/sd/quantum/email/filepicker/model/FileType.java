/*
 * Describes a file type by a title, a list of extensions and an icon resource, all fixed at
 * construction. It is Serializable and Parcelable so it can travel inside FileEntity, and its
 * Parcel constructor reads title, extensions and iconRes in the order writeToParcel writes them.
 */
package com.sd.quantum.email.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 附件的文件类型：名称（如 "IMG"）、对应的扩展名和图标
 */
public class FileType implements Serializable, Parcelable {
    private final String title;
    /**
     * The array is stored and returned as given, so a caller that changes its elements also
     * changes this FileType.
     */
    private final String[] extensions;
    private final int iconRes;

    public FileType(String title, String[] extensions, int iconRes) {
        this.title = title;
        this.extensions = extensions;
        this.iconRes = iconRes;
    }

    protected FileType(Parcel in) {
        title = in.readString();
        extensions = in.createStringArray();
        iconRes = in.readInt();
    }

    public static final Creator<FileType> CREATOR = new Creator<FileType>() {
        @Override
        public FileType createFromParcel(Parcel in) {
            return new FileType(in);
        }

        @Override
        public FileType[] newArray(int size) {
            return new FileType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringArray(extensions);
        dest.writeInt(iconRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    // 小写扩展名，不带点
    public String[] getExtensions() {
        return extensions;
    }

    public int getIconRes() {
        return iconRes;
    }
}
