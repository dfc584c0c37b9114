/*
 * Mutable option row for the send-encryption choice, pairing a type code with a display name and a
 * selection flag.
 */
package com.sd.quantum.email.model;

/**
 * 发信加密方式选项：0 不加密，1 密钥加密，2 口令加密
 */
public class TypeItem {
    /**
     * There is no getter for type, so readers use the public field.
     */
    public int type;
    public String name;
    public boolean isSelected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
