/*
 * Entry point for account-level mail work. auth and afreshAuth check credentials on the shared
 * EmailCore pool, and the two service classes wrap a Config for IMAP and SMTP calls. Folder
 * creation, renaming and deletion post their results to the main thread, while login, sending,
 * draft saving and folder listing call back on the worker thread, so UI code must switch threads
 * itself for those. The nested callback interfaces carry plain success and failure signals, and
 * Config is a chainable holder of account and server settings.
 */
package com.sd.quantum.email.kit;

import android.util.Log;

import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import unnamed.FolderListCallback;

/**
 * 邮件工具入口：账号配置、认证、IMAP 与 SMTP 服务
 */
public class EmailKit {

    private static final String TAG = "EmailKit";

    /**
     * 认证账号：登录 IMAP 与 SMTP，回调在工作线程
     */
    public static void auth(final Config config, final GetAuthCallback callback) {
        // login runs off the caller's thread because both of its connections do blocking network
        // I/O.
        EmailCore.EXECUTOR.execute(() -> login(config, callback));
    }

    /**
     * 重新认证（如修改密码后）：先断开该账号已缓存的连接，再登录，回调在工作线程
     */
    public static void afreshAuth(final Config config, final GetAuthCallback callback) {
        EmailCore.EXECUTOR.execute(() -> {
            // The close and the login run in the same task, so the close has finished before login
            // reaches getStore.
            EmailUtils.close(config.getAccount());
            login(config, callback);
        });
    }

    /**
     * 切换账号：丢弃已缓存的 IMAP 连接，之后按新账号重新连接
     */
    public static void changeAccount() {
        EmailUtils.closeAll();
    }

    public static IMAPService useIMAPService(Config config) {
        return new IMAPService(config);
    }

    public static SMTPService useSMTPService(Config config) {
        return new SMTPService(config);
    }

    private static void login(Config config, GetAuthCallback callback) {
        try {
            // The returned store is not kept here; the call only has to succeed. A
            // MessagingException from this step or from the SMTP step goes to onFailure with just
            // its message, which does not say which server refused.
            EmailUtils.getStore(config);
            Transport transport = EmailUtils.getSession(config).getTransport("smtp");
            // The SMTP check connects and closes straight away; success means the server accepted
            // this account and password.
            transport.connect(config.getAccount(), config.getPassword());
            transport.close();
            callback.onSuccess();
        } catch (MessagingException e) {
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * IMAP 服务：文件夹、草稿箱与文件夹的增删改
     */
    public static class IMAPService {
        private final Config config;

        private IMAPService(Config config) {
            this.config = config;
        }

        /**
         * Each call returns a new Folder; nothing is cached here.
         */
        public Folder getFolder(String folderName) {
            return new Folder(config, folderName);
        }

        public DraftBox getDraftBox() {
            return new DraftBox(config);
        }

        /**
         * 服务器上的全部文件夹名，回调在工作线程（失败时不回调）
         */
        public void getDefaultFolderList(final FolderListCallback callback) {
            EmailCore.EXECUTOR.execute(() -> {
                try {
                    IMAPStore store = EmailUtils.getStore(config);
                    List<String> names = new ArrayList<>();
                    // The "*" pattern matches folders at every level of the hierarchy, so a parent
                    // and its children all appear by their full names.
                    for (javax.mail.Folder folder : store.getDefaultFolder().list("*")) {
                        names.add(folder.getFullName());
                    }
                    callback.onSuccess(config.getAccount(), names);
                } catch (MessagingException e) {
                    Log.w(TAG, "list folders failed: " + e.getMessage());
                }
            });
        }

        /**
         * 新建文件夹，回调在主线程
         */
        public void createFolder(final Config config, final String folderName, final CreateFolderCallBack callback) {
            EmailCore.EXECUTOR.execute(() -> {
                try {
                    javax.mail.Folder folder = EmailUtils.getStore(config).getFolder(folderName);
                    // create signals a refusal by returning false rather than throwing, so both
                    // failure paths end in onFailure, each with a different message.
                    if (folder.create(javax.mail.Folder.HOLDS_MESSAGES)) {
                        // Posted to the main thread, unlike the folder listing above, so this
                        // callback may touch views directly.
                        EmailCore.MAIN.post(() -> callback.onSuccess(folderName));
                    } else {
                        EmailCore.MAIN.post(() -> callback.onFailure("文件夹创建失败"));
                    }
                } catch (MessagingException e) {
                    EmailCore.MAIN.post(() -> callback.onFailure(e.getMessage()));
                }
            });
        }

        /**
         * 重命名文件夹，成功时回调新名称，回调在主线程
         */
        public void renameFolder(final Config config, final String folderName, final String newName, final UpdateFolderCallBack callback) {
            EmailCore.EXECUTOR.execute(() -> {
                try {
                    IMAPStore store = EmailUtils.getStore(config);
                    // Both names are resolved through the same store. renameTo returns false when
                    // the server refuses, and that case gets the fixed rename error text.
                    if (store.getFolder(folderName).renameTo(store.getFolder(newName))) {
                        EmailCore.MAIN.post(() -> callback.onSuccess(newName));
                    } else {
                        EmailCore.MAIN.post(() -> callback.onFailure("文件夹重命名失败"));
                    }
                } catch (MessagingException e) {
                    EmailCore.MAIN.post(() -> callback.onFailure(e.getMessage()));
                }
            });
        }

        /**
         * 删除文件夹（连同其中邮件），回调在主线程
         */
        public void deleteFolder(final Config config, final String folderName, final DeleteFolderCallBack callback) {
            EmailCore.EXECUTOR.execute(() -> {
                try {
                    // Passing true also removes subfolders and their mail.
                    if (EmailUtils.getStore(config).getFolder(folderName).delete(true)) {
                        EmailCore.MAIN.post(() -> callback.onSuccess(folderName));
                    } else {
                        EmailCore.MAIN.post(() -> callback.onFailure("文件夹删除失败"));
                    }
                } catch (MessagingException e) {
                    EmailCore.MAIN.post(() -> callback.onFailure(e.getMessage()));
                }
            });
        }
    }

    /**
     * SMTP 服务：发送邮件
     */
    public static class SMTPService {
        private final Config config;

        private SMTPService(Config config) {
            this.config = config;
        }

        /**
         * 按草稿生成邮件（普通、加密或口令邮件）并发送，回调在工作线程
         */
        public void send(final Draft draft, final GetSendCallback callback) {
            EmailCore.withMessage(config, draft, callback::onFailure, message -> {
                // The three-argument Transport.send connects with this account and password for
                // this one message, using the session the message was built with.
                Transport.send(message, config.getAccount(), config.getPassword());
                callback.onSuccess();
            });
        }
    }

    public interface GetAuthCallback {
        void onSuccess();

        void onFailure(String message);
    }

    public interface GetSendCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Used by EmailCore.deleteMsg and DraftBox. onFailure receives either an exception message,
     * which can be null, or a fixed error text.
     */
    public interface GetOperateCallback {
        void onSuccess();

        void onFailure(String message);
    }

    public interface GetLoadCallback {
        /**
         * 加载耗时较长时的提示
         */
        void onWait(String message);

        void onSuccess(int taskId, List<Message> messageList);

        void onFailure(String message);
    }

    public interface GetSyncCallback {
        /**
         * @param messageList 服务器上新增的邮件
         * @param deletedUids 本地有、服务器上已删除的 UID
         */
        void onSuccess(List<Message> messageList, long[] deletedUids);

        void onFailure(String message);
    }

    public interface RawMsgCallback {
        void onSuccess(javax.mail.Message message);

        void onFailure(String message);
    }

    public interface CreateFolderCallBack {
        void onSuccess(String folderName);

        void onFailure(String message);
    }

    public interface UpdateFolderCallBack {
        void onSuccess(String newName);

        void onFailure(String message);
    }

    public interface DeleteFolderCallBack {
        void onSuccess(String folderName);

        void onFailure(String message);
    }

    /**
     * 草稿生成邮件的结果：普通、群组加密或口令加密邮件
     */
    public interface EncryptCallback {
        void onNormalMessage(MimeMessage message);

        void onEncryptMessage(MimeMessage message);

        void onCommandMessage(MimeMessage message);

        void onFailure(String message);
    }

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

        /**
         * Host, port and SSL are set as one unit, and Converter builds its presets through this
         * method and setIMAP.
         */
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
