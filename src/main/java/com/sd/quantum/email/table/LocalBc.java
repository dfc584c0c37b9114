/*
 * Holds one address entry with a display nickname, revocation and selection flags and a linked
 * LocalMsg, stored through LitePal and passed between Android components as a Parcelable. The
 * address, nickname and message setters return this so they can be chained, while the two flag
 * setters return void. Only address, nickname and, from API 29 on, isSelect go through a Parcel.
 * CREATOR rebuilds each instance with the Parcel constructor, which must read fields in the same
 * order writeToParcel writes them.
 */
package com.sd.quantum.email.table;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class LocalBc extends LitePalSupport implements Comparable<LocalBc>, Parcelable {
    private String address;
    private String nickname;
    private boolean isRevocation;
    private boolean isSelect;
    /**
     * Starts as a fresh LocalMsg, so getLocalMsg returns non-null unless setLocalMsg is given
     * null; the Parcel constructor keeps this fresh instance because it reads no message.
     */
    private LocalMsg localMsg = new LocalMsg();
    public static final Creator<LocalBc> CREATOR = new Creator<LocalBc>() {
        @Override
        public LocalBc createFromParcel(Parcel in) {
            return new LocalBc(in);
        }

        @Override
        public LocalBc[] newArray(int size) {
            return new LocalBc[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public LocalMsg getLocalMsg() {
        return localMsg;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isRevocation() {
        return isRevocation;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public LocalBc setAddress(String address) {
        this.address = address;
        return this;
    }

    public LocalBc setLocalMsg(LocalMsg localMsg) {
        this.localMsg = localMsg;
        return this;
    }

    public LocalBc setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public void setRevocation(boolean revocation) {
        isRevocation = revocation;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public LocalBc() {
    }

    @Override
    public int compareTo(LocalBc e) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(nickname);
        // Parcel.writeBoolean exists only from API 29 (Q), so the flag is written only there; the
        // reading constructor makes the same check, which keeps both sides aligned on one device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(isSelect);
        }
    }

    /**
     * Reads address and then nickname in write order; after unparcelling, isRevocation is false
     * and localMsg is the field's fresh instance.
     */
    public LocalBc(Parcel in) {
        address = in.readString();
        nickname = in.readString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isSelect = in.readBoolean();
        }
    }
}
