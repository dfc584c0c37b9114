/*
 * Stores the address and nickname unchanged, plus a selected flag that starts false. Unlike
 * ContactItem, it defines no equals, so instances compare by identity.
 */
package com.sd.quantum.email.model;

public class SendContactItem {
    public String nickname;
    public String address;
    public boolean selected = false;

    public SendContactItem(String address, String nickname) {
        this.address = address;
        this.nickname = nickname;
    }
}
