/*
 * Shares one thread pool for network work and one main-looper Handler for UI callbacks; EmailKit
 * and DraftBox use them too. Message operations work by UID: openFolder opens a folder read-write
 * when needed, getMessages maps UIDs to messages and fails when none remain, and expunge or move
 * then change the server. withMessage is the common path for sending and saving drafts: it builds
 * a message from a Draft off the main thread, sets the UUID header and hands the result to a sink.
 */
package com.sd.quantum.email.kit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sun.mail.imap.IMAPFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.mail.Flags;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * 邮件核心：后台线程池、主线程 Handler，以及按 UID 操作服务器邮件
 */
public class EmailCore {

    /**
     * 服务器上找不到 UID 对应的邮件
     */
    static final String MSG_NOT_EXIST = "消息不存在";

    /**
     * 网络操作都在此线程池中执行
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 需要在主线程回调时使用
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 彻底删除文件夹中 UID 为 uid 的邮件，回调在工作线程；邮件已不存在时失败信息为“消息不存在”
     */
    public static void deleteMsg(final EmailKit.Config config, final String folderName, final long uid, final EmailKit.GetOperateCallback callback) {
        EXECUTOR.execute(() -> {
            try {
                IMAPFolder folder = openFolder(config, folderName);
                // If the UID is already gone, getMessages throws, so a second delete of the same
                // mail reports the not-exist message instead of succeeding.
                expunge(folder, getMessages(folder, new long[]{uid}));
                callback.onSuccess();
            } catch (MessagingException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 取缓存的文件夹，未打开时以读写方式打开
     */
    static IMAPFolder openFolder(EmailKit.Config config, String folderName) throws MessagingException {
        IMAPFolder folder = EmailUtils.getFolder(folderName, EmailUtils.getStore(config), config);
        if (!folder.isOpen()) {
            folder.open(IMAPFolder.READ_WRITE);
        }
        return folder;
    }

    /**
     * 按 UID 取邮件，服务器上已没有的略过；一封都没有时抛出“消息不存在”
     */
    static javax.mail.Message[] getMessages(IMAPFolder folder, long[] uids) throws MessagingException {
        List<javax.mail.Message> list = new ArrayList<>();
        // getMessagesByUID returns null entries for UIDs the server no longer has. For example,
        // uids {5, 9} with 9 deleted gives [msg5, null], and the list keeps only msg5.
        for (javax.mail.Message message : folder.getMessagesByUID(uids)) {
            if (message != null) {
                list.add(message);
            }
        }
        if (list.isEmpty()) {
            throw new MessagingException(MSG_NOT_EXIST);
        }
        return list.toArray(new javax.mail.Message[0]);
    }

    /**
     * 置删除标记并清除
     */
    static void expunge(IMAPFolder folder, javax.mail.Message[] messages) throws MessagingException {
        folder.setFlags(messages, new Flags(Flags.Flag.DELETED), true);
        // expunge removes every message in the folder that carries the deleted flag, not only the
        // ones passed in.
        folder.expunge();
    }

    /**
     * 复制到目标文件夹后从原文件夹清除
     */
    static void move(EmailKit.Config config, IMAPFolder folder, javax.mail.Message[] messages, String toFolderName) throws MessagingException {
        folder.copyMessages(messages, EmailUtils.getFolder(toFolderName, EmailUtils.getStore(config), config));
        // The copy runs before expunge, so a failed copy throws before anything is removed from
        // the source folder.
        expunge(folder, messages);
    }

    /**
     * 写入 X-Quantum-UUID 头，收到后据此替换本地保存的已发送邮件
     */
    /**
     * 交给 withMessage 的邮件去处（发送或追加到草稿箱）
     */
    interface MessageSink {
        void accept(MimeMessage message) throws MessagingException;
    }

    /**
     * 在工作线程按草稿生成邮件（普通、加密或口令邮件）并交给 sink；生成失败或 sink 出错时交给 onFailure
     */
    static void withMessage(EmailKit.Config config, Draft draft, Consumer<String> onFailure, MessageSink sink) {
        EXECUTOR.execute(() -> MailUtils.toInternetMessage(config, draft, new EmailKit.EncryptCallback() {
            @Override
            public void onNormalMessage(MimeMessage message) {
                deliver(message);
            }

            @Override
            public void onEncryptMessage(MimeMessage message) {
                deliver(message);
            }

            @Override
            public void onCommandMessage(MimeMessage message) {
                deliver(message);
            }

            @Override
            public void onFailure(String error) {
                onFailure.accept(error);
            }

            private void deliver(MimeMessage message) {
                // A null message from any of the three build results becomes a failure here
                // instead of a NullPointerException inside the sink.
                if (message == null) {
                    onFailure.accept("邮件生成失败");
                    return;
                }
                try {
                    setUUID(message, draft);
                    sink.accept(message);
                } catch (MessagingException e) {
                    onFailure.accept(e.getMessage());
                }
            }
        }));
    }

    static void setUUID(MimeMessage message, Draft draft) throws MessagingException {
        if (!TextUtils.isEmpty(draft.getxQuantumUUID())) {
            message.setHeader("X-Quantum-UUID", draft.getxQuantumUUID());
        }
    }
}
