/*
 * Keeps a static in-memory cache of contacts and filters it for the search box. refreshCache reads
 * all contacts, newest lastTime first, uses the address when a nickname is empty, and wraps each
 * one in LocalContactSort. load and loadSplit match the search text against nickname, parser
 * spellings and address, sort by sortLetter, and mark the first entry of each letter group. The
 * letters seen go into the static alphabet, so getAlphabet reflects only the latest load or
 * loadSplit call. Both methods write searchKey and showLetter onto the shared cached objects, so a
 * later search changes entries in lists returned earlier.
 */
package com.sd.quantum.email.contact;

import android.os.Build;
import android.text.TextUtils;

import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.table.LocalContact;
import com.sd.quantum.email.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactLoader {

    private static ContactLoader contactLoader;
    /**
     * Reset at the start of every load and loadSplit, then rebuilt from the group letters of that
     * result.
     */
    private static String alphabet = "";
    /**
     * Raw rows from the last refresh; kept so the next refresh can clear them before replacing
     * them.
     */
    private static List<LocalContact> dbList;
    /**
     * Null until refreshCache runs, and an empty list when the query returns null; load and
     * loadSplit return an empty list in both cases.
     */
    private static List<LocalContactSort> sortList;

    private ContactLoader() {
    }

    public static String getAlphabet() {
        return alphabet;
    }

    private static String getSearchKey(String name, String key) {

        // API levels below 21 use parseSortKey, later ones parseSortKeyLollipop; LocalContactSort
        // makes the same choice, so spellings here match the cached ones.
        SortToken token = Build.VERSION.SDK_INT < 21 ? CharacterParser.parseSortKey(name) : CharacterParser.parseSortKeyLollipop(name);
        if (token == null) {
            return "";
        }
        // Returns the shortest substring of name whose full spelling contains key, scanning
        // lengths 1, 2, and so on, left to right within each length. For a three-character name
        // the order is (0,1), (1,2), (2,3), then (0,2), (1,3), then the whole name. The whole-name
        // check first skips this scan when nothing can match. A null splitToken or any other
        // exception inside the try yields "".
        String keyLow = key.toLowerCase();
        try {
            if (token.wholeSpell.toLowerCase().contains(keyLow)) {
                int nameLen = name.length();
                for (int len = 1; len <= nameLen; len++) {
                    for (int i = 0; i <= nameLen - len; i++) {
                        String split = name.substring(i, i + len);
                        SortToken splitToken = Build.VERSION.SDK_INT < 21 ? CharacterParser.parseSortKey(split) : CharacterParser.parseSortKeyLollipop(split);
                        if (splitToken.wholeSpell.toLowerCase().contains(keyLow)) {
                            return split;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return "";

    }

    /**
     * 拆分多地址联系人
     *
     * @param sort 联系人对象
     * @return list
     */
    private static List<LocalContactSort> splitContactAddress(LocalContactSort sort, boolean filter, String key) {
        // Expands a contact whose address holds several addresses separated by two spaces into one
        // entry per address; a null address or one without a double space comes back unchanged in
        // a one-element list. For "a@x  b@y" both entries are returned, and with filter on and key
        // "x" only a@x.
        List<LocalContactSort> list = new ArrayList<>();
        if (sort.address == null) {
            list.add(sort);
            return list;
        }
        if (!sort.address.trim().contains("  ")) {
            list.add(sort);
            return list;
        }

        if (filter) {

            String[] address = sort.address.trim().split("  ");
            for (int i = 0; i < address.length; i++) {
                // This test is case-sensitive, and with filter on the returned list can be empty.
                if (address[i].contains(key)) {
                    // Split entries are built from new, unsaved LocalContact objects carrying the
                    // parent's uuid and nickname, so the LocalContactSort constructor does not
                    // save them.
                    LocalContact contact = new LocalContact();
                    contact.setUuid(sort.uuid);
                    contact.setAddress(address[i]);
                    contact.setNickname(sort.nickName);
                    LocalContactSort splitSort = new LocalContactSort(contact);
                    splitSort.searchKey = key;
                    list.add(splitSort);
                }
            }

        } else {
            String[] address = sort.address.trim().split("  ");

            for (int i = 0; i < address.length; i++) {
                LocalContact contact = new LocalContact();
                contact.setUuid(sort.uuid);
                contact.setAddress(address[i]);
                contact.setNickname(sort.nickName);
                LocalContactSort splitSort = new LocalContactSort(contact);
                splitSort.searchKey = key;
                list.add(splitSort);
            }
        }

        return list;

    }

    public static ContactLoader getInstance() {
        // The first call loads the cache; later calls return the same instance without reloading,
        // so callers must run refreshCache after contacts change.
        if (contactLoader == null) {
            contactLoader = new ContactLoader();
            contactLoader.refreshCache();
        }
        return contactLoader;
    }

    public List<LocalContactSort> load(String searchKey) {
        alphabet = "";
        List<LocalContactSort> sortedList = new ArrayList<>();

        if (sortList == null || sortList.size() == 0) {
            return sortedList;
        }

        for (LocalContactSort localContactSort : sortList) {
            // An empty search returns every cached contact with the fixed marker "####" as its
            // searchKey instead of a matched key.
            if (TextUtils.isEmpty(searchKey)) {
                localContactSort.searchKey = "####";
                sortedList.add(localContactSort);
                continue;
            }

            String searchKeyLow = searchKey.toLowerCase();

            //处理昵称
            if (localContactSort.nickName != null && localContactSort.nickName.toLowerCase().contains(searchKeyLow)) {
                localContactSort.searchKey = searchKey;
                sortedList.add(localContactSort);
                continue;
            }

            //处理搜索中文名称中的拼音字符子集
            String nameKey = getSearchKey(localContactSort.nickName, searchKeyLow);
            if (!TextUtils.isEmpty(nameKey)) {
                localContactSort.searchKey = nameKey;
                sortedList.add(localContactSort);
                continue;
            }

            // A null simpleSpell here is not caught and the exception reaches the caller.
            String simpleSpell = localContactSort.simpleSpell.toLowerCase();
            if (simpleSpell.contains(searchKeyLow)) {

                // Pattern.quote treats regex characters in the search text literally, so find
                // locates the same first occurrence the contains test just saw.
                Pattern pattern = Pattern.compile(Pattern.quote(searchKeyLow));
                Matcher matcher = pattern.matcher(simpleSpell.toLowerCase());
                if (matcher.find()) {
                    try {
                        int start = matcher.start();
                        // The match index in simpleSpell is reused as an index into the nickname,
                        // assuming one spelling character per nickname character. For simpleSpell
                        // "zs" and search "s" the start is 1, giving nickname.substring(1, 2). An
                        // out-of-range index is caught and the contact is left out.
                        String key = localContactSort.nickName.substring(start, start + searchKey.length());
                        localContactSort.searchKey = key;
                        sortedList.add(localContactSort);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Skips the address test even when the substring step failed, so such a contact is
                // never matched by address.
                continue;
            }

            if (localContactSort.address.toLowerCase().contains(searchKeyLow)) {
                localContactSort.searchKey = searchKey;
                sortedList.add(localContactSort);
            }

        }

        //排序
        if (sortedList.size() > 0) {

            // Collections.sort is stable and compareTo looks only at sortLetter, so within a
            // letter the lastTime order from refreshCache is kept.
            Collections.sort(sortedList);
            String lastLetter = null;
            for (LocalContactSort cs : sortedList) {
                // Only the first entry of each run of equal letters shows a header. Letters A, A,
                // B give showLetter true, false, true and alphabet "AB".
                if (lastLetter == null || !lastLetter.equals(cs.sortLetter)) {
                    cs.showLetter = true;
                    lastLetter = cs.sortLetter;
                    alphabet += cs.sortLetter;
                } else {
                    cs.showLetter = false;
                }
            }

        }

        return sortedList;
    }

    /**
     * 加载拆分多地址
     */
    public List<LocalContactSort> loadSplit(String searchKey) {
        // Same matching as load, but each matched contact is expanded through splitContactAddress.
        // Only an address match keeps just the addresses that contain the search text; the other
        // matches keep all of a contact's addresses.
        alphabet = "";
        List<LocalContactSort> sortedList = new ArrayList<>();

        if (sortList == null || sortList.size() == 0) {
            return sortedList;
        }

        for (LocalContactSort localContactSort : sortList) {
            if (TextUtils.isEmpty(searchKey)) {
                localContactSort.searchKey = "####";
                sortedList.add(localContactSort);
                continue;
            }

            String searchKeyLow = searchKey.toLowerCase();

            //处理昵称
            if (localContactSort.nickName != null && localContactSort.nickName.toLowerCase().contains(searchKeyLow)) {
                localContactSort.searchKey = searchKey;
                sortedList.addAll(splitContactAddress(localContactSort, false, searchKey));
                continue;
            }

            //处理搜索中文名称中的拼音字符子集
            String nameKey = getSearchKey(localContactSort.nickName, searchKeyLow);
            if (!TextUtils.isEmpty(nameKey)) {
                localContactSort.searchKey = nameKey;
                // The substring found by spelling becomes the highlight key of every split entry.
                sortedList.addAll(splitContactAddress(localContactSort, false, nameKey));
                continue;
            }

            String simpleSpell = localContactSort.simpleSpell.toLowerCase();
            if (simpleSpell.contains(searchKeyLow)) {

                Pattern pattern = Pattern.compile(Pattern.quote(searchKeyLow));
                Matcher matcher = pattern.matcher(simpleSpell.toLowerCase());
                if (matcher.find()) {
                    try {
                        int start = matcher.start();
                        String key = localContactSort.nickName.substring(start, start + searchKey.length());
                        localContactSort.searchKey = key;
                        sortedList.addAll(splitContactAddress(localContactSort, false, key));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                continue;
            }

            if (localContactSort.address.toLowerCase().contains(searchKeyLow)) {
                localContactSort.searchKey = searchKey;
                // filter is true only here, where the address was the reason for the match.
                sortedList.addAll(splitContactAddress(localContactSort, true, searchKey));
            }

        }

        //排序
        if (sortedList.size() > 0) {

            // Split entries copy the parent's nickname, so they get the same sortLetter and sort
            // next to each other.
            Collections.sort(sortedList);
            String lastLetter = null;
            for (LocalContactSort cs : sortedList) {
                if (lastLetter == null || !lastLetter.equals(cs.sortLetter)) {
                    cs.showLetter = true;
                    lastLetter = cs.sortLetter;
                    alphabet += cs.sortLetter;
                } else {
                    cs.showLetter = false;
                }
            }

        }

        return sortedList;
    }

    /**
     * 重新加载缓存
     */
    public void refreshCache() {
        if (dbList != null) {
            dbList.clear();
        }
        dbList = ContactUtil.queryAll();
        // The new list is created before the null check, so a failed query leaves an empty cache
        // rather than the previous contacts.
        sortList = new ArrayList<>();
        if (dbList == null) {
            return;
        }
        for (LocalContact localContact : dbList) {
            String nickName = localContact.getNickname();
            if (nickName == null || nickName.isEmpty()) {
                // An empty nickname is replaced by the address for display and sorting; the change
                // is made only in memory here.
                nickName = localContact.getAddress();
            } else {
                nickName = PartUtil.decodeNickName(nickName);
            }
            localContact.setNickname(nickName);
            // The constructor saves a contact that has no uuid, and it saves this same object with
            // the nickname set above.
            LocalContactSort localContactSort = new LocalContactSort(localContact);
            sortList.add(localContactSort);

        }
    }


}
