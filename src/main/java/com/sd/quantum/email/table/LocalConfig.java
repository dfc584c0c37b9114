/*
 * Stores one mail account's login and server settings through LitePal: the account and password,
 * IMAP and SMTP host, port and SSL flag, a nickname, a type, a uuid and a mail name. Every setter
 * returns this for chaining. setMailType fills the type and both server triples from a preset
 * configuration. Calls run in order, so a later setIMAP or setSMTP overrides a preset and a later
 * setMailType overwrites hand-entered servers.
 */
package com.sd.quantum.email.table;

import com.sd.quantum.email.kit.Converter;
import com.sd.quantum.email.kit.EmailKit;

import org.litepal.crud.LitePalSupport;

public class LocalConfig extends LitePalSupport implements Comparable<LocalConfig> {
    private String account;
    private String password;
    private String imapHost;
    private int imapPort;
    private boolean imapSSL;
    private String smtpHost;
    private int smtpPort;
    private boolean smtpSSL;
    private String nickName;
    private String type;
    private String uuid;
    private String mailName ;

    public String getAccount() {
        return account;
    }

    public String getIMAPHost() {
        return imapHost;
    }

    public int getIMAPPort() {
        return imapPort;
    }

    public String getMailName() {
        return mailName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public String getSMTPHost() {
        return smtpHost;
    }

    public int getSMTPPort() {
        return smtpPort;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isIMAPSSL() {
        return imapSSL;
    }

    public boolean isSMTPSSL() {
        return smtpSSL;
    }

    public LocalConfig setAccount(String account) {
        this.account = account;
        return this;
    }

    /**
     * Sets host, port and SSL together, so the three IMAP values are always updated as a group.
     */
    public LocalConfig setIMAP(String host, int port, boolean ssl) {
        this.imapHost = host;
        this.imapPort = port;
        this.imapSSL = ssl;
        return this;
    }

    public LocalConfig setMailName(String mailName) {
        this.mailName = mailName;
        return this;
    }

    /**
     * Looks up a preset with Converter.MailTypeUtils.getMailConfiguration and copies its type,
     * hosts, ports and SSL flags. If the lookup returns null, nothing changes, not even type, so
     * an unknown mail type leaves the earlier settings in place and the call still returns this.
     */
    public LocalConfig setMailType(String mailType) {
        EmailKit.Config config = Converter.MailTypeUtils.getMailConfiguration(mailType);
        if(config != null){
            type = mailType;
            smtpHost = config.getSMTPHost();
            smtpPort = config.getSMTPPort();
            imapHost = config.getIMAPHost();
            imapPort = config.getIMAPPort();
            smtpSSL = config.isSMTPSSL();
            imapSSL = config.isIMAPSSL();
        }
        return this;
    }

    public LocalConfig setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public LocalConfig setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Sets the SMTP host, port and SSL flag together, mirroring setIMAP; any value set earlier by
     * setMailType is replaced.
     */
    public LocalConfig setSMTP(String host, int port, boolean ssl) {
        this.smtpHost = host;
        this.smtpPort = port;
        this.smtpSSL = ssl;
        return this;
    }

    public LocalConfig setType(String type) {
        this.type = type;
        return this;
    }

    public LocalConfig setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public int compareTo(LocalConfig e) {
        return 0;
    }



}
