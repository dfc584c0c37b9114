/*
 * Stores connection settings for a user account as a LitePal row. These are two address strings,
 * cipherIp and cipherIpT, an int port, a platform address and a flag marking the current entry.
 * Only setUser_account and setUuid return this.
 */
package com.sd.quantum.email.table;

import org.litepal.crud.LitePalSupport;

public class LocalServicePlatform extends LitePalSupport implements Comparable<LocalTo> {
    private String uuid;
    private String user_account;
    private String cipherIp;
    private String cipherIpT;
    /**
     * Defaults to 0 until setCipherPort is called.
     */
    private int cipherPort;
    private String platformAddress;
    /**
     * Defaults to false, so a newly created row is not marked current until
     * setCurrentAddress(true) is called.
     */
    private boolean currentAddress;

    public String getCipherIp() {
        return cipherIp;
    }

    public String getCipherIpT() {
        return cipherIpT;
    }

    public int getCipherPort() {
        return cipherPort;
    }

    public String getPlatformAddress() {
        return platformAddress;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCurrentAddress() {
        return currentAddress;
    }

    /**
     * The connection setters return void, unlike setUser_account and setUuid below.
     */
    public void setCipherIp(String cipherIp) {
        this.cipherIp = cipherIp;
    }

    public void setCipherIpT(String cipherIpT) {
        this.cipherIpT = cipherIpT;
    }

    public void setCipherPort(int cipherPort) {
        this.cipherPort = cipherPort;
    }

    public void setCurrentAddress(boolean currentAddress) {
        this.currentAddress = currentAddress;
    }

    public void setPlatformAddress(String platformAddress) {
        this.platformAddress = platformAddress;
    }

    public LocalServicePlatform setUser_account(String user_account) {
        this.user_account = user_account;
        return this;
    }

    public LocalServicePlatform setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public int compareTo(LocalTo localTo) {
        return 0;
    }
}
