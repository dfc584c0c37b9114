/*
 * Records one folder name under an account, stored through LitePal. Both setters return this, so a
 * folder row can be built in one chained call before saving.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class LocalFolder extends LitePalSupport implements Comparable<LocalFolder> {
    private String account;
    private String folderName;

    public String getAccount() {
        return account;
    }

    public String getFolderName() {
        return folderName;
    }

    public LocalFolder setAccount(String account) {
        this.account = account;
        return this;
    }

    public LocalFolder setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    @Override
    public int compareTo(LocalFolder e) {
        return 0;
    }
}
