/*
 * Caches logged-in IMAP stores per account and their folder objects, and builds the mail Session
 * both come from. getStore reuses a connected store or logs in again, and getFolder hands back the
 * cached folder as long as it belongs to that same store. close and closeAll remove entries from
 * both maps under the class lock, then close the stores outside it. getCachedImg is separate from
 * the connection cache: it looks up a stored inline image in the local table and returns it only
 * if its file is still on disk.
 */
package com.sd.quantum.email.kit;

import com.sd.quantum.email.table.LocalRichImg;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;

import org.litepal.LitePal;

/**
 * 会话与连接：按账号缓存已登录的 IMAP 连接和文件夹，
 * 同一文件夹取到的是同一对象，邮件的附件流在其重新打开后仍可读取
 */
public class EmailUtils {

    /**
     * Thirty seconds in milliseconds, used as both connect timeout and read timeout for IMAP and
     * SMTP alike.
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * Logged-in stores keyed by account; an entry is replaced when its store has disconnected and
     * removed by close or closeAll.
     */
    private static final Map<String, IMAPStore> STORES = new HashMap<>();
    /**
     * Folder objects keyed by "account/folderName", so repeated calls get the same IMAPFolder
     * while its store stays the same.
     */
    private static final Map<String, IMAPFolder> FOLDERS = new HashMap<>();

    /**
     * 按配置的 IMAP/SMTP 服务器参数建立会话（SSL：imaps 与 mail.smtp.ssl.enable）
     */
    public static Session getSession(EmailKit.Config config) {
        // The protocol name doubles as the property prefix: with SSL on the keys become
        // mail.imaps.host, mail.imaps.port and so on, with it off mail.imap.host.
        String imap = config.isIMAPSSL() ? "imaps" : "imap";
        Properties props = new Properties();
        props.put("mail.store.protocol", imap);
        props.put("mail." + imap + ".host", config.getIMAPHost());
        props.put("mail." + imap + ".port", String.valueOf(config.getIMAPPort()));
        props.put("mail." + imap + ".connectiontimeout", String.valueOf(TIMEOUT));
        props.put("mail." + imap + ".timeout", String.valueOf(TIMEOUT));
        // 读取正文不把邮件置为已读，已读由阅读时显式标记
        props.put("mail." + imap + ".peek", "true");
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", config.getSMTPHost());
        props.put("mail.smtp.port", String.valueOf(config.getSMTPPort()));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.ssl.enable", String.valueOf(config.isSMTPSSL()));
        props.put("mail.smtp.connectiontimeout", String.valueOf(TIMEOUT));
        props.put("mail.smtp.timeout", String.valueOf(TIMEOUT));
        // Session.getInstance builds a new session on each call instead of sharing the default
        // one, so every new store picks up the current config.
        return Session.getInstance(props);
    }

    /**
     * 账号的 IMAP 连接：已连接则复用，否则按配置重新登录
     */
    public static synchronized IMAPStore getStore(EmailKit.Config config) throws MessagingException {
        IMAPStore store = STORES.get(config.getAccount());
        if (store != null && store.isConnected()) {
            return store;
        }
        // A dropped store is not reconnected in place; a new one is created and logged in, and the
        // put below replaces the stale entry.
        store = (IMAPStore) getSession(config).getStore();
        store.connect(config.getAccount(), config.getPassword());
        STORES.put(config.getAccount(), store);
        return store;
    }

    /**
     * 连接中的文件夹对象（不负责打开）
     */
    public static synchronized IMAPFolder getFolder(String folderName, IMAPStore store, EmailKit.Config config) throws MessagingException {
        String key = config.getAccount() + "/" + folderName;
        IMAPFolder folder = FOLDERS.get(key);
        // Stores are compared by identity, so after getStore has made a new store the folder tied
        // to the old connection is replaced by a fresh one.
        if (folder == null || folder.getStore() != store) {
            folder = (IMAPFolder) store.getFolder(folderName);
            FOLDERS.put(key, folder);
        }
        return folder;
    }

    /**
     * 已缓存到本地的正文内嵌图片（文件仍在时）
     *
     * @param user 未用于查询：图片按账号、文件夹、UID 与 Content-ID 保存
     */
    public static LocalRichImg getCachedImg(String user, String account, String folderName, long uid, String cid) {
        LocalRichImg img = LitePal.where("account = ? and folderName = ? and uid = ? and cid = ?",
                account, folderName, String.valueOf(uid), cid).findFirst(LocalRichImg.class);
        return img != null && new File(img.getPath()).exists() ? img : null;
    }

    /**
     * 断开并丢弃账号的连接（重新认证前）
     */
    static void close(String account) {
        IMAPStore store;
        // The maps change under the same lock that getStore and getFolder use, but the network
        // close runs after the lock is released, so a slow logout does not block them.
        synchronized (EmailUtils.class) {
            store = STORES.remove(account);
            FOLDERS.keySet().removeIf(key -> key.startsWith(account + "/"));
        }
        closeQuietly(store);
    }

    /**
     * 丢弃全部连接，在后台断开（切换账号时）
     */
    static void closeAll() {
        final List<IMAPStore> stores;
        synchronized (EmailUtils.class) {
            // Copied before clearing, so the background task closes exactly the stores cached at
            // this moment while new logins can start at once.
            stores = new ArrayList<>(STORES.values());
            STORES.clear();
            FOLDERS.clear();
        }
        EmailCore.EXECUTOR.execute(() -> {
            for (IMAPStore store : stores) {
                closeQuietly(store);
            }
        });
    }

    /**
     * Null is accepted because close may find no store for the account; close errors are printed
     * and swallowed.
     */
    private static void closeQuietly(IMAPStore store) {
        if (store == null) {
            return;
        }
        try {
            store.close();
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }
}
