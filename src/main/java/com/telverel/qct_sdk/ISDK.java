/*
 * Declares the SDK's full set of operations: initialization with a Context, session setup and
 * teardown, symmetric encryption and decryption, PIN and key-store management, platform
 * authentication, group keys, key filling, and user account calls against a CSPS_INFO server.
 * Methods that return void give the caller no result. The byte[] crypt methods report failure only
 * by throwing CryptException or ExportSessionException. Instances come from SDKFactory.getSdk.
 */
package com.telverel.qct_sdk;

import android.content.Context;

import java.util.HashMap;

/**
 * QCT_SDK对外接口，实现见SDKImplC（由SDKFactory创建）
 * 异步接口的结果通过ISDKCallback回调，其余接口直接返回JSON字符串或结果码
 */
public interface ISDK {

    String QCT_GetSDKVersion();

    /**
     * QCT_Init is the only method that takes an ISDKCallback, so the listener for asynchronous
     * results is supplied here rather than on each call.
     */
    String QCT_Init(Context context, ISDKCallback callback);

    void QCT_InitSession(String token, String session_key_id, String keyAuthMac);

    /**
     * Overloads the three-argument form. This one takes an app session id, peer info, role,
     * business type and key length instead of a key id and auth MAC.
     */
    void QCT_InitSession(String token, String app_session_id, String peerInfo, int role, int busi_type, int keyLen);

    void QCT_Password2Key(String pass, String salt, int rounds);

    String QCT_DestroySession(String session_handler);

    byte[] QCT_ExportSession(String session_handler) throws ExportSessionException;

    byte[] QCT_Encrypt(String session_handler, byte[] dataIn) throws CryptException;

    /**
     * The streaming variants take a raw plainKey plus flag and param. CloudFileDecryptor calls the
     * decrypt variant with the file key as plainKey, a null session_handler, a null param and flag
     * 1.
     */
    byte[] QCT_EncryptUpdate(byte[] plainKey, String session_handler, int flag, byte[] param, byte[] dataIn) throws CryptException;

    byte[] QCT_Decrypt(String session_handler, byte[] dataIn) throws CryptException;

    byte[] QCT_DecryptUpdate(byte[] plainKey, String session_handler, int flag, byte[] param, byte[] dataIn) throws CryptException;

    /**
     * The wrap variants address the key by keyHandler rather than by a session handle, and
     * encryption also names a targetID.
     */
    byte[] QCT_EncryptWithWrap(String keyHandler, String targetID, byte[] dataIn) throws CryptException;

    byte[] QCT_DecryptWithWrap(String keyHandler, byte[] dataIn) throws CryptException;

    /**
     * PIN operations return a long result code instead of throwing.
     */
    long QCT_ChangePin(String oldPin, String newPin);

    String QCT_CheckStoreKey();

    long QCT_UnblockPin(String oldPUK, String newPin);

    /**
     * Total, remainder and consumption are each reported as a separate long.
     */
    long QCT_GetKeyTotal();

    long QCT_GetKeyRemainder();

    long QCT_GetKeyConsume();

    String QCT_GetkeySource();

    void QCT_UpdateGroupMembers(String token, String group_key_id, int op_type, String group_member);

    String QCT_CalcKeyAuthMAC(String authPin, String signAppInfo, String plainKeyHandle);

    void QCT_Execute(String device_id, String cmd_data, String ext_data);

    String QCT_GetPlatformAddr();

    String QCT_DevAuth(String jsonParam);

    void QCT_PlatformAuth(String appInfo);

    /**
     * QCT_PlatformAuth has three overloads, each adding arguments to the last: a user PIN, then an
     * explicit gateway address and port.
     */
    void QCT_PlatformAuth(String appInfo, String userPIN);

    void QCT_PlatformAuth(String appInfo, String userPIN, String g_addr, int g_port);

    void QCT_InitGroupSessionId(String token, int key_len, int role, String members);

    void QCT_InitGroupSession(String token, String group_key_id);

    void QCT_InquireApplyRecordsWithGroupID(String token, String group_key_id, int index);

    void QCT_InquireGroupMembers(String token, String group_key_id);

    String QCT_FillKey(Context context, String encrcert, int forceReWrap, int providerType,
                       String SignPubKey, FillkeyItem fillKeyItem, int timeout);

    /**
     * Takes exactly the same parameters as QCT_FillKey.
     */
    String QCT_FillKey_WithPubkey(Context context, String encrcert, int forceReWrap, int providerType,
                                  String SignPubKey, FillkeyItem fillKeyItem, int timeout);

    int QCT_ReFillKey(Context context, int providerType, String encrcert, int timeout);

    byte[] QCT_GenRandom(int length, boolean hex);

    String QCT_GetParameter(String params);

    /**
     * Setting takes a map of string pairs, while QCT_GetParameter takes and returns a single
     * string.
     */
    void QCT_SetParameter(HashMap<String, String> map);

    String QCT_SetInitParam(String pinToVerify);

    boolean QCT_SetKeyFilePath(String keyFilePath);

    int QCT_GetQCTStatus(int index);

    int QCT_GetTokenExpire(String token);

    String QCT_InitLocalKey();

    int QCT_PreActivate();

    String QCT_ProbePlatform(int timeOutSeconds);

    void QCT_Release();

    int QCT_ReportSPMWithSignPubkey(String encrchain, String signchain, int forceReEnc);

    /**
     * Server-facing calls take a CSPS_INFO holding the platform address and port.
     * QCT_UserInquireBindAccounts also receives an APP_INFOS that the caller then reads back.
     */
    String QCT_GetPlatformPublicKey(CSPS_INFO serverInfo);

    String QCT_Auth_pubkey_WithInfo(CSPS_INFO serverInfo, APP_INFO appInfo);

    int QCT_Unbind(String appList, APP_INFO deviceInfo);

    int QCT_UserGetVerifyCode(CSPS_INFO serverInfo, String phone, String smsMessage,
                              USER_VERIFICATION_INFO userVerificationInfo);

    int QCT_UserInquireBindAccounts(CSPS_INFO serverInfo, String userName, APP_INFOS appInfos);

    String QCT_UserLogin(CSPS_INFO serverInfo, String userName, String message,
                         USER_VERIFICATION_INFO verificationInfo, String signCert, String encCert);

    String QCT_UserRegister(CSPS_INFO serverInfo, String userName, String message,
                            USER_VERIFICATION_INFO verificationInfo, String signCert, String encCert);
}
