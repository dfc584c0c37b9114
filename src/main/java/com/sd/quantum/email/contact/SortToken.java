package com.sd.quantum.email.contact;

/**
 * 联系人名称的拼音：简拼与全拼
 */
public class SortToken {
    //简拼
    public String simpleSpell = "";
    //全拼
    public String wholeSpell = "";
}
