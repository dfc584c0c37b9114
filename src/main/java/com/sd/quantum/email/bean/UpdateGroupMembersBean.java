/*
 * Keeps a group member update's result code, message, count, account, app type, apply time and id,
 * and lets the object pass between Android components as a Parcelable. Only appAccount and
 * applyTime travel through a Parcel: writeToParcel writes them, and the Parcel constructor reads
 * them back in the same order.
 */
package com.sd.quantum.email.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateGroupMembersBean implements Parcelable {

    private String msg;
    private String num;
    private String appAccount;
    private String appType;
    private String applyTime;
    private String cspID;
    private int result;

    /**
     * Reads must follow the write order in writeToParcel, appAccount first and then applyTime;
     * swapping the order on one side only would put each value into the other field. All other
     * fields come back null or 0.
     */
    public UpdateGroupMembersBean(Parcel in) {
        appAccount = in.readString();
        applyTime = in.readString();
    }

    /**
     * Android builds instances from a Parcel through this static CREATOR; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<UpdateGroupMembersBean> CREATOR = new Creator<UpdateGroupMembersBean>() {
        @Override
        public UpdateGroupMembersBean createFromParcel(Parcel in) {
            return new UpdateGroupMembersBean(in);
        }

        @Override
        public UpdateGroupMembersBean[] newArray(int size) {
            return new UpdateGroupMembersBean[size];
        }
    };

    public String getAppAccount() {
        return appAccount;
    }

    public String getAppType() {
        return appType;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getCspID() {
        return cspID;
    }

    public String getMsg() {
        return msg;
    }

    public String getNum() {
        return num;
    }

    public int getResult() {
        return result;
    }

    public void setAppAccount(String appAccount) {
        this.appAccount = appAccount;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setCspID(String cspID) {
        this.cspID = cspID;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appAccount);
        dest.writeString(applyTime);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
