/*
 * Holds one address entry with a display nickname, revocation and selection flags, an int
 * localmsg_id and a linked LocalMsg, stored through LitePal and passable as a Parcelable. The
 * address, nickname and message setters return this for chaining; the others return void. A Parcel
 * carries only address, nickname and, from API 29 on, isSelect. The Parcel constructor, reached
 * through CREATOR, must read in the order writeToParcel writes.
 */
package com.sd.quantum.email.table;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class LocalCc extends LitePalSupport implements Comparable<LocalCc>, Parcelable {
    private String address;
    private String nickname;
    private boolean isRevocation;
    private boolean isSelect;
    /**
     * Plain int exposed by getLocalmsg_id and setLocalmsg_id; it starts at 0 and is not written to
     * a Parcel, so an unparcelled copy has 0.
     */
    private int localmsg_id ;
    /**
     * Starts as a fresh LocalMsg, so getLocalMsg returns non-null unless setLocalMsg is given
     * null.
     */
    private LocalMsg localMsg = new LocalMsg();
    public static final Creator<LocalCc> CREATOR = new Creator<LocalCc>() {
        @Override
        public LocalCc createFromParcel(Parcel in) {
            return new LocalCc(in);
        }

        @Override
        public LocalCc[] newArray(int size) {
            return new LocalCc[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public LocalMsg getLocalMsg() {
        return localMsg;
    }

    public int getLocalmsg_id() {
        return localmsg_id;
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

    public LocalCc setAddress(String address) {
        this.address = address;
        return this;
    }

    public LocalCc setLocalMsg(LocalMsg localMsg) {
        this.localMsg = localMsg;
        return this;
    }

    public void setLocalmsg_id(int localmsg_id) {
        this.localmsg_id = localmsg_id;
    }

    public LocalCc setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public void setRevocation(boolean revocation) {
        isRevocation = revocation;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public LocalCc() {
    }


    @Override
    public int compareTo(LocalCc e) {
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
        // Parcel.writeBoolean exists only from API 29 (Q); the reading constructor makes the same
        // check, so the writer and reader agree on one device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(isSelect);
        }
    }

    /**
     * Reads address and then nickname in write order; isRevocation, localmsg_id and localMsg keep
     * their defaults of false, 0 and a fresh LocalMsg.
     */
    public LocalCc(Parcel in) {
        address = in.readString();
        nickname = in.readString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isSelect = in.readBoolean();
        }
    }
}
