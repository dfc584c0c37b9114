/*
 * Runs as a background Android service with two repeating jobs. The sync timer starts in onCreate
 * and reloads every stored account config on each run. It asks the IMAP layer to sync INBOX, or
 * every default folder, against the UIDs already stored locally. Each result first deletes rows
 * for UIDs removed on the server and then stores new messages; a shared static flag turns those
 * changes into one queue-empty event. The second static timer, started from onStartCommand, asks
 * the cipher SDK which mail accounts are still bound to the logged-in user and wipes local data
 * for any account missing from the answer, either switching accounts or returning to the splash
 * screen.
 */
package com.sd.quantum.email.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.telverel.qct_sdk.APP_INFO;
import com.telverel.qct_sdk.APP_INFOS;
import com.telverel.qct_sdk.CSPS_INFO;
import com.telverel.qct_sdk.ISDK;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.activity.SplashActivity;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.event.AccountModifyEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.event.QueueEmptyEvent;
import com.sd.quantum.email.event.TokenExpiredEvent;
import com.sd.quantum.email.event.UnbindMailEvent;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.Message;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.model.FolderItem;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalPlatformAuthToken;
import com.sd.quantum.email.table.LocalRichImg;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.utils.MailConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FileUtils;
import unnamed.MailHelper;
import unnamed.UuidUtil;
import unnamed.FolderUtils;

public class MessageSyncService extends Service {

    /**
     * Used only by the polling task to record SDK return codes and unbound addresses.
     */
    private Logger logger = LoggerFactory.getLogger(MessageSyncService.class);

    private static final String TAG = "MessageSyncService";

    /**
     * 当前账号的邮件有变动时置位，处理完后发送队列为空事件
     */
    public static boolean pendingQueueEmpty;

    /**
     * 是否同步全部文件夹，否则只同步收件箱
     */
    private static boolean searchAll;

    /**
     * Runs syncTask on its own background thread, so every database write and IMAP call below
     * happens off the main thread.
     */
    public Timer syncTimer = new Timer();

    /**
     * Each run rebuilds the config list from the database, so accounts added or removed since the
     * last run are picked up on the next one.
     */
    private TimerTask syncTask = new TimerTask() {

        public void run() {
            List<EmailKit.Config> configList = getLocalConfigList();
            if (configList != null && configList.size() > 0) {
                for (int i = 0; i < configList.size(); i++) {
                    final EmailKit.Config config = configList.get(i);
                    // When searchAll is set, each default folder of the account is synced with its
                    // own call and its own callback; otherwise only INBOX is synced.
                    if (searchAll) {
                        List<FolderItem> list = FolderUtils.getDefaultFoldersOf(config.getAccount());
                        for (int j = 0; j < list.size(); j++) {
                            final FolderItem folderItem = list.get(j);
                            // The locally known UIDs for this folder and account are passed in so
                            // the sync can report which messages are new and which UIDs the server
                            // no longer has.
                            EmailKit.useIMAPService(config).getFolder(folderItem.enName)
                                    .sync(MailHelper.getFolderUidsForAccount(folderItem.enName,config.getAccount()),
                                    new EmailKit.GetSyncCallback() {
                                        @Override
                                        public void onSuccess(List<Message> messageList, long[] deleted_uids) {

                                            // Deletions are applied before new messages are saved,
                                            // so a message removed on the server does not linger
                                            // next to the fresh batch.
                                            deleteByUid(deleted_uids, folderItem.enName,config.getAccount());
                                            handlerMessageList(messageList);
                                        }

                                        // Failures are dropped silently, and the same folder is
                                        // tried again on the next timer run.
                                        @Override
                                        public void onFailure(String errorMsg) {

                                        }
                                    });
                        }
                    }else{
                        // The INBOX-only path uses the same delete-then-save order as the
                        // per-folder path.
                        EmailKit.useIMAPService(config).getFolder("INBOX")
                                .sync(MailHelper.getFolderUidsForAccount("INBOX", config.getAccount()),
                                new EmailKit.GetSyncCallback() {
                                    @Override
                                    public void onSuccess(List<Message> messageList, long[] deleted_uids) {

                                        deleteByUid(deleted_uids,"INBOX",config.getAccount());
                                        handlerMessageList(messageList);
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {

                                    }
                                });
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first sync runs 60 seconds after creation and then repeats every 90 seconds until
        // onDestroy cancels the timer.
        syncTimer.schedule(syncTask, 60 * 1000, 90 * 1000);
    }

    @Override
    public void onDestroy() {
        // Both timers are stopped so that neither keeps running on its background thread once the
        // service is destroyed.
        syncTimer.cancel();
        stopPolling();
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start, but startPolling returns early while a polling timer already
        // exists, so repeated starts never stack timers.
        startPolling(30 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 根据uid删除本地数据
     *
     * @param deleted_uids
     * @param folderName
     * @param account
     */
    private void deleteByUid(long[] deleted_uids, String folderName,String account) {
        // A null or empty array is skipped entirely, which also avoids building an empty "uid in
        // ()" clause.
        if (deleted_uids != null && deleted_uids.length > 0) {
            // The UIDs are joined straight into the IN list, for example {5, 9} becomes "uid in
            // (5,9)", while folder and account are bound as parameters.
            LitePal.deleteAll(LocalMsg.class,
                    String.format("uid in (%s) and folderName = ? and account =?", UuidUtil.join(deleted_uids, ",")), folderName,account);
            // Only changes to the active account raise the flag that handlerMessageList turns into
            // a QueueEmptyEvent.
            EmailKit.Config currentConfig = EmailApplication.getConfig();
            if (account.equals(currentConfig.getAccount()))
                pendingQueueEmpty = true;
        }
    }

    /**
     * 删除邮箱账号相关数据
     *
     * @param type  1：删除该账号后切换到剩余的邮箱账号，2：删除全部配置并重新登录，3：不删除数据直接重新登录，其他：删除该账号数据
     * @param account
     */
    private void deleteMailAccountLocalData(String type, String account) {
        // Type "3" skips every deletion and goes straight to the logout branch below.
        if (!"3".equals(type)) {
            if ("2".equals(type)) {
                // Type "2" clears every stored config; types "1" and "" remove only this account's
                // config row.
                LitePal.deleteAll(LocalConfig.class);
            } else {
                LitePal.deleteAll(LocalConfig.class, "account=?", account);
            }

            //删除认证表
            LitePal.deleteAll(LocalPlatformAuthToken.class, "userAccount = ? and mailAddress = ?", SharePreferenceUtil.getUserAccount(getApplicationContext()), account);
            //删除附件表
            LitePal.getDatabase().execSQL("delete from localfile where localmsg_id in (select id from localmsg where account = ?)", new Object[]{account});
            //删除富文本图片
            LitePal.deleteAll(LocalRichImg.class, "account = ?", account);
            //删除消息表
            LitePal.deleteAll(LocalMsg.class, "account = ?", account);

            //仅仅删除在sd中自己创建的本地文件夹内容，不是附件表内的文件内容
            String sdRoot = Environment.getDataDirectory().getPath();
            // The attachment root is rebuilt from the data directory, the package name and the
            // logged-in user account.
            String userAccount = SharePreferenceUtil.getUserAccount(getApplicationContext());
            // This yields a path like "/data/data/<package>/<userAccount>", under which each mail
            // account keeps its attachments.
            String saveClassPath = sdRoot + "/data/" + getPackageName() + "/" + userAccount;
            if (!TextUtils.isEmpty(account)) {
                String[] accounts = account.split("@");
                if (!TextUtils.isEmpty(accounts[0])) {
                    FileUtils.deleteRecursively(new File(saveClassPath + "/attachments/" + accounts[0] + "/"));
                    FileUtils.deleteRecursively(new File(saveClassPath + "/attachments/temp/" + accounts[0] + "/"));
                }
            }
        }

        // Runs after the deletion above, so the removed account cannot be chosen; if no config
        // remains, the active config is left unchanged.
        if ("1".equals(type)) {        //添加配置信息表
            LocalConfig localConfig = LitePal.findFirst(LocalConfig.class);
            if (localConfig != null) {
                // The active config is rebuilt field by field from the first remaining stored row,
                // including its IMAP and SMTP host, port and SSL settings.
                EmailKit.Config config = new EmailKit.Config();
                config.setAccount(localConfig.getAccount());
                config.setMailName(localConfig.getMailName());
                config.setNickName(localConfig.getNickName());
                config.setPassword(localConfig.getPassword());
                config.setIMAP(localConfig.getIMAPHost(), localConfig.getIMAPPort(), localConfig.isIMAPSSL());
                config.setSMTP(localConfig.getSMTPHost(), localConfig.getSMTPPort(), localConfig.isSMTPSSL());
                EmailApplication.setConfig(config);
            }
        }

        // Types "2" and "3" log the user out: the stored user account and token are blanked and
        // the app restarts at the splash screen.
        if ("2".equals(type) || "3".equals(type)) {

            // stopPolling runs after this cancel and also nulls the field, so a later startPolling
            // can create a fresh timer.
            if (cipherPollTimer != null) {
                cipherPollTimer.cancel();
            }
            SharePreferenceUtil.setUserAccount(MessageSyncService.this, "");
            SharePreferenceUtil.setAccountToken(MessageSyncService.this, "");
            stopPolling();
            Intent intent = new Intent(MessageSyncService.this, SplashActivity.class);
            // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK drops
            // the screens that belonged to the removed session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // Types "1" and "" keep the session and only tell listeners which kind of account
            // change happened.
            AccountModifyEvent accountModifyEvent = new AccountModifyEvent(type);
            EventDispatcher.post(accountModifyEvent);
        }

    }

    private List<EmailKit.Config> getLocalConfigList() {

        // Each stored row is converted through MailConverter, in database order.
        List<LocalConfig> localConfigList = LitePal.findAll(LocalConfig.class);
        List<EmailKit.Config> configList = new ArrayList<>();

        for (LocalConfig localConfig : localConfigList) {
            EmailKit.Config config = MailConverter.localConfigToConfig(localConfig);
            configList.add(config);
        }

        // An empty table yields an empty list, never null.
        return configList;
    }

    /**
     * 根据消息创建邮件
     * 将邮件保存到本地数据库
     *
     * @param messageList
     */
    private void handlerMessageList(List<Message> messageList) {
        // A null list returns early, so the flag is not checked for this callback.
        if (messageList == null)
            return;

        for (Message message : messageList) {
            boolean isEncrypted = false;
            // A message counts as encrypted only when it has no group key id and its text has been
            // loaded; every other case is stored as not encrypted.
            if (!TextUtils.isEmpty(message.getGroupKeyId()) || !message.isText_loaded()) {
                isEncrypted = false;
            } else {
                isEncrypted = true;
            }

            // The string data argument is always empty from this caller.
            saveLocalMessage(message, isEncrypted, "");
        }

        // The flag may have been set by deleteByUid or by saveLocalMessage; the event is posted
        // once per batch and then cleared.
        if (pendingQueueEmpty) {

            QueueEmptyEvent event = new QueueEmptyEvent();
            EventDispatcher.post(event);

            pendingQueueEmpty = false;
        }


    }

    /**
     * 保存message到本地数据库
     *
     * @param message
     */
    private synchronized static void saveLocalMessage(Message message, boolean xEncryptFlag, String strdata) {
        // Static and synchronized so that callbacks from separate folder syncs cannot interleave
        // their lookups, deletes and inserts.
        String account = message.getAccount();
        String folderName = message.getFolderName();
        LocalMsg msg = MailConverter.messageToLocalMsg(folderName, message, strdata, xEncryptFlag);

        //通过 uid 判断本地数据库中是否已经存在该邮件
        LocalMsg localMsg = LitePal.where("uid= ? and folderName= ? and account = ?",
                String.valueOf(msg.getUID()), folderName, account).findFirst(LocalMsg.class);
        // Before the insert check, any stored row in the same folder and account that shares this
        // message's uuid is removed.
        String uuid = msg.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            LitePal.deleteAll(LocalMsg.class, "uuid= ? and folderName= ? and account = ?",
                    uuid, folderName, account);
        }
        // A new row is inserted only when no row with this UID existed; messages already stored
        // are not updated here.
        if (localMsg == null) {
            msg.save();
            // Recipient lists are saved separately because saving the message row does not save
            // them.
            LitePal.saveAll(msg.getToList());
            LitePal.saveAll(msg.getCcList());
            LitePal.saveAll(msg.getBcList());
            // The sender is offered to the contact list whenever a new message is stored.
            ContactUtil.checkAndSave(msg.getSenderAddress(), msg.getSenderNickname());
        }
        // The flag is raised for every message of the active account, even one that was already
        // stored.
        EmailKit.Config currentConfig = EmailApplication.getConfig();
        if (account.equals(currentConfig.getAccount()))
            pendingQueueEmpty = true;
    }

    /**
     * 轮询解绑邮箱的定时器
     */
    public static Timer cipherPollTimer;

    /**
     * 轮询获取解绑邮箱
     */
    public void startPolling(long delayTime) {
        //如果存在轮询  直接返回
        if (cipherPollTimer != null) {
            // Keeps at most one polling timer alive, because the field is static and shared.
            return;
        }

        // The first poll runs 20 seconds after start and then at a fixed rate of delayTime
        // milliseconds, 30000 when called from onStartCommand.
        cipherPollTimer = new Timer();
        cipherPollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                //查询绑定邮箱信息
                CSPS_INFO cspsInfo = new CSPS_INFO();
                cspsInfo.setIP(UrlManager.CIPHER_IP);
                cspsInfo.setPort(UrlManager.CIPHER_PORT);
                APP_INFOS appInfos = new APP_INFOS();
                String token = SharePreferenceUtil.getAccountToken(getApplicationContext());
                ISDK isdk = CipherCache.getIsdk();
                // Polling does nothing while the SDK is not initialised or no account token is
                // stored.
                if (isdk != null && !TextUtils.isEmpty(token)) {


                    // On success the SDK fills appInfos with the mail accounts bound on the
                    // platform.
                    int ret = isdk.QCT_UserInquireBindAccounts(cspsInfo, token, appInfos);
                    if (ret != 0) {
                        logger.info("isdk.QCT_UserInquireBindAccounts() ret: " + ret);
                    }
                    if (ret == 0) {
                        String address = "";
                        // netList holds the bound accounts and localList the accounts configured
                        // on the device.
                        APP_INFO[] netList = appInfos.getAppInfoList();
                        List<LocalConfig> localList = LitePal.findAll(LocalConfig.class);
                        // With no local configs there is nothing to unbind, so the poll ends here.
                        if (localList != null && localList.size() > 0) {
                            final List<String> addressList = new ArrayList<>();
                            // Each local account is searched for in the bound list, and any
                            // account not found is collected as unbound.
                            if (netList != null && netList.length > 0) {
                                //本地的list
                                for (int i = 0; i < localList.size(); i++) {
                                    String account = localList.get(i).getAccount();
                                    //cipher的list
                                    boolean hasCipherKey = false;
                                    for (int j = 0; j < netList.length; j++) {
                                        if (account.equals(netList[j].getAppAccount())) {
                                            hasCipherKey = true;
                                            break;
                                        }
                                    }
                                    //local在云平台中不存在
                                    if (!hasCipherKey) {
                                        addressList.add(account);
                                        address = address + account + ", ";
                                    }
                                }
                            } else {
                                // An empty or missing bound list marks every local account as
                                // unbound.
                                logger.info("定时任务开始: netList == null的情况 netLis");
                                for (int i = 0; i < localList.size(); i++) {
                                    String account = localList.get(i).getAccount();
                                    addressList.add(account);
                                    address = address + account + ", ";
                                }
                            }
                            if (!TextUtils.isEmpty(address)) {
                                // Drops the trailing ", ", so "a@x, b@y, " becomes "a@x, b@y" for
                                // the log and the event.
                                address = address.substring(0, address.length() - 2);
                                logger.info("定时任务开始: 解绑的邮箱地址 address=====" + address +
                                        "-------平台地址===" + UrlManager.APP_LOGIN_URL + "-----CIPHER_IP====" + UrlManager.CIPHER_IP + "-----CIPHER_PORT====" + UrlManager.CIPHER_PORT);
                                // Listeners are told about the unbound addresses before any local
                                // data is removed.
                                EventBus.getDefault().post(new UnbindMailEvent(address));
                                // A one-shot timer removes the data two seconds later, on its own
                                // thread.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (addressList.size() > 0) {
                                            for (int i = 0; i < addressList.size(); i++) {
                                                String account = addressList.get(i);
                                                if (!TextUtils.isEmpty(account)) {
                                                    // The active account needs special handling because
                                                    // removing it leaves the app without a current
                                                    // config.
                                                    if (account.equals(EmailApplication.getConfig().getAccount())) {
                                                        List<LocalConfig> localListT = LitePal.findAll(LocalConfig.class);
                                                        // A null result takes the logout path without
                                                        // deleting data.
                                                        if (localListT == null) {
                                                            deleteMailAccountLocalData("3", account);

                                                        }
                                                        // If it is the only stored config, everything is
                                                        // cleared and the user is logged out; otherwise the
                                                        // next stored account becomes active.
                                                        if (localListT != null && localListT.size() == 1) {
                                                            deleteMailAccountLocalData("2", localListT.get(0).getAccount());
                                                        } else {//有别的邮箱账号，邮箱账号切换成功
                                                            deleteMailAccountLocalData("1", account);
                                                        }


                                                    } else {
                                                        // An unbound account that is not active has only its
                                                        // own data removed, and an AccountModifyEvent is
                                                        // posted.
                                                        deleteMailAccountLocalData("", account);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }, 2 * 1000);

                            }

                        }
                    } else if (ret == 851974
                            || ret == 852004
                            || ret == 917503
                            || ret == 851969) {
                        // A fixed set of SDK return codes is treated as an expired token and
                        // reported to listeners.
                        EventBus.getDefault().post(new TokenExpiredEvent(true));
                    }

                }

            }
        }, 20 * 1000, delayTime);
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        // Nulling the field after cancel lets a later startPolling create a new timer.
        if (cipherPollTimer != null) {
            cipherPollTimer.cancel();
            cipherPollTimer = null;
        }
    }


}
