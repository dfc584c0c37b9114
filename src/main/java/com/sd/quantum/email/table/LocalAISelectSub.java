/*
 * Holds one selectable subject entry stored through LitePal: an int type, a subject line, its
 * description and a selection flag. The setters assign values directly without validation. Because
 * isSelect is an ordinary mapped field, a saved selection is read back with the row.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class LocalAISelectSub extends LitePalSupport implements Comparable<LocalAISelectSub>{
    private int type;
    private String subject;
    private String subjectDescription;
    /**
     * Starts false on a new instance until setSelect is called.
     */
    private boolean isSelect;

    public String getSubject() {
        return subject;
    }

    public String getSubjectDescription() {
        return subjectDescription;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectDescription(String subjectDescription) {
        this.subjectDescription = subjectDescription;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(LocalAISelectSub o) {
        return 0;
    }
}
