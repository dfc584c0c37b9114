/*
 * Applies read, star, move and delete actions for the current account to server messages by UID,
 * on EmailCore.EXECUTOR. Each action changes the server first and then updates or deletes the
 * matching LocalMsg rows, so an exception leaves the local table unchanged. Single-message methods
 * wrap the UID in an array and call the batch methods. The Handler overloads turn the callback
 * into messages for the list.
 */
package com.sd.quantum.email.kit;

import android.content.ContentValues;
import android.os.Handler;
import android.view.View;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.event.MsgStarEvent;
import com.sd.quantum.email.table.LocalMsg;
import com.sun.mail.imap.IMAPFolder;

import javax.mail.Flags;
import javax.mail.MessagingException;

import org.litepal.LitePal;

import unnamed.FolderUtils;
import unnamed.UuidUtil;

/**
 * 当前账号服务器邮件的已读、星标、移动与删除；带回调的方法回调在工作线程，
 * 带 Handler 的方法（邮件列表用）把结果发给列表的 Handler
 */
public class MessageOperator {

    // 列表 Handler 的消息：what 与列表适配器的处理一致
    private static final int DELETE_SUCCESS = 1;
    /**
     * Results are posted with one of these what values; failure messages carry the server's error
     * text as obj.
     */
    private static final int DELETE_FAILURE = 2;
    private static final int READ_FAILURE = 4;
    private static final int STAR_SUCCESS = 5;
    private static final int STAR_FAILURE = 6;

    public static void readMessage(String folderName, long uid, boolean read, EmailKit.GetOperateCallback callback) {
        // A single UID goes through the batch path as a one-element array, so single and batch
        // actions share one implementation.
        batchReadMsg(folderName, read, new long[]{uid}, callback);
    }

    /**
     * 列表中标记已读（本地已先更新），失败时发 what=4
     */
    public static void readMessage(String folderName, long uid, boolean read, final Handler handler, View swipeLayout, int position) {
        // Only failures are posted, with the error text as obj; a success posts nothing.
        readMessage(folderName, uid, read, new EmailKit.GetOperateCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String message) {
                handler.obtainMessage(READ_FAILURE, message).sendToTarget();
            }
        });
    }

    public static void starMessage(String folderName, long uid, boolean star, EmailKit.GetOperateCallback callback) {
        batchStarMsg(folderName, star, new long[]{uid}, callback);
    }

    /**
     * 列表中标记星标，成功时发 what=5（MsgStarEvent），失败时发 what=6
     */
    public static void starMessage(String folderName, long uid, final boolean star, final Handler handler, View swipeLayout, final int position) {
        starMessage(folderName, uid, star, new EmailKit.GetOperateCallback() {
            @Override
            public void onSuccess() {
                // The event carries the list position and the new star state, posted from the
                // worker thread to the handler's thread.
                handler.obtainMessage(STAR_SUCCESS, new MsgStarEvent(position, star)).sendToTarget();
            }

            @Override
            public void onFailure(String message) {
                handler.obtainMessage(STAR_FAILURE, message).sendToTarget();
            }
        });
    }

    public static void moveMsg(String fromFolder, String toFolder, long uid, EmailKit.GetOperateCallback callback) {
        batchMoveMsg(fromFolder, toFolder, new long[]{uid}, callback);
    }

    /**
     * fullDelete 为 true 时彻底删除，否则移到已删除文件夹
     */
    public static void deleteMsg(String folderName, boolean fullDelete, long uid, EmailKit.GetOperateCallback callback) {
        batchDeleteMsg(folderName, fullDelete, new long[]{uid}, callback);
    }

    /**
     * 列表中删除：在已删除文件夹中彻底删除，否则移到已删除文件夹；成功时发 what=1（obj 为该行，arg1 为位置），失败时发 what=2
     */
    public static void deleteMsg(String folderName, long uid, final int position, final View swipeLayout, final Handler handler) {
        // The match ignores case: if the deleted folder name is "Trash", a list showing "TRASH"
        // also gets a full delete.
        boolean fullDelete = folderName.equalsIgnoreCase(FolderUtils.getDeletedFolderName());
        deleteMsg(folderName, fullDelete, uid, new EmailKit.GetOperateCallback() {
            @Override
            public void onSuccess() {
                // arg1 carries the list position and obj the row view.
                handler.obtainMessage(DELETE_SUCCESS, position, 0, swipeLayout).sendToTarget();
            }

            @Override
            public void onFailure(String message) {
                handler.obtainMessage(DELETE_FAILURE, message).sendToTarget();
            }
        });
    }

    /**
     * 删除本地保存的已发送邮件（不在服务器上），发 what=1
     */
    public static void deleteByUUID(String uuid, int position, View swipeLayout, Handler handler) {
        // Touches only the local table, with no server call and no worker thread; the success
        // message is posted right away from the calling thread.
        LitePal.deleteAll(LocalMsg.class, "uuid = ? and folderName = ?", uuid, "QuantumLocalSent");
        handler.obtainMessage(DELETE_SUCCESS, position, 0, swipeLayout).sendToTarget();
    }

    public static void batchReadMsg(String folderName, boolean read, long[] uids, EmailKit.GetOperateCallback callback) {
        setFlag(folderName, uids, Flags.Flag.SEEN, read, callback);
    }

    public static void batchStarMsg(String folderName, boolean star, long[] uids, EmailKit.GetOperateCallback callback) {
        setFlag(folderName, uids, Flags.Flag.FLAGGED, star, callback);
    }

    public static void batchMoveMsg(final String fromFolder, final String toFolder, final long[] uids, final EmailKit.GetOperateCallback callback) {
        // The server move comes first. Local rows leave fromFolder only if it succeeds, because an
        // exception jumps straight to onFailure.
        EmailCore.EXECUTOR.execute(() -> {
            try {
                EmailKit.Config config = EmailApplication.getConfig();
                IMAPFolder folder = EmailCore.openFolder(config, fromFolder);
                EmailCore.move(config, folder, EmailCore.getMessages(folder, uids), toFolder);
                LitePal.deleteAll(LocalMsg.class, localWhere(uids), fromFolder, config.getAccount());
                callback.onSuccess();
            } catch (MessagingException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    public static void batchDeleteMsg(final String folderName, final boolean fullDelete, final long[] uids, final EmailKit.GetOperateCallback callback) {
        EmailCore.EXECUTOR.execute(() -> {
            try {
                EmailKit.Config config = EmailApplication.getConfig();
                IMAPFolder folder = EmailCore.openFolder(config, folderName);
                javax.mail.Message[] messages = EmailCore.getMessages(folder, uids);
                // The caller chooses: true expunges, false moves the messages to FolderUtils'
                // deleted folder. Either way the local rows are deleted afterwards.
                if (fullDelete) {
                    EmailCore.expunge(folder, messages);
                } else {
                    EmailCore.move(config, folder, messages, FolderUtils.getDeletedFolderName());
                }
                LitePal.deleteAll(LocalMsg.class, localWhere(uids), folderName, config.getAccount());
                callback.onSuccess();
            } catch (MessagingException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    private static void setFlag(final String folderName, final long[] uids, final Flags.Flag flag, final boolean set, final EmailKit.GetOperateCallback callback) {
        EmailCore.EXECUTOR.execute(() -> {
            try {
                EmailKit.Config config = EmailApplication.getConfig();
                IMAPFolder folder = EmailCore.openFolder(config, folderName);
                // The flag is added when set is true and removed when it is false, on all given
                // messages in one call.
                folder.setFlags(EmailCore.getMessages(folder, uids), new Flags(flag), set);
                ContentValues values = new ContentValues();
                // The local column follows the flag: SEEN updates read, and any other flag (only
                // FLAGGED reaches here) updates stared.
                values.put(flag == Flags.Flag.SEEN ? "read" : "stared", set);
                LitePal.updateAll(LocalMsg.class, values, localWhere(uids), folderName, config.getAccount());
                callback.onSuccess();
            } catch (MessagingException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    // 服务器上操作成功后，本地邮件表中这些邮件随之更新或删除
    private static String localWhere(long[] uids) {
        // Example: uids {12, 15}, joined by UuidUtil.join as "12,15", give "uid in (12,15) and
        // folderName = ? and account = ?". The UIDs are written into the clause, and the folder
        // and account are bound as the two arguments.
        return String.format("uid in (%s) and folderName = ? and account = ?", UuidUtil.join(uids, ","));
    }
}
