/*
 * Keeps a local LitePal copy of a mail folder in step with messages delivered through EventBus.
 * Add and update events push messages into the static pendingMessages queue; handleMessage polls
 * one, and saveLocalMessage converts and stores it. saveLocalMessage then calls handleMessage
 * again until the queue is empty, at which point a sticky QueueEmptyEvent is posted. Update events
 * can also carry UIDs whose local rows are deleted first. The queue, folderName and syncEnabled
 * are static and shared; the async handlers lock on the class, and an account change clears the
 * queue and sets whether saving continues.
 */
package com.sd.quantum.email.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.event.AccountChangeEvent;
import com.sd.quantum.email.event.MessageAddEvent;
import com.sd.quantum.email.event.MessageUpdateEvent;
import com.sd.quantum.email.event.QueueEmptyEvent;
import com.sd.quantum.email.kit.Folder;
import com.sd.quantum.email.kit.Message;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.MailConverter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

public class MessageBodyService extends Service {
    /**
     * Messages waiting to be stored, in arrival order; only the update path filters out UIDs
     * already queued.
     */
    public static LinkedList<Message> pendingMessages = new LinkedList<>();

    private static Context context;

    private Folder folder;

    /**
     * Folder of the current batch; each add or update event overwrites it, and both the queries
     * and the saved rows use it.
     */
    private static String folderName = "INBOX";

    private static String TAG = "MessageService";

    public static List<Long> notifiedUids = new ArrayList<>();//记录已经通知过的邮件，去除重复。

    private Timer autoSyncTimer = new Timer();

    public static boolean syncEnabled = true;//为 false 时不再将邮件保存到本地库

    /**
     * Linear scan comparing UIDs, so each call costs one pass over the queue.
     */
    public static boolean isPending(Message msg) {
        if (pendingMessages.isEmpty()) {
            return false;
        }
        for (Message message : pendingMessages) {
            if (message.getUID() == msg.getUID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty queue means no save chain is running, so this starts one. Otherwise the running
     * chain will reach the new entries, and only messages whose UID is not already queued are
     * appended.
     */
    private void addAllMessage(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            if (pendingMessages.isEmpty()) {
                pendingMessages.addAll(messages);
                handleMessage();
            } else {
                for (Message msg : messages) {
                    if (!isPending(msg)) {
                        pendingMessages.add(msg);
                    }
                }
            }
        }
    }

    /**
     * Loads the local rows for the folder and current account once, then deletes the row matching
     * each UID. Breaking right after removing the row stops the loop from iterating further over a
     * list it has just changed. Example: UIDs {5, 9} against rows 3, 5, 7 delete row 5, and 9
     * matches nothing.
     */
    private void deleteByUid(long[] uids) {
        if (uids != null && uids.length > 0) {
            List<LocalMsg> localMsgs = LitePal.where("folderName = ? and account = ?", folderName, EmailApplication.getConfig().getAccount()).find(LocalMsg.class);
            for (long uid : uids) {
                for (LocalMsg msg : localMsgs) {
                    if (uid == msg.getUID()) {
                        msg.delete();
                        localMsgs.remove(msg);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Records each UID once; contains is a linear search over the list.
     */
    private void fillNotificationUid(List<Message> messages) {
        for (Message message : messages) {
            long uid = message.getUID();
            if (!notifiedUids.contains(uid)) {
                notifiedUids.add(uid);
            }
        }
    }

    /**
     * Takes one message off the head of the queue; messages with a group key are stored as not
     * text-loaded, and the rest according to isText_loaded.
     */
    private static void handleMessage() {
        if (pendingMessages.isEmpty()) {
            return;
        }
        Message message = pendingMessages.poll();
        if (!TextUtils.isEmpty(message.getGroupKeyId())) {
            saveLocalMessage(message, false, "");
        } else {
            if (message.isText_loaded()) {
                //已加载内容
                saveLocalMessage(message, true, "");
            } else {
                //无邮件内容
                saveLocalMessage(message, false, "");
            }
        }
    }

    /**
     * Stores one message, then continues the chain by calling handleMessage, so a batch of n
     * messages drains through n nested calls. When syncEnabled is false nothing is stored, the
     * chain stops, no QueueEmptyEvent is posted and the remaining messages stay queued.
     */
    private static synchronized void saveLocalMessage(Message message, boolean textLoaded, String groupKeyId) {
        if (syncEnabled) {
            String account = EmailApplication.getConfig().getAccount();
            LocalMsg localMsg = MailConverter.messageToLocalMsg(folderName, message, groupKeyId, textLoaded);
            LocalMsg oldMsg = LitePal.where("uid= ? and folderName= ? and account = ?",
                    String.valueOf(localMsg.getUID()), folderName, localMsg.getAccount()).findFirst(LocalMsg.class);
            String localMsgUuid = localMsg.getUuid();
            // When there is no row with this UID but the message has a uuid, rows sharing that
            // uuid in the folder are removed first, so the new row replaces them rather than
            // sitting beside them.
            if (oldMsg == null && !TextUtils.isEmpty(localMsgUuid)) {
                LitePal.deleteAll(LocalMsg.class, "uuid= ? and folderName= ? and account = ?", localMsgUuid, localMsg.getFolderName(), localMsg.getAccount());
            }
            // Rows are written only for UIDs not yet stored and only when the message belongs to
            // the currently configured account; its recipient lists and sender contact are saved
            // with it.
            if (oldMsg == null && account.equals(localMsg.getAccount())) {
                localMsg.save();
                LitePal.saveAll(localMsg.getToList());
                LitePal.saveAll(localMsg.getCcList());
                LitePal.saveAll(localMsg.getBcList());
                ContactUtil.checkAndSave(localMsg.getSenderAddress(), localMsg.getSenderNickname());
            }
            // Posted sticky so a subscriber that registers later still receives the event that the
            // queue has drained.
            if (pendingMessages.isEmpty()) {
                try {
                    EventBus.getDefault().postSticky(new QueueEmptyEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handleMessage();
            }
        }
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerEventBus();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs off the main thread and holds the class lock for the whole drain, so a second batch
     * waits until the first is stored; UIDs already queued are not checked here.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(MessageAddEvent event) {
        synchronized (MessageBodyService.class) {
            folderName = event.b;
            pendingMessages.addAll(event.a);
            handleMessage();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sticky, so the latest account change also applies to a service created afterward; the
     * event's a field becomes syncEnabled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountChangeEvent event) {
        pendingMessages.clear();
        syncEnabled = event.a;
    }

    /**
     * Three cases: an event with neither messages nor UIDs posts QueueEmptyEvent at once; UIDs
     * alone delete those rows and then post it; when messages are present they are queued after
     * any deletions, and QueueEmptyEvent follows once the save chain empties the queue.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(MessageUpdateEvent event) {
        synchronized (MessageBodyService.class) {
            folderName = event.c;
            long[] uids = event.b;
            List<Message> messages = event.a;
            boolean isUidsCollectionEmpty = (messages == null || messages.size() == 0);
            boolean isUidListEmpty = (uids == null || uids.length == 0);
            if (isUidsCollectionEmpty && isUidListEmpty) {
                try {
                    EventBus.getDefault().postSticky(new QueueEmptyEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (uids != null && uids.length > 0) {
                deleteByUid(uids);
                if (isUidsCollectionEmpty) {
                    try {
                        EventBus.getDefault().postSticky(new QueueEmptyEvent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            addAllMessage(messages);
        }
    }
}
