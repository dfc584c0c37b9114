/*
 * Holds a folder's chName and enName, set by the constructor.
 */
package com.sd.quantum.email.model;

public class FolderItem {
    public String chName;
    public String enName;

    public FolderItem(String chName, String enName) {
        this.chName = chName;
        this.enName = enName;
    }
}
