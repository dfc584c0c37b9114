/*
 * Runs loading, syncing and raw-message fetches for one server folder on its own thread pool, so
 * shutdownNow can stop all of them at once. Each task gets the folder from EmailCore.openFolder.
 * load and sync then pass server messages to BatchMessageTask and forward its result to the
 * caller's callback. getRawMsg returns the javax.mail message without converting it. Exceptions
 * are reported as their message through onFailure.
 */
package com.sd.quantum.email.kit;

import com.sun.mail.imap.IMAPFolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.FetchProfile;
import javax.mail.MessagingException;
import javax.mail.UIDFolder;

/**
 * 服务器上的一个邮件文件夹：分页加载、同步、按 UID 取原始邮件；回调都在工作线程
 */
public class Folder {
    private final EmailKit.Config config;
    private final String folderName;
    // 本文件夹的任务，切换文件夹时可整体停止
    private final ExecutorService executor = Executors.newCachedThreadPool();

    Folder(EmailKit.Config config, String folderName) {
        this.config = config;
        this.folderName = folderName;
    }

    /**
     * 加载 UID 小于 lastUID 的一页邮件（lastUID 小于 0 时为最新一页），按 UID 从新到旧回调，taskId 原样带回
     */
    public void load(final int taskId, final long lastUID, final EmailKit.GetLoadCallback callback) {
        // The taskId is passed back unchanged with the result, which lets the caller match each
        // page to the request that asked for it.
        executor.execute(() -> {
            try {
                // Errors while opening the folder or fetching the page go to onFailure.
                // BatchMessageTask reports its own progress and failures through the same
                // callback.
                IMAPFolder folder = EmailCore.openFolder(config, folderName);
                javax.mail.Message[] page = UIDHandler.getPage(folder, lastUID);
                new BatchMessageTask(page, config.getAccount(), folderName, taskId, new BatchMessageTask.HandleCallback() {
                    @Override
                    public void onWait(String msg) {
                        callback.onWait(msg);
                    }

                    @Override
                    public void onFailed(String msg) {
                        callback.onFailure(msg);
                    }

                    @Override
                    public void onSuccess(List<Message> messages) {
                        callback.onSuccess(taskId, messages);
                    }
                }).execute();
            } catch (MessagingException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 与本地已有的 UID 对比：回调服务器上比本地更新的邮件（本地为空时为最新一页）和服务器上已删除的本地 UID
     */
    public void sync(final long[] localUids, final EmailKit.GetSyncCallback callback) {
        executor.execute(() -> {
            try {
                IMAPFolder folder = EmailCore.openFolder(config, folderName);
                // 已打开的文件夹先问一次服务器，才会知道其后到达的邮件
                folder.doCommand(protocol -> {
                    protocol.noop();
                    return null;
                });
                // Every message in the folder is listed. The FetchProfile asks for all their UIDs
                // in one batch, so getUID below does not go to the server once per message.
                javax.mail.Message[] all = folder.getMessages();
                FetchProfile profile = new FetchProfile();
                profile.add(UIDFolder.FetchProfileItem.UID);
                folder.fetch(all, profile);

                // Starts at -1, so with no local UIDs every server UID counts as newer. Example:
                // local {3, 7} and server {5, 7, 9} give maxLocal 7, newer [9] and deleted [3]; 5
                // is in neither list, because only UIDs above the local maximum are fetched.
                long maxLocal = -1;
                for (long uid : localUids) {
                    maxLocal = Math.max(maxLocal, uid);
                }
                Set<Long> serverUids = new HashSet<>();
                List<javax.mail.Message> newer = new ArrayList<>();
                for (javax.mail.Message message : all) {
                    long uid = folder.getUID(message);
                    serverUids.add(uid);
                    if (uid > maxLocal) {
                        newer.add(message);
                    }
                }
                List<Long> deleted = new ArrayList<>();
                for (long uid : localUids) {
                    if (!serverUids.contains(uid)) {
                        deleted.add(uid);
                    }
                }
                final long[] deletedUids = new long[deleted.size()];
                for (int i = 0; i < deletedUids.length; i++) {
                    deletedUids[i] = deleted.get(i);
                }

                javax.mail.Message[] netList = newer.toArray(new javax.mail.Message[0]);
                // With an empty local list every server message counts as newer, so
                // UIDHandler.lastPage cuts the list down before the batch runs.
                if (localUids.length == 0) {
                    netList = UIDHandler.lastPage(netList);
                }
                // Task id 0 because sync has no caller id. Progress messages are dropped, and the
                // deleted UIDs reach the caller only together with a successful batch.
                new BatchMessageTask(netList, config.getAccount(), folderName, 0, new BatchMessageTask.HandleCallback() {
                    @Override
                    public void onWait(String msg) {
                    }

                    @Override
                    public void onFailed(String msg) {
                        callback.onFailure(msg);
                    }

                    @Override
                    public void onSuccess(List<Message> messages) {
                        callback.onSuccess(messages, deletedUids);
                    }
                }).execute();
            } catch (MessagingException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 按 UID 取服务器上的原始邮件，文件夹保持打开以便之后读取正文与附件
     */
    public void getRawMsg(final long uid, final EmailKit.RawMsgCallback callback) {
        executor.execute(() -> {
            try {
                IMAPFolder folder = EmailCore.openFolder(config, folderName);
                // The UID is wrapped in a one-element array and the first message found is
                // returned.
                callback.onSuccess(EmailCore.getMessages(folder, new long[]{uid})[0]);
            } catch (MessagingException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 停止本文件夹正在进行与排队的任务
     */
    public void shutdownNow() {
        // Interrupts running tasks and drops queued ones. The executor takes no new tasks
        // afterwards, so later load, sync or getRawMsg calls on this object throw
        // RejectedExecutionException.
        executor.shutdownNow();
    }
}
