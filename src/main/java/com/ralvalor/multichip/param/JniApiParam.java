/*
 * Carries a chip type, a card identifier and a spare string across an Android Parcel.
 * writeToParcel writes an int and then two strings, and the Parcel constructor reads them back in
 * that same order. CREATOR is the hook through which the platform rebuilds instances. All three
 * fields are public and unchecked, and cardId and other may be null.
 */
package com.ralvalor.multichip.param;

import android.os.Parcel;
import android.os.Parcelable;

public class JniApiParam implements Parcelable {

    /** 卡的类型 */
    public int chipType;
    /** 卡的唯一标识 */
    public String cardId;
    /**
     * 后续可能需要扩展的内容,比如蓝牙卡中传入蓝牙的唯一识别码
     */
    public String other;

    /**
     * Each type constant is a distinct power of two: 1, 2, 4 and 8.
     */
    public static final int TYPE_ONBOARD = 1;
    public static final int TYPE_TF = 2;
    public static final int TYPE_BLUETOOTH = 4;
    public static final int TYPE_COVERED = 8;

    public JniApiParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor, because a parcel is read back
        // strictly by position.
        dest.writeInt(this.chipType);
        dest.writeString(this.cardId);
        dest.writeString(this.other);
    }

    public JniApiParam(Parcel in) {
        this.chipType = in.readInt();
        this.cardId = in.readString();
        this.other = in.readString();
    }

    /**
     * The platform calls createFromParcel to rebuild an instance, and newArray to allocate typed
     * arrays of nulls.
     */
    public static final Parcelable.Creator<JniApiParam> CREATOR = new Parcelable.Creator<JniApiParam>() {
        @Override
        public JniApiParam createFromParcel(Parcel source) {
            return new JniApiParam(source);
        }

        @Override
        public JniApiParam[] newArray(int size) {
            return new JniApiParam[size];
        }
    };
}
