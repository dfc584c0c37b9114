/*
 * Wraps a LocalContact with what the contact list needs for searching and grouping: nickname,
 * address, the parser's spellings and sortLetter, a per-search highlight key and a group-header
 * flag. Construction can write to the database, because a contact without a uuid gets a new one
 * and is saved. compareTo orders wrappers by sortLetter only.
 */
package com.sd.quantum.email.contact;

import android.os.Build;
import android.text.TextUtils;

import com.sd.quantum.email.table.LocalContact;
import com.sd.quantum.email.utils.CharacterParser;

import java.text.Collator;
import java.util.Locale;

import unnamed.UuidUtil;

public class LocalContactSort implements Comparable {

    /**
     * Kept so the stored row stays reachable from the wrapper.
     */
    public LocalContact localContact;
    //昵称
    public String nickName;
    //地址
    public String address;
    //简拼
    public String simpleSpell;
    //全拼
    public String wholeSpell;
    //首字母
    public String sortLetter;

    //搜索词
    public String searchKey = "";

    public String uuid;

    //显示标题
    public boolean showLetter = false;

    public LocalContactSort(LocalContact localContact) {
        this.localContact = localContact;
        this.nickName = localContact.getNickname();
        this.address = localContact.getAddress();
        this.sortLetter = CharacterParser.getSortLetter(localContact.getNickname());
        // When the parser returns null, simpleSpell and wholeSpell stay null.
        SortToken sortToken = Build.VERSION.SDK_INT < 21 ? CharacterParser.parseSortKey(localContact.getNickname()) : CharacterParser.parseSortKeyLollipop(localContact.getNickname());

        if (sortToken != null) {
            this.simpleSpell = sortToken.simpleSpell;
            this.wholeSpell = sortToken.wholeSpell;
        }

        // A missing uuid is created and saved at once, so every wrapper has a uuid that matches
        // its stored row.
        String uuid = localContact.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UuidUtil.newUuid();
            localContact.setUuid(uuid);
            localContact.save();
        }
        this.uuid = uuid;

    }

    @Override
    public int compareTo(Object o) {
        LocalContactSort that = (LocalContactSort) o;
        // The comparison of that with this is negated, which gives ascending sortLetter under the
        // Chinese-locale Collator. With this "A" and that "B", compare("B", "A") is positive, so
        // the result is negative and A sorts first.
        return -Collator.getInstance(Locale.CHINA).compare(that.sortLetter, this.sortLetter);
    }

    @Override
    public String toString() {
        return "LocalContactSort{" +
                "nickName='" + nickName + '\'' +
                ", address='" + address + '\'' +
                ", simpleSpell='" + simpleSpell + '\'' +
                ", wholeSpell='" + wholeSpell + '\'' +
                ", sortLetter='" + sortLetter + '\'' +
                '}';
    }
}
