/*
 * Serializable contact whose nickname passes through AddressUtil.shift with 13 before it is
 * stored; the address is kept as given.
 */
package com.sd.quantum.email.model;

import java.io.Serializable;
import java.util.Objects;

import unnamed.AddressUtil;

public class ContactItem implements Serializable {
    public String address;
    public String nickname;

    public ContactItem(String address, String nickname) {
        this.address = address;
        this.nickname = AddressUtil.shift(nickname, 13);
    }

    /**
     * Equality and hash use only the address, so contacts differing only in nickname are equal and
     * collapse to one entry in a hash set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactItem that = (ContactItem) o;
        return Objects.equals(address, that.address);
    }

    @Override
    public int hashCode() {
        return Objects.hash(address);
    }
}
