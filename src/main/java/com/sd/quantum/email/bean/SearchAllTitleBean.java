/*
 * Holds one title entry with an id and a selection flag. Because the field is named isSelect, its
 * accessors are isSelect() and setSelect(); the flag starts false, and setSelect writes the field
 * directly.
 */
package com.sd.quantum.email.bean;

public class SearchAllTitleBean {
    public String title;
    public boolean isSelect = false;
    public String id;


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
