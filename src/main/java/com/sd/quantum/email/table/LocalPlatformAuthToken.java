/*
 * Stores an auth token for a mail address and user account as a LitePal row. It also keeps a time
 * string and a flag marking the current mail address.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class LocalPlatformAuthToken extends LitePalSupport implements Comparable<LocalTo> {

    private String mailAddress;
    private String time;
    private String token;
    private String userAccount;

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String address) {
        this.mailAddress = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserAccount() {
        return userAccount;
    }

    /**
     * Returns the same field as getUserAccount, so either name reads the one value.
     */
    public String getUser_account() {
        return userAccount;
    }



    /**
     * The only setter here that returns this. The others return void and cannot be chained.
     */
    public LocalPlatformAuthToken setUserAccount(String user_account) {
        this.userAccount = user_account;
        return this;
    }

    @Override
    public int compareTo(LocalTo localTo) {
        return 0;
    }

    /**
     * Declared after the accessors and defaults to false. Its accessors drop the "is" prefix on
     * the setter side.
     */
    private boolean isCurrentMailAddress;

    public boolean isCurrentMailAddress() {
        return isCurrentMailAddress;
    }

    public void setCurrentMailAddress(boolean currentMailAddress) {
        isCurrentMailAddress = currentMailAddress;
    }
}
