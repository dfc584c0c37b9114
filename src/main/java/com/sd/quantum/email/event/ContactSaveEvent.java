/*
 * Immutable event holding the affected LocalContact reference exactly as it was passed in.
 */
package com.sd.quantum.email.event;

import com.sd.quantum.email.table.LocalContact;

/**
 * 联系人已保存或删除
 */
public class ContactSaveEvent {
    public final LocalContact contact;

    public ContactSaveEvent(LocalContact contact) {
        this.contact = contact;
    }
}
