/*
 * Holds one address entry with uuid, nickname, a type string, a dataType string and a selection
 * flag, stored through LitePal. The getters and setters assign and return values directly with no
 * checks.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class LocalBlackAndWhiteList  extends LitePalSupport implements Comparable<LocalTo> {

    private String uuid;
    private String address;
    private String nickName;
    private String type;
    /**
     * Defaults to "1", so a row saved without a call to setDataType stores that value.
     */
    private String dataType = "1";
    /**
     * False on a new instance; it is a mapped field, so a saved selection is read back with the
     * row.
     */
    private boolean isSelect;


    public String getAddress() {
        return address;
    }

    public String getDataType() {
        return dataType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int compareTo(LocalTo o) {
        return 0;
    }
}
