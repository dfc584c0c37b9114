/*
 * Parcels two 32-byte values, x then y, each as a length-prefixed array that is read back into
 * buffers the object already owns.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_SM2_PUBKEY implements Parcelable{
	public byte x[] = new byte[32];        /*椭圆曲线参数x*/
	public byte y[] = new byte[32];        /*椭圆曲线参数y*/
	
	public void readFromParcel(Parcel source) {
		source.readByteArray(x);
		// The read order must match writeToParcel. Since both arrays are 32 bytes, a swap would
		// not fail; it would exchange x and y.
		source.readByteArray(y);
	}
	
	public static final Parcelable.Creator<XDJA_SM2_PUBKEY> CREATOR = new Parcelable.Creator<XDJA_SM2_PUBKEY>() {
		@Override
		public XDJA_SM2_PUBKEY createFromParcel(Parcel source) {
			XDJA_SM2_PUBKEY info = new XDJA_SM2_PUBKEY();
			info.readFromParcel(source);
			return info;
		}

		@Override
		public XDJA_SM2_PUBKEY[] newArray(int size) {
			return new XDJA_SM2_PUBKEY[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(x);
		dest.writeByteArray(y);
	}
}
