/*
 * Parcels six 32-byte elliptic-curve values, written and read in the fixed order p, a, b, n, x, y.
 * Each array is sent as a length prefix plus its bytes, and readFromParcel copies into the arrays
 * created with the object, so all six must stay 32 bytes long on both sides.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_SM2_PARAM implements Parcelable {
	public byte p[] = new byte[32];        /*椭圆曲线参数p*/
	public byte a[] = new byte[32];        /*椭圆曲线参数a*/
	public byte b[] = new byte[32];        /*椭圆曲线参数b*/
	public byte n[] = new byte[32];        /*椭圆曲线参数n*/
	public byte x[] = new byte[32];        /*椭圆曲线参数x*/
	public byte y[] = new byte[32];        /*椭圆曲线参数y*/
	
	public void readFromParcel(Parcel source) {
		source.readByteArray(p);
		source.readByteArray(a);
		source.readByteArray(b);
		source.readByteArray(n);
		source.readByteArray(x);
		// Reading y last matches writeToParcel. Because every array has the same length, swapping
		// any two reads would raise no error but would silently exchange those values.
		source.readByteArray(y);
	}
	
	public static final Parcelable.Creator<XDJA_SM2_PARAM> CREATOR = new Parcelable.Creator<XDJA_SM2_PARAM>() {
		@Override
		public XDJA_SM2_PARAM createFromParcel(Parcel source) {
			XDJA_SM2_PARAM info = new XDJA_SM2_PARAM();
			info.readFromParcel(source);
			return info;
		}

		@Override
		public XDJA_SM2_PARAM[] newArray(int size) {
			return new XDJA_SM2_PARAM[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(p);
		dest.writeByteArray(a);
		dest.writeByteArray(b);
		dest.writeByteArray(n);
		dest.writeByteArray(x);
		dest.writeByteArray(y);
	}
}
