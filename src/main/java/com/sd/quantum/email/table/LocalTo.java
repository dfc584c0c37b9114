/*
 * Represents one To recipient: an address, a nickname, a read status and read time, and revocation
 * and selection flags. It also keeps a back reference to its LocalMsg and an int message id. As
 * both a LitePal row and a Parcelable, it can be stored or passed between Android components. The
 * parcel carries only address, nickname, readStatus, readTime and, on API 29 and above, isSelect.
 */
package com.sd.quantum.email.table;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class LocalTo extends LitePalSupport implements Comparable<LocalTo> , Parcelable {

    private String address;
    private String nickname;

    /**
     * Outside the parcel, so an instance rebuilt from a Parcel has this at false.
     */
    private boolean isRevocation = false;



    /**
     * Starts at 0 and is replaced only through setReadStatus.
     */
    private int readStatus = 0;
    private String readTime;
    private boolean isSelect;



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

    public int getReadStatus() {
        return readStatus;
    }

    public String getReadTime() {
        return readTime;
    }

    public boolean isRevocation() {
        return isRevocation;
    }

    public boolean isSelect() {
        return isSelect;
    }


    public LocalTo setAddress(String address) {
        this.address = address;
        return this;
    }

    public LocalTo setLocalMsg(LocalMsg localMsg) {
        this.localMsg = localMsg;
        return this;
    }

    /**
     * Returns void, while setAddress, setNickname and setLocalMsg return this.
     */
    public void setLocalmsg_id(int localmsg_id) {
        this.localmsg_id = localmsg_id;
    }

    public LocalTo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setRevocation(boolean revocation) {
        isRevocation = revocation;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Starts as a new empty LocalMsg, so getLocalMsg returns non-null until null is set
     * explicitly.
     */
    private LocalMsg localMsg = new LocalMsg();
    private int localmsg_id;


    public LocalTo() {
        super();
    }

    @Override
    public int compareTo(LocalTo localTo) {
        return 0;
    }

    /**
     * Reads must follow the exact order writeToParcel uses: string, string, int, string, then the
     * optional boolean. Any mismatch shifts every later value.
     */
    public LocalTo(Parcel in) {
        this.address = in.readString();
        this.nickname = in.readString();
        this.readStatus = in.readInt();
        this.readTime = in.readString();
        // Parcel boolean support exists only from API 29
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.isSelect = in.readBoolean();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.address);
        parcel.writeString(this.nickname);
        parcel.writeInt(this.readStatus);
        parcel.writeString(this.readTime);
        // Uses the same version check as the Parcel constructor, so the writer and reader agree on
        // whether the boolean is present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(isSelect);
        }
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<LocalTo> CREATOR = new Creator<LocalTo>() {
        @Override
        public LocalTo createFromParcel(Parcel in) {
            return new LocalTo(in);
        }

        @Override
        public LocalTo[] newArray(int size) {
            return new LocalTo[size];
        }
    };
}
