/*
 * Parcels a single 32-byte value d as a length-prefixed byte array, which readFromParcel copies
 * back into the buffer the object already owns.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_SM2_PRIKEY implements Parcelable {
	public byte d[] = new byte[32];
	
	public void readFromParcel(Parcel source) {
		// Throws if the parcel holds anything other than a 32-byte array, including a null array,
		// which is written as length -1.
		source.readByteArray(d);
	}
	
	public static final Parcelable.Creator<XDJA_SM2_PRIKEY> CREATOR = new Parcelable.Creator<XDJA_SM2_PRIKEY>() {
		@Override
		public XDJA_SM2_PRIKEY createFromParcel(Parcel source) {
			XDJA_SM2_PRIKEY info = new XDJA_SM2_PRIKEY();
			info.readFromParcel(source);
			return info;
		}

		@Override
		public XDJA_SM2_PRIKEY[] newArray(int size) {
			return new XDJA_SM2_PRIKEY[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(d);
	}
}
