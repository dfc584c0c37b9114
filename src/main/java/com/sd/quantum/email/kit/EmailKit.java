package com.sd.quantum.email.kit;

/**
 * 邮件工具入口：账号配置
 */
public class EmailKit {

    /**
     * 邮箱账号配置（账号、密码或授权码、昵称、IMAP/SMTP 参数）
     */
    public static class Config {
        private String account;
        private String password;
        private String nickName;
        private String mailName;
        private String smtpHost;
        private int smtpPort;
        private boolean smtpSSL;
        private String imapHost;
        private int imapPort;
        private boolean imapSSL;

        public String getAccount() {
            return account;
        }

        public Config setAccount(String account) {
            this.account = account;
            return this;
        }

        public String getPassword() {
            return password;
        }

        public Config setPassword(String password) {
            this.password = password;
            return this;
        }

        public String getNickName() {
            return nickName;
        }

        public Config setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public String getMailName() {
            return mailName;
        }

        public Config setMailName(String mailName) {
            this.mailName = mailName;
            return this;
        }

        public Config setSMTP(String host, int port, boolean ssl) {
            this.smtpHost = host;
            this.smtpPort = port;
            this.smtpSSL = ssl;
            return this;
        }

        public Config setIMAP(String host, int port, boolean ssl) {
            this.imapHost = host;
            this.imapPort = port;
            this.imapSSL = ssl;
            return this;
        }

        public String getSMTPHost() {
            return smtpHost;
        }

        public int getSMTPPort() {
            return smtpPort;
        }

        public boolean isSMTPSSL() {
            return smtpSSL;
        }

        public String getIMAPHost() {
            return imapHost;
        }

        public int getIMAPPort() {
            return imapPort;
        }

        public boolean isIMAPSSL() {
            return imapSSL;
        }
    }
}
