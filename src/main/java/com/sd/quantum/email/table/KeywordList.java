/*
 * Holds one keyword row stored through LitePal, whose LitePalSupport base maps the four private
 * string fields to table columns and supplies save and query methods. The getters and setters read
 * and write the fields directly with no checks, so null or empty values are stored exactly as
 * given.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class KeywordList extends LitePalSupport implements Comparable<LocalTo> {

    private String name;
    private String nameEn;
    private String nameType;
    /**
     * LitePal names the column after this field as written, so renaming it changes the stored
     * column.
     */
    private String UUID;


    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameType() {
        return nameType;
    }

    public String getUUID() {
        return UUID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameType(String nameType) {
        this.nameType = nameType;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
    @Override
    public int compareTo(LocalTo from) {
        return 0;
    }
}
