/*
 * Parcels an RSA private key as an int bit count followed by five byte arrays of 128 bytes each,
 * always in the order p, q, dp, dq, ce. Reading refills the preallocated arrays, so the writing
 * and reading sides must agree on those sizes.
 */
package com.ralvalor.SafeKey;

import android.os.Parcel;
import android.os.Parcelable;

public class XDJA_RSA_PRIKEY implements Parcelable {
	/**
	 * Carried as a plain int and never checked against the array sizes.
	 */
	public int bits;
	public byte p[] = new byte[128];
	public byte q[] = new byte[128];
	public byte dp[] = new byte[128];
	public byte dq[] = new byte[128];
	public byte ce[] = new byte[128];
	
	public void readFromParcel(Parcel source) {
		bits = source.readInt();
		source.readByteArray(p);
		source.readByteArray(q);
		source.readByteArray(dp);
		source.readByteArray(dq);
		// Each array read needs a length prefix of 128; a different-length array on the writing
		// side makes the matching call throw.
		source.readByteArray(ce);
	}
	
	public static final Parcelable.Creator<XDJA_RSA_PRIKEY> CREATOR = new Parcelable.Creator<XDJA_RSA_PRIKEY>() {
		@Override
		public XDJA_RSA_PRIKEY createFromParcel(Parcel source) {
			XDJA_RSA_PRIKEY info = new XDJA_RSA_PRIKEY();
			info.readFromParcel(source);
			return info;
		}

		@Override
		public XDJA_RSA_PRIKEY[] newArray(int size) {
			return new XDJA_RSA_PRIKEY[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bits);
		dest.writeByteArray(p);
		dest.writeByteArray(q);
		dest.writeByteArray(dp);
		dest.writeByteArray(dq);
		dest.writeByteArray(ce);
	}
}
