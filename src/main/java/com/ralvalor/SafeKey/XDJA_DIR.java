/*
 * Carries one directory record through an Android Parcel. writeToParcel flattens the fields in a
 * fixed order, and CREATOR builds a fresh object and fills it through readFromParcel, which must
 * read the fields back in exactly that order. The two byte arrays are created with the object at
 * fixed sizes, so the sender and receiver must agree on their lengths.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 目录信息结构体
 */

public class XDJA_DIR implements Parcelable {
    public byte id[] =new byte[ 2 ];              /* 目录ID */
    public byte type;                        /* 目录类型 */
    public short room;                        /* 目录空间总大小 */
    public byte create_Acl;                      /* 创建权限 */
    public byte delete_Acl;                      /* 删除权限*/
    public byte key_Acl;                         /* 密钥权限*/
    public byte name[] = new byte[ 8 ];                /* 名称缓存 */
    
	/**
	 * Refills this instance in place. Each readByteArray copies into the existing array and throws
	 * if the length in the parcel differs, so id must arrive as 2 bytes and name as 8.
	 */
	public void readFromParcel(Parcel source) {
		source.readByteArray(id);
		type = source.readByte();
		// room travels as an int, and the cast restores the short: a room of -1 widens to int -1
		// and narrows back unchanged.
		room = (short) source.readInt();
		create_Acl = source.readByte();
		delete_Acl = source.readByte();
		key_Acl = source.readByte();
		source.readByteArray(name);
	}
	
	public static final Parcelable.Creator<XDJA_DIR> CREATOR = new Parcelable.Creator<XDJA_DIR>() {
		@Override
		public XDJA_DIR createFromParcel(Parcel source) {
			XDJA_DIR info = new XDJA_DIR();
			info.readFromParcel(source);
			return info;
		}
		@Override
		public XDJA_DIR[] newArray(int size) {
			return new XDJA_DIR[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeByteArray writes the length before the bytes; an id of another length still writes,
		// but readFromParcel on the other side would throw.
		dest.writeByteArray(id);
		dest.writeByte(type);
		dest.writeInt(room);
		dest.writeByte(create_Acl);
		dest.writeByte(delete_Acl);
		dest.writeByte(key_Acl);
		dest.writeByteArray(name);
	}
}
