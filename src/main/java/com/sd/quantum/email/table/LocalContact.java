/*
 * Holds one contact (address, nickname, last-seen time string, phone, description, uuid and a
 * dataType), stored through LitePal and passable as a Parcelable. Three convenience constructors
 * fill growing prefixes of the fields, and the fluent setters return this, except setDataType.
 * Only address, nickname, dataType and uuid go through a Parcel. The Parcel constructor, reached
 * through CREATOR, reads them in the same order writeToParcel writes them.
 */
package com.sd.quantum.email.table;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class LocalContact extends LitePalSupport implements Comparable, Parcelable {
    private String address;
    private String nickname;
    private String lastTime;
    private String phone;
    private String description;
    private String uuid;


    /**
     * Defaults to "1"; a Parcel carries this field, so an unparcelled contact keeps the sender's
     * value instead of the default.
     */
    private String dataType = "1";

    /**
     * LitePal creates query results through a no-argument constructor, so this constructor must
     * remain when others are added.
     */
    public LocalContact() {
        super();
    }


    public String getAddress() {
        return address;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDescription() {
        return description;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getUuid() {
        return uuid;
    }

    public LocalContact setAddress(String address) {
        this.address = address;
        return this;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public LocalContact setDescription(String description) {
        this.description = description;
        return this;
    }

    public LocalContact setLastTime(String lastTime) {
        this.lastTime = lastTime;
        return this;
    }

    public LocalContact setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public LocalContact setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LocalContact setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Lists every field except dataType.
     */
    @Override
    public String toString() {
        return "LocalContact{" +
                "address='" + address + '\'' +
                ", nickname='" + nickname + '\'' +
                ", lastTime='" + lastTime + '\'' +
                ", phone='" + phone + '\'' +
                ", description='" + description + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    @Override
    public int compareTo(Object e) {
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
        dest.writeString(dataType);
        dest.writeString(uuid);
    }

    /**
     * Sets only address, nickname and lastTime; uuid stays null and dataType keeps "1" until set.
     */
    public LocalContact(String address, String nickname, String lastTime) {
        this.address = address;
        this.nickname = nickname;
        this.lastTime = lastTime;
    }

    /**
     * Same as the three-argument constructor, plus phone.
     */
    public LocalContact(String address, String nickname, String lastTime, String phone) {
        this.address = address;
        this.nickname = nickname;
        this.lastTime = lastTime;
        this.phone = phone;
    }

    /**
     * Fills all five descriptive fields; uuid and dataType still need their setters.
     */
    public LocalContact(String address, String nickname, String lastTime, String phone, String description) {
        this.address = address;
        this.nickname = nickname;
        this.lastTime = lastTime;
        this.phone = phone;
        this.description = description;
    }

    public static final Creator<LocalContact> CREATOR = new Creator<LocalContact>() {
        @Override
        public LocalContact createFromParcel(Parcel in) {
            return new LocalContact(in);
        }

        @Override
        public LocalContact[] newArray(int size) {
            return new LocalContact[size];
        }
    };

    /**
     * Reads the four strings in the write order; reordering either side would shift values into
     * the wrong fields, for example placing a uuid in dataType.
     */
    public LocalContact(Parcel in) {
        address = in.readString();
        nickname = in.readString();
        dataType = in.readString();
        uuid = in.readString();
    }

}
