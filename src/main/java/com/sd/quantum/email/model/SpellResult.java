package com.sd.quantum.email.model;

/**
 * 名称的拼音：简拼与全拼
 */
public class SpellResult {
    //简拼
    public String simpleSpell = "";
    //全拼
    public String wholeSpell = "";
}
