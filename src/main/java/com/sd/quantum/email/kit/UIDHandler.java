/*
 * Picks one page of messages for paged loading: getPage selects messages by UID range, and
 * lastPage keeps the newest loadCount of them. loadCount is static and shared by every caller. It
 * is set through setLoadCount, or read from saved preferences on first use while it is zero or
 * negative.
 */
package com.sd.quantum.email.kit;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sun.mail.imap.IMAPFolder;

import java.util.Arrays;

import javax.mail.MessagingException;

/**
 * 分页加载：每页封数与按 UID 取页
 */
public class UIDHandler {

    private static int loadCount;

    public static void setLoadCount(int count) {
        loadCount = count;
    }

    /**
     * UID 小于 lastUID 的最新一页邮件；lastUID 小于 0 时为整个文件夹的最新一页
     */
    static javax.mail.Message[] getPage(IMAPFolder folder, long lastUID) throws MessagingException {
        if (lastUID < 0) {
            return lastPage(folder.getMessages());
        }
        // UIDs start at 1, so nothing lies below a lastUID of 1 or 0; returning early avoids
        // asking for the range 1..0.
        if (lastUID <= 1) {
            return new javax.mail.Message[0];
        }
        return lastPage(folder.getMessagesByUID(1, lastUID - 1));
    }

    /**
     * 按序号排列的邮件中最新的一页（未设置时取设置页保存的封数）
     */
    static javax.mail.Message[] lastPage(javax.mail.Message[] messages) {
        if (loadCount <= 0) {
            loadCount = SharePreferenceUtil.getMailLoadCount(EmailApplication.getContext());
        }
        // With 50 messages and loadCount 20, the copy takes indexes 30 to 49; with fewer messages
        // than loadCount, the whole array is returned.
        return Arrays.copyOfRange(messages, Math.max(0, messages.length - loadCount), messages.length);
    }
}
