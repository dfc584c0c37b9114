/*
 * Keeps a user account with its token and uuid as one LitePal row. Each setter returns this, so a
 * row can be filled in one chain before it is saved.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class LocalUser extends LitePalSupport implements Comparable<LocalTo> {
    private String user_account;
    private String token;
    private String uuid;

    public String getToken() {
        return token;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUuid() {
        return uuid;
    }

    public LocalUser setToken(String token) {
        this.token = token;
        return this;
    }

    public LocalUser setUser_account(String user_account) {
        this.user_account = user_account;
        return this;
    }

    public LocalUser setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Ignores its argument and returns 0.
     */
    @Override
    public int compareTo(LocalTo localTo) {
        return 0;
    }
}
