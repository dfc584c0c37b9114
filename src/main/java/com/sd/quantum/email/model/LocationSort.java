/*
 * Wraps a LocationInfo with a display name and its spelling forms so region lists can be sorted
 * and searched. The two-argument constructor picks the English or Chinese name. It then asks
 * CharacterParser for the sort letter and for the simple and whole spellings. compareTo orders
 * entries by sortLetter alone, using Chinese-locale collation. searchKey and showLetter are left
 * for the caller to set.
 */
package com.sd.quantum.email.model;

import com.sd.quantum.email.utils.CharacterParser;

import java.text.Collator;
import java.util.Locale;

public class LocationSort implements Comparable<LocationSort> {
    /**
     * 地区实体
     */
    public LocationInfo locationInfo;
    /**
     * 国家名称
     */
    public String name;
    /**
     * 名称简拼
     */
    public String simpleSpell;
    /**
     * 名称全拼
     */
    public String wholeSpell;
    /**
     * sortLetter 国家拼音首字母
     */
    public String sortLetter;
    /**
     * 名称（字母）简拼
     */
    public String searchKey = "";
    /**
     * 是否显示字母
     */
    public boolean showLetter = false;

    public LocationSort() {
    }

    /**
     * Takes every field as given, with no derivation, unlike the constructor that takes a
     * LocationInfo and a flag.
     */
    public LocationSort(LocationInfo locationInfo, String name, String simpleSpell, String wholeSpell, String sortLetter, String searchKey, boolean showLetter) {
        super();
        this.locationInfo = locationInfo;
        this.name = name;
        this.simpleSpell = simpleSpell;
        this.wholeSpell = wholeSpell;
        this.sortLetter = sortLetter;
        this.searchKey = searchKey;
        this.showLetter = showLetter;
    }

    /**
     * locationInfo must not be null. Only name, sortLetter and the two spellings are derived here;
     * searchKey keeps its empty-string default and showLetter stays false.
     */
    public LocationSort(LocationInfo locationInfo, boolean isEnglish) {
        this.locationInfo = locationInfo;
        this.name = isEnglish ? locationInfo.getEnglish_name() : locationInfo.getChinese_name();
        sortLetter = CharacterParser.getSortLetter(name);
        SpellResult spellResult = CharacterParser.getSpellResult(name);
        this.simpleSpell = spellResult.simpleSpell;
        this.wholeSpell = spellResult.wholeSpell;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getName() {
        return name;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getSimpleSpell() {
        return simpleSpell;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public String getWholeSpell() {
        return wholeSpell;
    }

    public boolean isShowLetter() {
        return showLetter;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setShowLetter(boolean showLetter) {
        this.showLetter = showLetter;
    }

    public void setSimpleSpell(String simpleSpell) {
        this.simpleSpell = simpleSpell;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public void setWholeSpell(String wholeSpell) {
        this.wholeSpell = wholeSpell;
    }

    @Override
    public String toString() {
        return "LocationSort{" +
                "locationInfo=" + locationInfo +
                ", name='" + name + '\'' +
                ", simpleSpell='" + simpleSpell + '\'' +
                ", wholeSpell='" + wholeSpell + '\'' +
                ", sortLetter='" + sortLetter + '\'' +
                ", searchKey='" + searchKey + '\'' +
                ", showLetter=" + showLetter +
                '}';
    }

    /**
     * 按首字母（中文排序规则）排序
     */
    @Override
    public int compareTo(LocationSort locationSort) {
        // Obtains a new Chinese-locale Collator on every comparison, so sorting n items fetches
        // one per comparison.
        Collator collator = Collator.getInstance(Locale.CHINA);
        // Negating compare(other, this) gives the same sign as compare(this, other), so the order
        // is ascending. For example, with A here and B in the other entry, compare(B, A) is
        // positive, the negated result is negative, and A sorts first.
        return -collator.compare(locationSort.sortLetter, this.sortLetter);
    }
}
