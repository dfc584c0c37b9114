/*
 * Moves one file record through an Android Parcel with the same write-then-read pairing as the
 * directory record, but in a different wire order. The 2-byte id goes last, after the type, the
 * size and the three permission bytes. readFromParcel must mirror writeToParcel field for field.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件信息结构体
 */

public class XDJA_FILE implements Parcelable {
    public byte id[] = new byte[ 2 ];               /* 文件ID */
    public byte type;                    /* 文件类型 */
    public short room;                       /* 空间总大小 */
    public byte read_Acl;                  /* 读权限*/
    public byte write_Acl;                   /* 更新权限*/
    public byte use_Acl;                   /* 访问权限*/
    
	public void readFromParcel(Parcel source) {
		// Reads in wire order, not declaration order; moving the id read to the top would misalign
		// every value after it.
		type = source.readByte();
		room = (short) source.readInt();
		read_Acl = source.readByte();
		write_Acl = source.readByte();
		use_Acl = source.readByte();
		source.readByteArray(id);
	}
	
	public static final Parcelable.Creator<XDJA_FILE> CREATOR = new Parcelable.Creator<XDJA_FILE>() {
		@Override
		public XDJA_FILE createFromParcel(Parcel source) {
			XDJA_FILE info = new XDJA_FILE();
			info.readFromParcel(source);
			return info;
		}

		@Override
		public XDJA_FILE[] newArray(int size) {
			return new XDJA_FILE[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(type);
		dest.writeInt(room);
		dest.writeByte(read_Acl);
		dest.writeByte(write_Acl);
		dest.writeByte(use_Acl);
		// id is appended last, so its length prefix must be 2 to match the array the reading side
		// preallocates.
		dest.writeByteArray(id);
	}
}
