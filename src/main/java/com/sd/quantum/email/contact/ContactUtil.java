/*
 * Static helpers that create, update, list, find and delete LocalContact rows through LitePal.
 * Both save methods decode the nickname, and the address when AddressUtil flags it, then look up
 * an existing row. They either build a new contact with a fresh UUID or merge into the row they
 * found, and return 1 if the save succeeds or 0 if not. The five-argument save and delete post a
 * ContactSaveEvent so listeners can refresh.
 */
package com.sd.quantum.email.contact;

import android.text.TextUtils;

import com.sd.quantum.email.event.ContactSaveEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.table.LocalContact;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

import unnamed.AddressUtil;
import unnamed.UuidUtil;

/**
 * @desc: 查询联系人数据库
 */
public class ContactUtil {
    /**
     * This pattern sorts as plain text in time order, so lastTime strings can be compared with
     * compareTo and ordered by "lastTime desc".
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 保存联系人
     */
    public static int checkAndSave(String address, String nickName) {
        String now = dateFormat.format(new Date());
        if (!TextUtils.isEmpty(nickName)) {
            nickName = PartUtil.decodeNickName(nickName);
        }
        if (!TextUtils.isEmpty(address) && AddressUtil.needsDecode(address)) {
            address = PartUtil.decodeNickName(address);
        }
        LocalContact localContact = LitePal.where("address = ?", address).findFirst(LocalContact.class);
        int success = 0;
        if (localContact == null) {
            if (TextUtils.isEmpty(nickName)) {
                // With no nickname, the part before "@" is used, so "bob@host" gives "bob".
                nickName = address.split("@")[0];
            }
            localContact = new LocalContact(address, nickName, now);
            localContact.setUuid(UuidUtil.newUuid());
        } else {
            // lastTime only moves forward, and a stored later value is kept.
            if (now.compareTo(localContact.getLastTime()) > 0) {
                localContact.setLastTime(now);
            }
            // A stored nickname is never replaced here; only an empty one is filled, cut at "@".
            if (TextUtils.isEmpty(localContact.getNickname()) && !TextUtils.isEmpty(nickName)) {
                localContact.setNickname(nickName.split("@")[0]);
            }

            // Rows without a UUID get one, so that the UUID lookup and delete can reach them.
            if (TextUtils.isEmpty(localContact.getUuid())) {
                String uuid = UuidUtil.newUuid();
                localContact.setUuid(uuid);
            }
        }


        if (localContact.save()) {
            success = 1;
        }

        return success;
    }

    /**
     * 保存联系人
     */
    public static int checkAndSave(String address, String nickName, String phone, String description, String uuid) {
        if (!TextUtils.isEmpty(nickName)) {
            nickName = PartUtil.decodeNickName(nickName);
        }
        if (!TextUtils.isEmpty(address) && AddressUtil.needsDecode(address)) {
            address = PartUtil.decodeNickName(address);
        }
        String now = dateFormat.format(new Date());
        LocalContact localContact = null;
        // A match on UUID wins; the address is only the fallback when uuid is empty or matches no
        // row.
        if (!TextUtils.isEmpty(uuid)) {
            localContact = LitePal.where("uuid = ?", uuid).findFirst(LocalContact.class);
        }
        if (null == localContact) {
            localContact = LitePal.where("address = ?", address).findFirst(LocalContact.class);
        }
        int success = 0;


        if (!TextUtils.isEmpty(nickName)) {
            nickName = PartUtil.decodeNickName(nickName);
        }
        if (localContact == null) {
            localContact = new LocalContact(address, nickName, now, phone, description);
            localContact.setUuid(UuidUtil.newUuid());
        } else {
            if (now.compareTo(localContact.getLastTime()) > 0) {
                localContact.setLastTime(now);
            }
            // Unlike the two-argument save, each non-empty argument overwrites the stored field,
            // including the address of a row found by UUID.
            if (!TextUtils.isEmpty(nickName)) {
                localContact.setNickname(nickName);
            }
            if (!TextUtils.isEmpty(phone)) {
                localContact.setPhone(phone);
            }
            if (!TextUtils.isEmpty(address)) {
                localContact.setAddress(address);
            }
            if (!TextUtils.isEmpty(description)) {
                localContact.setDescription(description);
            }

        }

        if (localContact.save()) {
            success = 1;
        }

        // Posted whether or not the save succeeded.
        EventDispatcher.post(new ContactSaveEvent(localContact));

        return success;
    }

    public static int setUUID(LocalContact contact, String uuid) {
        int success = 0;
        contact.setUuid(uuid);
        if (contact.save()) {
            success = 1;
        }
        return success;
    }

    /**
     * 查询所有联系人
     */
    public static List<LocalContact> queryAll() {
        // Newest first, because the timestamp strings sort in time order.
        List<LocalContact> list = LitePal.order("lastTime desc").find(LocalContact.class);
        return list;
    }

    public static LocalContact queryAddressContains(String address) {
        // A substring match that returns the first hit or null; "%" or "_" in the input also act
        // as wildcards.
        return LitePal.where("address like ?", "%" + address + "%").findFirst(LocalContact.class);
    }

    public static int delete(String uuid) {
        int delete = LitePal.deleteAll(LocalContact.class, "uuid = ?", uuid);
        // The event carries an empty contact, because the deleted row is never loaded.
        EventDispatcher.post(new ContactSaveEvent(new LocalContact()));
        return delete;
    }
}
