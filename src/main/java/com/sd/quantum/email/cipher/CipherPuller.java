/*
 * Pulls key material from the key server into a local soft-key folder. pullCipher sets SDK
 * parameters, checks the account token through CheckToken, and, only for a positive numeric check
 * result, runs the SDK fill on a new single-thread executor. Every outcome is reported through
 * PullerCallBack, and most failure paths also pass their message to MicroKV under
 * CIPHER_PULL_RESULT for the account. A fill whose result is 0 records SUCCESS and copies the
 * soft-key folder into the app's data directory.
 */
package com.sd.quantum.email.cipher;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telverel.qct_sdk.FillkeyItem;
import com.telverel.qct_sdk.ISDK;
import com.telverel.qct_sdk.SDKFactory;
import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CheckToken;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.table.LocalServicePlatform;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePal;

import unnamed.FileUtils;
import unnamed.FolderUtils;

/**
 * @desc: 密钥拉取
 */
public class CipherPuller {
    private static final String TAG = "CipherPuller";

    /**
     * result is reached only after the SDK reply parses and passes the two error checks in
     * pullCipher; the other paths call error. Both may run on the executor's worker thread rather
     * than the caller's.
     */
    public interface PullerCallBack {
        /**
         * sdk返回操作结果
         *
         * @param cipherPullResult 操作结果转换成对象，包括是否需要覆盖的标志位参数
         */
        void result(CipherPullResult cipherPullResult);

        /**
         * 执行拉取密钥过程中遇到错误
         *
         * @param msg 错误信息
         */
        void error(String msg);


    }

    /**
     * SUCCESS is what is recorded under the CIPHER_PULL_RESULT key after a fill returns result 0.
     */
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    public static final String CIPHER_PULL_RESULT = "cipher_pull_result";

    /**
     * 拉取密钥
     *
     * @param context       使用context
     * @param pullType      拉取类型（未使用）
     * @param overWriteFlag 密钥覆盖标志位
     * @param callBack   拉取密钥回调
     */
    public static void pullCipher(final Context context, int pullType, final int overWriteFlag,
                                  final PullerCallBack callBack) {
        String accountToken = SharePreferenceUtil.getAccountToken(context);
        final String account = SharePreferenceUtil.getUserAccount(context);

        // This handle comes from SDKFactory, not CipherCache; the parameters below are set on it
        // before the fill call uses it.
        ISDK sdk = SDKFactory.getSdk();

        HashMap<String, String> param = new HashMap<>();
        // UkeyType is read from CipherCache's static field at the time of the call.
        param.put("UkeyType", CipherCache.ukeyType);
        param.put("logLevel", "1");
        param.put("uniqueProjectName", "your-project-name");
        // Parameters are applied synchronously, before the token check, so they are set even when
        // the check later fails.
        sdk.QCT_SetParameter(param);

        CheckToken.check(accountToken, new CheckToken.CheckTokenCallBack() {
            @Override
            public void failed(String checkResult) {
                // The failure message is the cipher_illegal text followed by the raw check result.
                String msg = context.getResources().getString(R.string.cipher_illegal);
                msg += checkResult;
                MicroKV.d(account, true).k(CIPHER_PULL_RESULT, msg).i();
                callBack.error(msg);
            }

            @Override
            public void success(String checkResult) {
                try {
                    // checkResult must be a decimal integer string; anything else throws
                    // NumberFormatException, handled below. For example "3" starts the fill, while
                    // "0" or "-1" produces the cipher_code text, the number and the
                    // cipher_login_again text.
                    int result = Integer.parseInt(checkResult);
                    if (result > 0) {
                        // The same path is the soft-key location given to the SDK, the folder
                        // created below and the source of the copy after success.
                        final String softPath = CipherBase.getSoftPath(context);
                        FillkeyItem item = new FillkeyItem();
                        // Requested key length is 1024 * 256 = 262144, in whatever unit the SDK
                        // defines.
                        item.setKeyLen(1024 * 256);
                        item.setAppName("QuantumApp");
                        item.setSoftkeyPath(softPath);
                        item.setAdminPin("12345678");
                        item.setAdminPinRetryCount(5);
                        item.setUserPin("12345678");
                        item.setUserPinRetryCount(5);
                        // A new single-thread executor per pull moves file and SDK work off the
                        // calling thread; callbacks fired inside it run on that worker thread, so
                        // callers that touch views must switch threads themselves.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The folder and an empty cipher file are created before the
                                    // fill; an IOException from createNewFile goes to the outer
                                    // catch and is reported as cipher_engine_unavailable.
                                    File file = new File(softPath);
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    file = new File(softPath + "/cipher");
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    String fillResult;
                                    try {
                                        List<LocalServicePlatform> all = LitePal.findAll(LocalServicePlatform.class);
                                        Gson gson = new Gson();
                                        // The fill gets the server address and port from
                                        // UrlManager, the account token, the item built above and
                                        // the caller's overwrite flag, and returns its outcome as
                                        // JSON text.
                                        fillResult = sdk.QCT_FillKey(context, UrlManager.CIPHER_IP,
                                                UrlManager.CIPHER_PORT, 1, accountToken, item, overWriteFlag);
                                        Gson gson1 = new Gson();
                                        // Gson returns null for a null or empty reply, so
                                        // getResult below then throws NullPointerException, which
                                        // the inner catch reports as cipher_pull_failed.
                                        CipherPullResult resultMessage = gson1.fromJson(fillResult, new TypeToken<CipherPullResult>() {
                                        }.getType());

                                        if (resultMessage.getResult() == 0) {
                                            // 拉取密钥成功
                                            MicroKV.d(account, true).k(CIPHER_PULL_RESULT, SUCCESS).i();
                                            // Environment.getDataDirectory() is normally /data, so
                                            // the copy target is
                                            // /data/data/<package>/cipher/<account>, one folder
                                            // per account.
                                            String phoneCipherPath = Environment.getDataDirectory().getPath() + "/data/" +
                                                    context.getPackageName() + "/cipher/" + account;
                                            FileUtils.copyFolder(softPath, phoneCipherPath);

                                        }
                                        // Checked even after a result of 0; when the message
                                        // contains this fixed text the SDK error is reported as
                                        // secure_media_connect_failed and result is not called. A
                                        // null msg throws here and lands in the inner catch.
                                        if (resultMessage.getMsg().contains("安全介质连接失败")) {
                                            callBack.error(FolderUtils.getResString(R.string.secure_media_connect_failed));
                                            return;
                                        }
                                        // This result code is reported as cipher_check_error. Like
                                        // the check above, it writes nothing to MicroKV, so
                                        // whatever was recorded before stays.
                                        if (resultMessage.getResult() == 983045) {
                                            callBack.error(FolderUtils.getResString(R.string.cipher_check_error));
                                            return;
                                        }

                                        // Reached for every result not caught above, including
                                        // other non-zero codes, so the platform address is
                                        // recorded and callers must still inspect getResult().
                                        SharePreferenceUtil.setFillSuccessPlatformAddress(context, UrlManager.APP_LOGIN_URL);
                                        callBack.result(resultMessage);

                                    } catch (Exception e) {
                                        //拉取密钥失败
                                        String msg = context.getResources().getString(R.string.cipher_pull_failed);
                                        // This catch covers parsing, the SDK call, the folder copy
                                        // and exceptions thrown by callBack.result itself, in
                                        // which case error is called after result.
                                        MicroKV.d(account, true).k(CIPHER_PULL_RESULT, msg).i();
                                        callBack.error(msg);
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    // Mainly reached when creating the soft-key folder or file
                                    // fails, since the inner catch handles the fill itself.
                                    String msg = context.getResources().getString(R.string.cipher_engine_unavailable);
                                    MicroKV.d(account, true).k(CIPHER_PULL_RESULT, msg).i();
                                    callBack.error(msg);
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        String msg = context.getResources().getString(R.string.cipher_code);
                        msg += result;
                        msg += context.getResources().getString(R.string.cipher_login_again);
                        MicroKV.d(account, true).k(CIPHER_PULL_RESULT, msg).i();
                        callBack.error(msg);
                    }
                } catch (NumberFormatException e) {
                    // Same cipher_illegal prefix as a failed token check, followed by the parse
                    // exception's message.
                    String msg = context.getResources().getString(R.string.cipher_illegal);
                    msg += e.getMessage();
                    MicroKV.d(account, true).k(CIPHER_PULL_RESULT, msg).i();
                    callBack.error(msg);
                }
            }
        });
    }

}
