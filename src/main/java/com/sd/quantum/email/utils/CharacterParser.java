/*
 * Turns Chinese names into pinyin for sorting and searching. getSpell transliterates one CJK
 * character at a time through a lazily created ICU Transliterator. The public methods build a sort
 * letter, or simple and whole spellings, from those results. parseSortKey instead takes the Latin
 * tokens already present in a contacts sort key.
 */
package com.sd.quantum.email.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import com.sd.quantum.email.contact.SortToken;
import com.sd.quantum.email.model.SpellResult;

import java.util.Locale;

/**
 * 汉字转拼音，用于联系人、地区按首字母排序和拼音搜索
 */
public class CharacterParser {

    //中文字符
    private static final String chReg = "[\\u4E00-\\u9FA5]+";

    /**
     * Created on first use and then shared; getSpell is synchronized, so one caller at a time
     * creates or uses it.
     */
    private static Transliterator transliterator;

    /**
     * 单个字符的拼音（小写），非汉字原样返回
     */
    private static synchronized String getSpell(char c) {
        String s = String.valueOf(c);
        // The range covers the basic CJK block only; any other character, including letters and
        // digits, is returned unchanged.
        if (!s.matches(chReg)) {
            return s;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // "Han-Latin" gives pinyin with tone marks and "Latin-ASCII" strips them, so "张" becomes
        // "zhang".
        return transliterator.transliterate(s).trim().toLowerCase(Locale.ROOT);
    }

    /**
     * 首字母（大写），不是字母时返回 "#"
     */
    public static String getSortLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        String spell = getSpell(name.charAt(0));
        String letter = spell.isEmpty() ? "#" : spell.substring(0, 1).toUpperCase(Locale.ROOT);
        // A first character that is a digit or symbol fails the [A-Z] test and falls back to "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * 逐字转拼音：简拼每字一个字母（与名称等长），全拼为各字拼音相连
     */
    public static SpellResult getSpellResult(String name) {
        SpellResult result = new SpellResult();
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        StringBuilder simple = new StringBuilder();
        StringBuilder whole = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            String spell = getSpell(name.charAt(i));
            // Each character adds its first letter to the simple spelling, so "张三" gives simple
            // "zs" and whole "zhangsan".
            simple.append(spell.charAt(0));
            whole.append(spell);
        }
        result.simpleSpell = simple.toString();
        result.wholeSpell = whole.toString();
        return result;
    }

    /**
     * 解析通讯录的 sort_key（如 "ZHANG 张 SAN 三"）：去掉汉字，按拼音拼出简拼与全拼
     */
    public static SortToken parseSortKey(String sortKey) {
        SortToken token = new SortToken();
        if (TextUtils.isEmpty(sortKey)) {
            return token;
        }
        // Example: "ZHANG 张 SAN 三" leaves the tokens "ZHANG" and "SAN", giving simple "ZS" and
        // whole "ZHANGSAN".
        String[] enStrs = sortKey.replaceAll(chReg, " ").trim().split("\\s+");
        for (String enStr : enStrs) {
            if (enStr.length() > 0) {
                token.simpleSpell += enStr.charAt(0);
                token.wholeSpell += enStr;
            }
        }
        return token;
    }

    /**
     * Android 5.0 起 sort_key 不再带拼音，直接由名称转拼音
     */
    public static SortToken parseSortKeyLollipop(String name) {
        SpellResult spell = getSpellResult(name);
        SortToken token = new SortToken();
        token.simpleSpell = spell.simpleSpell;
        token.wholeSpell = spell.wholeSpell;
        return token;
    }
}
