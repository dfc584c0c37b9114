/*
 * Keeps one process-wide cipher SDK instance and its state in static fields: the auth token, a
 * group-id to session-handler cache, the chosen security medium and the listener for each kind of
 * pending request. init picks the medium, either hardware ("0", after the SIM-card SDK connects)
 * or software ("6", from key files already present or freshly pulled), and then calls init_sdk.
 * init_sdk registers the one ISDKCallback that receives every later SDK answer. A successful
 * QCT_onInit triggers QCT_PlatformAuth, and a successful QCT_onPlatformAuth stores the token, sets
 * succeed, saves the token in LitePal and reports success. Every request method stores its
 * listener in a static slot and calls the SDK only when isdk exists and succeed is true, so init
 * must complete first. Each slot holds one listener, so a newer request replaces the listener of
 * an older one that has not yet been answered.
 */
package com.sd.quantum.email.cipher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telverel.qct_sdk.ISDK;
import com.telverel.qct_sdk.ISDKCallback;
import com.telverel.qct_sdk.SDKFactory;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.event.ApplyRecordsWithGroupID;
import com.sd.quantum.email.event.GetGroupMembers;
import com.sd.quantum.email.event.RefreshCipherEvent;
import com.sd.quantum.email.event.UpdateGroupMembersEvent;
import com.sd.quantum.email.table.LocalPlatformAuthToken;
import com.sd.quantum.email.table.LocalServicePlatform;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.SaveDialog;
import com.smailnet.microkv.MicroKV;
import com.ralnelin.simkey.define.ConnectedListen;
import com.ralnelin.simkey.skf.RalnelinSkfSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AppVersionUtil;
import unnamed.FolderUtils;
import unnamed.JsonMapUtil;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.UuidUtil;

/**
 * All members are static, so the whole app shares one medium choice, one token and one session
 * cache; reload or init resets that shared state for every caller.
 */
public class CipherCache {

    private static final String TAG = "CipherCache";

    /**
     * 查询密钥权限记录结果的处理方式
     * 1：通过EventBus事件发送结果
     * 2：接口回调
     */
    private static int invokeType = 1;

    //是否初始化成功
    public static boolean succeed = false;

    /**
     * Counts repeat attempts of QCT_Init and of QCT_PlatformAuth against MAX_TRY_COUNT. In this
     * class it goes back to zero only when init_sdk moves on to the next medium type.
     */
    private static int tryCount = 0;

    private static int accountTryCount;

    /**
     * Written only by setAuthToken from a successful QCT_onPlatformAuth, then passed to every
     * group query and session call.
     */
    private static String token;

    //密码机实例，加解密的具体操作通过它执行
    private static ISDK isdk;


    /**
     * 密码机错误信息
     */
    private static String errorMsg = "";

    //重试次数
    private static int MAX_TRY_COUNT = 2;

    /**
     * Index into ukeyTypeList of the medium type that the fallback is currently trying; QCT_onInit
     * resets it to 0 on success.
     */
    private static int ukeyTypeYryCount = 0;


    /**
     * Order in which fallback tries media: hardware "0" first, then software "6". A failure at
     * index 0 moves the count to 1 and selects "6"; a failure at index 1 moves it to 2, which
     * equals the size, so the failure is reported.
     */
    private static List<String> ukeyTypeList = new ArrayList<>(Arrays.asList("0", "6"));

    /**
     * "0" takes the SIM-card path in init and "6" the key-file path. Every assignment in this
     * class sets "6" or a list entry at index 1 or above, so once it becomes "6" nothing here sets
     * it back to "0".
     */
    public static String ukeyType = "0";//初始为硬加密

    //判断当前登录的用户是否为硬加密
    public static boolean isHardKey = false;

    //硬件加密是否已授权
    public static boolean hardKeyIsAuth = false;

    //为"1"时平台授权结果通过PlatformAuthCallback回调
    public static String PlatformAuthType = "";

    /**
     * 初始化组会话的回调接口
     */
    public interface SessionCallBack {
        /**
         * Key_ID is the group_id from the response, and sessionHandler is the handler that was
         * just cached for it in map.
         */
        void success(String Key_ID, String sessionHandler);

        /**
         * QCT_onInitGroupSession passes -8 when result is -8196 with the plan-quota-used-up
         * message and -6 for every other failure; describe is the raw JSON response.
         */
        void failed(int code, String describe);
    }

    public interface SessionIdCallBack {
        void success(String sessionHandler);

        void failed(int code, String describe);
    }


    /**
     * 基于口令的密钥生成
     */
    public interface Password2KeyCallBack {
        void success(String sessionHandler);

        /**
         * code is the response's numeric result, boxed as it was parsed from JSON.
         */
        void failed(Double code, String msg);
    }

    /**
     * Holds only the latest listener given to getPassword2Key; QCT_onPassword2Key reads it and
     * skips the answer when it is null.
     */
    private static Password2KeyCallBack password2KeyCallBack;

    private static Logger logger = LoggerFactory.getLogger(CipherCache.class);

    /**
     * Shared by initGroupSession and initGroupSessionId, so the latest caller of either one
     * receives the next QCT_onInitGroupSession answer.
     */
    private static SessionCallBack sessionCallBack;

    private static SessionIdCallBack sessionIdCallBack;
    //存储密钥组对应的session_handler
    private static Map<String, String> map = new HashMap<>();


    /**
     * Platform Auth回调接口，用于通知更新是否成功
     */
    public interface PlatformAuthCallback {
        /**
         * On success, code is 0 and msg is the full JSON response.
         */
        void success(double code, String msg);

        void failed(double code, String msg);
    }

    /**
     * Set by updatePlatformAuthToken; QCT_onPlatformAuth calls it only while PlatformAuthType is
     * "1".
     */
    private static PlatformAuthCallback platformAuthCallback = null;


    /**
     * Used only when invokeType is 2; otherwise the records answer goes out as an EventBus event.
     */
    private static ApplyRecordsCallBack applyRecordsCallBack;

    /**
     * Stored with the request and returned unchanged alongside the records, so the caller can
     * match an answer to the item that asked for it.
     */
    private static int position;

    /**
     * 查询密钥权限回调接口，用于通知更新是否成功
     */
    public interface ApplyRecordsCallBack {
        /**
         * applyrecords is the "records" string taken from the response.
         */
        void success(String applyrecords, int position);

        void failed(String msg);
    }

    public static ApplyRecordsCallBack getApplyRecordsCallBack() {
        return applyRecordsCallBack;
    }

    public static int getInvokeType() {
        return invokeType;
    }


    /**
     * Changes only invokeType and keeps any earlier listener and position. With invokeType 2, the
     * answer goes to whatever listener the four-argument overload stored last.
     */
    public static void getApplyRecordsWithGroupID(String keyId, int invokeType) {
        CipherCache.invokeType = invokeType;
        if (isdk != null && succeed) {
            isdk.QCT_InquireApplyRecordsWithGroupID(token, keyId, 2);
        }
    }


    /**
     * Stores position and listener before the SDK call so the answer can find them. If the SDK is
     * not ready, nothing is sent and the listener is never called.
     */
    public static void getApplyRecordsWithGroupID(String keyId, int invokeType, int position, ApplyRecordsCallBack applyRecordsCallBack) {
        CipherCache.invokeType = invokeType;
        CipherCache.position = position;
        CipherCache.applyRecordsCallBack = applyRecordsCallBack;
        if (isdk != null && succeed) {
            isdk.QCT_InquireApplyRecordsWithGroupID(token, keyId, 2);
        }
    }


    /**
     * 初始化密钥组会话
     */
    public static void initGroupSession(String keyId, SessionCallBack sessionCallBack) {
        // The listener is stored first so that QCT_onInitGroupSession can find it. Before init
        // succeeds no request is sent and the listener stays silent.
        CipherCache.sessionCallBack = sessionCallBack;
        if (isdk != null && succeed) {
            isdk.QCT_InitGroupSession(token, keyId);
        }
    }


    /**
     * 先申请密钥组id，成功后再初始化该密钥组会话
     */
    public static void initGroupSessionId(int type, int length, String groupId, SessionCallBack sessionCallBack) {
        // Takes two steps: QCT_onInitGroupSessionId reads group_key_id and calls
        // QCT_InitGroupSession with it, and that answer reaches this same listener through
        // QCT_onInitGroupSession.
        CipherCache.sessionCallBack = sessionCallBack;
        if (isdk != null && succeed) {
            isdk.QCT_InitGroupSessionId(token, type, length, groupId);
        }
    }


    /**
     * 基于口令的密钥生成
     */
    public static void getPassword2Key(String salt, String userId, Password2KeyCallBack password2KeyCallBack) {
        // The listener is kept even when the SDK is not ready, but in that case no request is
        // made, so it is never called.
        CipherCache.password2KeyCallBack = password2KeyCallBack;
        if (isdk != null && succeed) {
            isdk.QCT_Password2Key(salt, userId, 2000);
        }
    }

    public static Password2KeyCallBack getPassword2KeyCallBack() {
        return password2KeyCallBack;
    }


    /**
     * 查询组成员
     */
    public static void getInquireGroupMembers(String keyId) {
        // No listener is involved: the raw answer is posted as a GetGroupMembers EventBus event.
        if (isdk != null && succeed) {
            isdk.QCT_InquireGroupMembers(token, keyId);
        }
    }


    public static int getPosition() {
        return position;
    }


    //由PlatformAuth申请的token
    public static String getToken() {
        return token;
    }

    public static ISDK getIsdk() {
        return isdk;
    }

    /**
     * Returns the live cache rather than a copy; QCT_onInitGroupSession writes to it, and reload
     * and init clear it.
     */
    public static Map getSessionHandlerMap() {

        return map;
    }

    public static SessionCallBack getSessionCallBack() {
        return sessionCallBack;
    }

    //根据密钥组id获取已缓存的session_handler
    public static String getSessionHandlerByGroupId(String keyId) {
        // Returns null when the group has no session yet, or after reload or init cleared the
        // cache.
        return map.get(keyId);
    }

    //加解密之前需要判断succeed，然后决定是否进行加解密操作
    public static boolean isSucceed() {
        return succeed;
    }


    //生成16字节随机数作为文件密钥
    public static byte[] getFileKey() {
        // Returns an empty array, not null, when the SDK is not ready, so a zero length means no
        // key was made.
        byte[] messageBytes1 = new byte[0];
        if (isdk != null && succeed) {
            messageBytes1 = isdk.QCT_GenRandom(16, false);
        }
        return messageBytes1;
    }


    /*
     * 重新加载密码机，置为未初始化状态，销毁实例
     */
    public static void reload() {
        // succeed is cleared even when there is no instance, so request methods stop sending at
        // once; the cache is cleared only when an instance existed.
        succeed = false;
        if (isdk != null) {
            isdk.QCT_Release();
            if (map != null) {
                map.clear();
            }
            isdk = null;
        }
    }

    /**
     * 校验密码机目录
     */
    public static boolean checkPath(Context context) {
        // Checks the key-file layout in a fixed order. The first missing piece sets errorMsg to
        // its localized text and returns false, so getErrorMsg explains the first problem found.
        boolean result = true;
        String softPath = CipherBase.getSoftPath(context);
        File file = new File(softPath);
        if (!file.exists()) {
            errorMsg = context.getResources().getString(R.string.not_exist_cipher);
            return false;
        }

        //一级目录下两个文件夹
        File[] folders = file.listFiles();
        // The account folder needs at least two entries, and among them it needs a cipher entry
        // and a Files folder.
        if (folders == null || folders.length == 0 || folders.length < 2) {
            errorMsg = context.getResources().getString(R.string.not_cipher);
            return false;
        }

        File cipherFile = new File(softPath + "/cipher");
        if (!cipherFile.exists()) {
            errorMsg = context.getResources().getString(R.string.miss_cipher);
            return false;
        }

        String dirStr = softPath + "/Files";
        File dir = new File(dirStr);
        if (!dir.exists()) {
            errorMsg = context.getResources().getString(R.string.miss_Files);
            return false;
        }
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory; Files must hold at least three
        // entries, and three named files are checked next.
        if (files == null || files.length < 3) {
            errorMsg = context.getResources().getString(R.string.miss_files);
            return false;
        }

        // With appName QuantumApp this gives Files/cipher_QuantumApp_check.bin; the config and
        // fillkey names below follow the same pattern.
        String filePath = dirStr + "/cipher_" + CipherBase.appName + "_check.bin";
        File checkFile = new File(filePath);
        if (!checkFile.exists()) {
            errorMsg = context.getResources().getString(R.string.miss_check);
            return false;
        }

        filePath = dirStr + "/cipher_" + CipherBase.appName + "_config";
        File configFile = new File(filePath);
        if (!configFile.exists()) {
            errorMsg = context.getResources().getString(R.string.miss_config);
            return false;
        }

        filePath = dirStr + "/cipher_" + CipherBase.appName + "_fillkey.bin";
        File fileKeyFile = new File(filePath);
        if (!fileKeyFile.exists()) {
            errorMsg = context.getResources().getString(R.string.miss_fillkey);
            return false;
        }

        return result;
    }


    /**
     * 密码机初始化，失败会返回失败回调
     */
    public static void init(Context context, LoadCallBack callBack) {
        // Once authorized, a later init reports success right away without touching the SDK;
        // reload is what forces a full restart.
        if (succeed) {
            callBack.success();
            return;
        }
        isdk = SDKFactory.getSdk();


        try {
            //进入之前先释放一次,然后再初始化
            isdk.QCT_Release();
            if (map != null) {
                map.clear();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        HashMap<String, String> parameters = new HashMap<>();
        //设备不支持硬加密时直接使用软加密
        if (!AppVersionUtil.hasHardKey(context)) {
            // On a device without hard-key support, the software medium is forced before the
            // parameters are built.
            ukeyType = "6";
        }

        //添加自动选择安全介质参数
        parameters.put("autoChooseSPM", "true");
        parameters.put("UkeyType", ukeyType);
        parameters.put("uniqueProjectName", "zhuyun-33");
        isdk.QCT_SetParameter(parameters);

        // Hardware path: the SIM-card SDK is released and then initialized again. Its onConnected
        // continues to init_sdk, while onError fails with INIT_ERROR and never calls init_sdk.
        if (ukeyType.equals("0")) {
            //初始化紫光SIM卡

            try {
                RalnelinSkfSdk.release();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            RalnelinSkfSdk.init(context, new ConnectedListen() {
                @Override
                public void onConnected() {
                    logger.info("紫光SIM卡sdk初始化成功");
                    init_sdk(context, callBack);
                }

                @Override
                public void onError(int code, Exception e) {
                    logger.info("紫光SIM卡sdk初始化失败");
                    isHardKey = false;
                    callBack.failed(ErrorCode.INIT_ERROR, FolderUtils.getResString(R.string.sim_error));
                }
            });
        } else {


            // The software path fails with NETWORK_ERROR when there is no connection, even when
            // key files are already cached.
            boolean isNetWorkConnected = NetworkUtils.isNetworkConnected(context);
            if (!isNetWorkConnected) {
                errorMsg = context.getResources().getString(R.string.network);
                callBack.failed(ErrorCode.NETWORK_ERROR, errorMsg);
                return;
            }


            //初始化软件密码机，先检测有无缓存。
            MicroKV mkv = MicroKV.d(SharePreferenceUtil.getUserAccount(context), true);
            // A per-account store marks an earlier successful pull. In that case the files are
            // checked with checkPath before the SDK is pointed at the folder; otherwise they are
            // pulled again.
            String resultCache = mkv.g("cipher_pull_result");
            if ("success".equals(resultCache)) {
                //检测文件是否存在，存在校验结果，不存在初始化失败
                boolean pathCorrect = checkPath(context);
                if (pathCorrect) {
                    String softPath = CipherBase.getSoftPath(context);
                    isdk.QCT_SetKeyFilePath(softPath);
                    init_sdk(context, callBack);
                } else {
                    callBack.failed(ErrorCode.CIPHER_FILE_ERROR, errorMsg);
                }
            } else {

                // The success branch does not inspect cipherPullResult: it sets the key path and
                // goes straight to init_sdk.
                CipherPuller.pullCipher(context, 2048, 2, new CipherPuller.PullerCallBack() {
                    @Override
                    public void result(CipherPullResult cipherPullResult) {
                        String softPath = CipherBase.getSoftPath(context);
                        getSdkInstance().QCT_SetKeyFilePath(softPath);
                        init_sdk(context, callBack);
                    }

                    @Override
                    public void error(String message) {
                        // The pull message is stored first, so the failure text and
                        // getErrorMessage stay the same.
                        CipherCache.setErrorMsg(message);
                        callBack.failed(ErrorCode.CIPHER_FILE_ERROR, CipherCache.getErrorMessage());
                    }
                });

            }
        }


    }


    /**
     * 初始化密码机SDK并注册回调，失败会返回失败回调
     */
    public static void init_sdk(Context context, LoadCallBack callBack) {
        // Registers the single listener object that receives the answers to every later SDK
        // request; each call to init_sdk registers a new one.
        CipherCache.isdk.QCT_Init(context, new ISDKCallback() {
            @Override
            public void QCT_onInit(String response) {
                logger.info("RichQCT_onInit===" + response);
                Map<String, Object> callbackResult = JsonMapUtil.parseMap(response);
                // The cast unboxes a Double, so result must come back as a JSON number; any other
                // type throws ClassCastException.
                double result = (double) callbackResult.get("result");
                if (result == 0) {
                    ukeyTypeYryCount = 0;
                    if (ukeyType.equals("0")) {
                        UuidUtil.init("MsgDB");
                        /**
                         * 校验安全介质地址与当前平台地址是否一致
                         */
                        LocalServicePlatform localServicePlatform = LitePal.where("currentAddress = ?", "1").findFirst(LocalServicePlatform.class);
                        // When no row is marked as the current platform, authorization goes ahead
                        // without the address check.
                        if (localServicePlatform != null) {
                            // Built as ip:port; for example host h and port 9000 give "h:9000",
                            // which must equal the SDK's QCT_GetkeySource for hardware
                            // authorization to continue.
                            String keySource = localServicePlatform.getCipherIp() + ":" + localServicePlatform.getCipherPort();
                            //一致则进行平台授权，不一致则提示并改用软加密重新初始化
                            if (getSdkInstance().QCT_GetkeySource().equals(keySource)) {
                                // The request body is JSON with imei, phone_number, app_type "33"
                                // and account taken from the config; the answer comes back in
                                // QCT_onPlatformAuth.
                                Map<String, String> map = new HashMap<>();
                                String imei = "imei";
                                String phoneNumber = "1";
                                map.put("imei", imei);
                                map.put("phone_number", phoneNumber);
                                map.put("app_type", "33");
                                String account = EmailApplication.getConfig().getAccount();
                                map.put("account", account);
                                Gson gson = new Gson();
                                String requestParams = gson.toJson(map);
                                getSdkInstance().QCT_PlatformAuth(requestParams);
                            } else {
                                // Posting to the main looper makes the dialog get built and shown
                                // on the UI thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final SaveDialog saveDialog = new SaveDialog(context);
                                        saveDialog.show();
                                        saveDialog.setMessageText(FolderUtils.getResString(R.string.InconsistentAddress));
                                        saveDialog.setTitleText(FolderUtils.getResString(R.string.NotificationPrompt));
                                        saveDialog.centerMessage();
                                        saveDialog.setSaveListener(new SaveDialog.SaveClickListener() {
                                            @Override
                                            public void SaveOnClick() {
                                                saveDialog.dismiss();
                                            }
                                        });
                                        // Closes the dialog after 8000 ms if the user has not
                                        // already pressed save.
                                        Timer tipTimer = new Timer();
                                        tipTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                if (saveDialog != null) {
                                                    saveDialog.dismiss();
                                                }
                                            }
                                        }, 8000);
                                    }
                                });


                                // After the notice is posted, the medium switches to software and
                                // init runs again. It does not return early, because succeed is
                                // still false.
                                ukeyType = "6";
                                init(context, callBack);
                            }
                        } else {
                            Map<String, String> map = new HashMap<>();
                            String imei = "imei";
                            String phoneNumber = "1";
                            map.put("imei", imei);
                            map.put("phone_number", phoneNumber);
                            map.put("app_type", "33");
                            String account = EmailApplication.getConfig().getAccount();
                            map.put("account", account);
                            Gson gson = new Gson();
                            String requestParams = gson.toJson(map);
                            getSdkInstance().QCT_PlatformAuth(requestParams);
                        }
                        // On the hardware path, this runs right after the authorization request is
                        // sent, whichever branch was taken above.
                        UuidUtil.init(SharePreferenceUtil.getUserAccount(context));
                    } else {

                        Map<String, String> map = new HashMap<>();
                        String imei = "imei";
                        String phoneNumber = "1";
                        map.put("imei", imei);
                        map.put("phone_number", phoneNumber);
                        map.put("app_type", "33");
                        String account = EmailApplication.getConfig().getAccount();
                        map.put("account", account);
                        Gson gson = new Gson();
                        String requestParams = gson.toJson(map);
                        getSdkInstance().QCT_PlatformAuth(requestParams);
                    }
                } else {
                    // Up to MAX_TRY_COUNT repeats of init happen first; with tryCount at 0, 1 and
                    // then 2, that makes three QCT_Init attempts. After that, the next medium is
                    // tried only if msg reports a medium failure, or if the device has a hard key
                    // and msg has the lack_secret text.
                    if (getTryCount() < getMaxTryCount()) {
                        tryCount = tryCount + 1;
                        init(context, callBack);
                    } else {
                        //安全介质初始化失败时依次切换安全介质类型重试
                        if (callbackResult.get("msg").toString().contains("安全介质失败")||(AppVersionUtil.hasHardKey(context)&&callbackResult.get("msg").toString().contains(FolderUtils.getResString(R.string.lack_secret))))  {
                            if (getUkeyTypeYryCount() < getUkeyTypeList().size()) {
                                setUkeyTypeYryCount(getUkeyTypeYryCount() + 1);
                                if (getUkeyTypeYryCount() < getUkeyTypeList().size()) {
                                    ukeyType = (String) getUkeyTypeList().get(getUkeyTypeYryCount());
                                    // The repeat count starts over for each new medium type.
                                    setTryCount(0);
                                    init(context, callBack);
                                } else {
                                    setErrorMsg(FolderUtils.getResString(R.string.lack_secret));
                                    callBack.failed(ErrorCode.INIT_ERROR, FolderUtils.getResString(R.string.lack_secret));
                                }
                            } else {
                                setErrorMsg(FolderUtils.getResString(R.string.lack_secret));
                                callBack.failed(ErrorCode.INIT_ERROR, FolderUtils.getResString(R.string.lack_secret));
                            }
                        } else {
                            // Any other failure passes the raw response on as the message.
                            setErrorMsg(response);
                            callBack.failed(ErrorCode.INIT_ERROR, response);
                        }
                    }
                }
            }

            @Override
            public void QCT_onExecute(String s) {

            }

            @Override
            public void QCT_onEvent_Plug(int i) {

            }

            @Override
            public void QCT_onInitGroupSession(String response) {
                Map<String, Object> callbackResult = JsonMapUtil.parseMap(response);
                logger.info("QCT_onInitGroupSession===" + response);
                double result = (double) callbackResult.get("result");
                String msg = (String) callbackResult.get("msg");
                if (result == 0) {
                    String session_handler = (String) callbackResult.get("session_handler");
                    String group_id = (String) callbackResult.get("group_id");
                    // The handler is cached by group_id so later encryption can reuse it through
                    // getSessionHandlerByGroupId instead of starting a new session.
                    getSessionHandlerMap().put(group_id, session_handler);//保存session,用于后续加解密不用从新申请
                    if (getSessionCallBack() != null) {
                        getSessionCallBack().success(group_id, session_handler);
                    }
                } else if (result == -8196) {
                    // Matches the quota-exhausted message in both of its languages and maps it to
                    // -8, so callers can tell it apart from generic failures (-6).
                    if ("套餐该功能访问次数已用完".equals(msg)||"The number of times this feature has been used up in the plan".equals(msg)) {
                        if (getSessionCallBack() != null) {
                            getSessionCallBack().failed(-8, response);
                        }
                    } else {
                        if (getSessionCallBack() != null) {
                            getSessionCallBack().failed(-6, response);
                        }
                    }
                } else {
                    if (getSessionCallBack() != null) {
                        getSessionCallBack().failed(-6, response);
                    }
                }

                // Posted after every answer, success or failure; it is sticky, so subscribers that
                // register later still receive the latest one.
                EventBus.getDefault().postSticky(RefreshCipherEvent.create("1"));
            }

            @Override
            public void QCT_onPlatformAuth(String response) {
                Map<String, Object> callbackResult = JsonMapUtil.parseMap(response);
                logger.info("QCT_onPlatformAuth===" + callbackResult.get("result"));
                double result = (double) callbackResult.get("result");
                // isHardKey follows the medium in use when the answer arrives, whether or not
                // authorization succeeded.
                if (ukeyType.equals("0")) {
                    isHardKey = true;

                } else {
                    isHardKey = false;
                }

                if (result == 0) {
                    // The token is stored before succeed is set, so any request allowed by succeed
                    // already has a token.
                    CipherCache.setAuthToken((String) callbackResult.get("token"));
                    String time = (String) callbackResult.get("valid_period");
                    String account = SharePreferenceUtil.getUserAccount(context);
                    String mailAddress = EmailApplication.getConfig().getAccount();
                    succeed = true;
                    //只刷新指定地址的Token，本地没有则新增一条
                    if ("1".equals(PlatformAuthType)) {
                        // A token refresh (PlatformAuthType "1") inserts or updates the row for
                        // mailAddressRe. A new row is saved as not current, and only the
                        // PlatformAuthCallback hears about it; the LoadCallBack is not called on
                        // this path.
                        LocalPlatformAuthToken token = LitePal.where("userAccount = ? and mailAddress = ?", account, getMailAddressRe()).findFirst(LocalPlatformAuthToken.class);
                        if (token == null) {
                            LocalPlatformAuthToken platformAuthToken = new LocalPlatformAuthToken();
                            platformAuthToken.setUserAccount(account);
                            platformAuthToken.setTime(time);
                            platformAuthToken.setMailAddress(getMailAddressRe());
                            platformAuthToken.setCurrentMailAddress(false);
                            platformAuthToken.setToken(getAuthToken());
                            platformAuthToken.save();
                        } else {
                            //当本地数据库存在刷新token
                            token.setToken(getAuthToken());
                            token.setTime(time);
                            token.save();
                        }

                        if (getPlatformAuthCallback() != null) {
                            getPlatformAuthCallback().success(result, response);
                        }
                    } else {
                        //从数据库内查询所有的Token信息
                        List<LocalPlatformAuthToken> localPlatformAuthTokens = LitePal.findAll(LocalPlatformAuthToken.class);
                        // For a login authorization, the first row ever saved becomes the current
                        // address. Otherwise every row is cleared and the row for this account and
                        // address is marked current: with rows A (current) and B, authorizing B
                        // leaves A false and B true.
                        if (localPlatformAuthTokens == null || localPlatformAuthTokens.size() == 0) {
                            LocalPlatformAuthToken localPlatformAuthToken = new LocalPlatformAuthToken();
                            localPlatformAuthToken.setTime(time);
                            localPlatformAuthToken.setUserAccount(account);
                            localPlatformAuthToken.setMailAddress(mailAddress);
                            localPlatformAuthToken.setCurrentMailAddress(true);
                            localPlatformAuthToken.setToken(getAuthToken());
                            localPlatformAuthToken.save();
                        } else {
                            //查找当前账号与地址对应的Token信息
                            LocalPlatformAuthToken localPlatformAuthToken = LitePal.where("userAccount = ? and mailAddress = ?", account, mailAddress).findFirst(LocalPlatformAuthToken.class);
                            //将所有记录置为非当前选中
                            for (int i = 0; i < localPlatformAuthTokens.size(); i++) {
                                LocalPlatformAuthToken authToken = localPlatformAuthTokens.get(i);
                                authToken.setCurrentMailAddress(false);
                                authToken.save();
                            }
                            if (localPlatformAuthToken == null) {
                                LocalPlatformAuthToken platformAuthToken = new LocalPlatformAuthToken();
                                platformAuthToken.setUserAccount(account);
                                platformAuthToken.setTime(time);
                                platformAuthToken.setMailAddress(mailAddress);
                                platformAuthToken.setCurrentMailAddress(true);
                                platformAuthToken.setToken(getAuthToken());
                                platformAuthToken.save();
                            } else {
                                //当本地数据库存在刷新token
                                localPlatformAuthToken.setToken(getAuthToken());
                                localPlatformAuthToken.setTime(time);
                                localPlatformAuthToken.setCurrentMailAddress(true);
                                localPlatformAuthToken.save();
                            }
                        }
                        // Only the login path reports success through the LoadCallBack.
                        if (callBack != null) {
                            callBack.success();
                        }

                    }
                    // Reset only on success; a failed refresh leaves PlatformAuthType at "1", so a
                    // later authorization answer is also treated as a refresh.
                    PlatformAuthType = "";
                } else if (result == -4098 && "0".equals(ukeyType)) {

                    // The -4098 result on hardware falls back to software and restarts init
                    // without using a repeat attempt.
                    ukeyType = "6";
                    init(context, callBack);
                } else {
                    if (getTryCount() < getMaxTryCount()) {
                        tryCount = tryCount + 1;
                        // When already authorized, the failure came from a token refresh, so the
                        // refresh is sent again with the same address and listener; otherwise init
                        // starts over.
                        if (succeed) {
                            updatePlatformAuthToken(getMailAddressRe(), getPlatformAuthCallback());
                        } else {
                            init(context, callBack);
                        }
                    } else {
                        // Once the repeats are used up, an account-to-medium mismatch gets the
                        // localized mismatch text, and any other error keeps the raw response. The
                        // failure goes to whichever listener the request type uses.
                        if (callbackResult.get("msg").toString().contains("账户与安全介质不匹配")) {
                            setErrorMsg(FolderUtils.getResString(R.string.account_mailbox_mismatch_tip));
                            if ("1".equals(PlatformAuthType)) {
                                if (getPlatformAuthCallback() != null) {
                                    getPlatformAuthCallback().failed(result, FolderUtils.getResString(R.string.account_mailbox_mismatch_tip));
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.failed(ErrorCode.AUTH_ERROR, FolderUtils.getResString(R.string.account_mailbox_mismatch_tip));
                                }
                            }
                        } else {
                            setErrorMsg(response);
                            if ("1".equals(PlatformAuthType)) {
                                if (getPlatformAuthCallback() != null) {
                                    getPlatformAuthCallback().failed(result, response);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.failed(ErrorCode.AUTH_ERROR, response);
                                }
                            }
                        }

                    }

                }

            }


            @Override
            public void QCT_onInquireGroupMembers(String response) {
                // Forwarded unparsed; the group-member query has no listener of its own.
                EventBus.getDefault().post(GetGroupMembers.create(response));
            }

            @Override
            public void QCT_onUpdateGroupMembers(String response) {
                // Posted sticky, so only the latest update stays available to late subscribers.
                EventBus.getDefault().postSticky(UpdateGroupMembersEvent.create(response));
            }

            @Override
            public void QCT_onInquireApplyRecordsWithGroupID(String response) {
                Map<String, Object> callbackResult = JsonMapUtil.parseMap(response);
                logger.info("QCT_ApplyRecordsWithGroupID===" + response);
                double result = (double) callbackResult.get("result");
                // With invokeType 2, the listener stored by the four-argument
                // getApplyRecordsWithGroupID receives the records string and the stored position;
                // otherwise the raw response is posted as an event.
                if (getInvokeType() == 2) {
                    if (result == 0) {
                        String applyrecords = (String) callbackResult.get("records");
                        getApplyRecordsCallBack().success(applyrecords, getPosition());
                    } else {
                        String msg = (String) callbackResult.get("msg");
                        getApplyRecordsCallBack().failed(msg);
                    }
                } else {
                    EventBus.getDefault().post(ApplyRecordsWithGroupID.create(response));
                }

            }

            @Override
            public void QCT_onInitSession(String s) {

            }

            /**
             * 密码机基于口令生成的算法回调
             */
            @Override
            public void QCT_onPassword2Key(String response) {
                Map<String, Object> callbackResult = JsonMapUtil.parseMap(response);
                logger.info("QCT_onPassword2Key===" + response);
                double result = (double) callbackResult.get("result");
                // With no listener stored, the answer is only logged.
                if (getPassword2KeyCallBack() != null) {
                    if (result == 0) {
                        String sessionHandler = (String) callbackResult.get("session_handler");
                        getPassword2KeyCallBack().success(sessionHandler);
                    } else {
                        String msg = (String) callbackResult.get("msg");
                        getPassword2KeyCallBack().failed(result, msg);
                    }
                }
            }

            @Override
            public void QCT_onInitGroupSessionId(String response) {

                logger.info("QCT_onInitGroupSessionId===" + response);
                Map<String, Object> callbackResult = JsonMapUtil.parseMap(response);
                double result = (double) callbackResult.get("result");
                if (result == 0) {
                    // The group_key_id from the first step is used with the current token to start
                    // the group session, and that answer goes to QCT_onInitGroupSession.
                    String keyId = (String) callbackResult.get("group_key_id");
                    CipherCache.getSdkInstance().QCT_InitGroupSession(CipherCache.getAuthToken(), keyId);
                } else {
                    getSessionCallBack().failed(-6, response);
                }
            }

        });
    }


    /**
     * Codes given to LoadCallBack.failed; QCT_onPlatformAuth uses them only for the login path,
     * while refresh failures pass the SDK's numeric result instead.
     */
    public static class ErrorCode {
        /**
         * 密钥文件异常
         */
        public static final int CIPHER_FILE_ERROR = 10001;

        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = 10002;

        /**
         * 初始化错误
         */
        public static final int INIT_ERROR = 10003;

        /**
         * 认证错误
         */
        public static final int AUTH_ERROR = 10004;
    }

    /**
     * success is called either by init's early return or after a login authorization succeeds;
     * failed receives an ErrorCode value and a message meant for display.
     */
    public interface LoadCallBack {
        /**
         * 初始化成功
         */
        void success();

        /**
         * 初始化失败
         *
         * @param code     错误代码
         * @param msg      错误描述（展示用）
         */
        void failed(int code, String msg);
    }


    public static void setErrorMsg(String errorMsg) {
        CipherCache.errorMsg = errorMsg;
    }

    public static String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns the same field as getErrorMsg: the last stored failure text.
     */
    public static String getErrorMessage() {
        return errorMsg;
    }


    public static int getTryCount() {
        return tryCount;
    }

    public static void setTryCount(int tryCount) {
        CipherCache.tryCount = tryCount;
    }

    public static void setAuthToken(String token) {
        CipherCache.token = token;
    }


    public static int getMaxTryCount() {
        return MAX_TRY_COUNT;
    }

    public static ISDK getSdkInstance() {
        return isdk;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static String getAuthToken() {
        return token;
    }

    /**
     * The address last passed to updatePlatformAuthToken; QCT_onPlatformAuth uses it to find the
     * row to refresh and to repeat a failed refresh.
     */
    public static String getMailAddressRe() {
        return mailAddressRe;
    }

    public static PlatformAuthCallback getPlatformAuthCallback() {
        return platformAuthCallback;
    }

    public static int getUkeyTypeYryCount() {
        return ukeyTypeYryCount;
    }

    public static void setUkeyTypeYryCount(int ukeyTypeYryCount) {
        CipherCache.ukeyTypeYryCount = ukeyTypeYryCount;
    }

    public static List getUkeyTypeList() {
        return ukeyTypeList;
    }

    private static String mailAddressRe;

    /**
     * 外部调用密码机更新Token服务接口
     */
    public static void updatePlatformAuthToken(String mailAddress, PlatformAuthCallback platformAuthCallback) {
        // The address and listener are stored even when the SDK is not ready, but then no request
        // is sent. The listener hears the answer only while PlatformAuthType is "1".
        mailAddressRe = mailAddress;
        CipherCache.platformAuthCallback = platformAuthCallback;
        if (isdk != null && succeed) {
            Map<String, String> map = new HashMap<>();
            String imei = "imei";
            String phoneNumber = "1";
            map.put("imei", imei);
            map.put("phone_number", phoneNumber);
            map.put("app_type", "33");
            // Unlike init_sdk, which sends the configured account, this request sends the given
            // mail address as the account.
            map.put("account", mailAddress);
            Gson gson = new Gson();
            String requestParams = gson.toJson(map);
            isdk.QCT_PlatformAuth(requestParams);
        }
    }
}
