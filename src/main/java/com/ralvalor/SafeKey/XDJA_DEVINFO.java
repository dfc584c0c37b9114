/*
 * Device information record passed as a Parcelable. writeToParcel and readFromParcel must keep the
 * same order: card id bytes, COS version bytes, card type as an int, then reserve. CREATOR builds
 * an empty record and fills it through readFromParcel.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备信息结构体
 */
public class XDJA_DEVINFO implements Parcelable {
	public byte cardid[] = new byte[33];        /* 硬件编号，一般为32字节的字符串 */
	public byte cosver[] = new byte[65];        /* COS版本号，不超过64字节的字符串 */
	public short cardtype;                      /* 卡类型 */
	public int reserve;                         /* 保留扩展 */

	public void readFromParcel(Parcel source) {
		// readByteArray fills the existing array and needs the parcel's array to have the same
		// length, 33 here and 65 next, so both sides must keep these sizes.
		source.readByteArray(cardid);
		source.readByteArray(cosver);
		// cardtype was written as an int, so it is narrowed back to a short here.
		cardtype = (short) source.readInt();
		reserve = source.readInt();
	}

	public static final Parcelable.Creator<XDJA_DEVINFO> CREATOR = new Parcelable.Creator<XDJA_DEVINFO>() {
		@Override
		public XDJA_DEVINFO createFromParcel(Parcel source) {
			XDJA_DEVINFO info = new XDJA_DEVINFO();
			info.readFromParcel(source);
			return info;
		}
		@Override
		public XDJA_DEVINFO[] newArray(int size) {
			return new XDJA_DEVINFO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(cardid);
		dest.writeByteArray(cosver);
		// The short is widened to an int on write; readFromParcel narrows it again.
		dest.writeInt(cardtype);
		dest.writeInt(reserve);
	}
}
