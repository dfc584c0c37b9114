/*
 * Parcels an RSA public key as bits, then the 256-byte m, then the int e. readFromParcel restores
 * the same three values in the same order, filling a preallocated buffer for m.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_RSA_PUBKEY implements Parcelable {
	public int bits;                                           /*长度*/
	public byte m[] = new byte[256];                  /*模数*/
	public int e;
	
	public void readFromParcel(Parcel source) {
		bits = source.readInt();
		// m is filled in place and must arrive as exactly 256 bytes; bits plays no part in sizing
		// it.
		source.readByteArray(m);
		e = source.readInt();
	}

	public static final Parcelable.Creator<XDJA_RSA_PUBKEY> CREATOR = new Parcelable.Creator<XDJA_RSA_PUBKEY>() {
		@Override
		public XDJA_RSA_PUBKEY createFromParcel(Parcel source) {
			XDJA_RSA_PUBKEY info = new XDJA_RSA_PUBKEY();
			info.readFromParcel(source);
			return info;
		}

		@Override
		public XDJA_RSA_PUBKEY[] newArray(int size) {
			return new XDJA_RSA_PUBKEY[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bits);
		// m goes between the two ints, so the reader must take it second.
		dest.writeByteArray(m);
		dest.writeInt(e);
	}
}
