/*
 * Parcels one key attribute record: seven single bytes around a fixed 32-byte key buffer, written
 * and read back in declaration order. CREATOR builds an empty instance and fills it through
 * readFromParcel, so any new field must go into both methods at the same position.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_KEY_ATTR implements Parcelable {
	public byte id;               /* 密钥ID */
	public byte type;             /* 密钥类型 */
	public byte use_Acl;            /* 使用权限 */
	public byte update_Acl;         /* 更新权限 */
	public byte key[] = new byte[32];                    /* 解锁密钥 */
	public byte new_state;        /* 密钥对状态(0 为空，1生效，2 更新中) */
	public byte try_num;          /* 重试次数 */
	/**
	 * Java bytes are signed, so mask after shifting. For 0x21, (unlock_role >> 4) & 0x0F gives 2
	 * for the high half and unlock_role & 0x0F gives 1 for the low half.
	 */
	public byte unlock_role;      /* 解锁角色低四位表示外部用户 高四位表示内部用户*/
	public byte len;              /* 密钥长度 更新非对称密钥 */
	
	public void readFromParcel(Parcel source) {
		id = source.readByte();
		type = source.readByte();
		use_Acl = source.readByte();
		update_Acl = source.readByte();
		// The sender must write exactly 32 bytes here, or the read throws rather than truncating.
		source.readByteArray(key);
		new_state = source.readByte();
		try_num = source.readByte();
		unlock_role = source.readByte();
		len = source.readByte();
	}
	
	public static final Parcelable.Creator<XDJA_KEY_ATTR> CREATOR = new Parcelable.Creator<XDJA_KEY_ATTR>() {
		@Override
		public XDJA_KEY_ATTR createFromParcel(Parcel source) {
			XDJA_KEY_ATTR info = new XDJA_KEY_ATTR();
			info.readFromParcel(source);
			return info;
		}
		@Override
		public XDJA_KEY_ATTR[] newArray(int size) {
			return new XDJA_KEY_ATTR[size];
		}
	};

	/**
	 * No file descriptors are carried, hence 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(id);
		dest.writeByte(type);
		dest.writeByte(use_Acl);
		dest.writeByte(update_Acl);
		dest.writeByteArray(key);
		dest.writeByte(new_state);
		dest.writeByte(try_num);
		dest.writeByte(unlock_role);
		dest.writeByte(len);
	}
}
