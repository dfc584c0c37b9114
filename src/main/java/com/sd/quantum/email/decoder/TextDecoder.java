/*
 * Decrypts encrypted mail bodies and attachment file keys through the ISDK held by CipherCache,
 * and reports every outcome through DecryptCallback or FileKeyCallback rather than return values.
 * Body decryption starts at decryptWithSession, which either reuses a cached group session string
 * as the key name or first sets up a group session, and then hands the content to execute. execute
 * strips an HTML QuantumEnc wrapper and keeps any text before it, Base64-decodes the payload (in
 * 262144-character chunks when it is large), and passes the bytes to QCT_Decrypt. fetchFileKey
 * resolves a key name from a group session, from a password derivation or from its argument, then
 * decrypts a Base64 file key that must come out as exactly 16 bytes. The static context, account
 * and folder fields are shared and are overwritten by each decryptWithSession call.
 */
package com.sd.quantum.email.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telverel.qct_sdk.CryptException;
import com.telverel.qct_sdk.ISDK;
import com.sd.quantum.email.R;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.utils.Base64;

import java.util.Map;

import unnamed.AddressUtil;
import unnamed.AiSwitchConfig;
import unnamed.ByteArrays;
import unnamed.FolderUtils;
import unnamed.JsonMapUtil;
import unnamed.LogUtil;

public class TextDecoder {

    private static String TAG = TextDecoder.class.getSimpleName();

    /**
     * Set on every decryptWithSession call, so overlapping calls see the values of the most recent
     * caller.
     */
    private static String mAccount = "";
    private static String mFolderName = "";

    private static Context mContext;

    /**
     * Chunk size in characters for Base64 decoding (256 * 1024). Because it is a multiple of 4,
     * each full chunk decodes on its own and the decoded pieces can be concatenated.
     */
    private static int textSizeLimit = 262144;

    public static void decryptWithSession(Context context, String decContent, String groupId, String account, String folderName, final DecryptCallback callback) {
        mContext = context;
        mAccount = account;
        mFolderName = folderName;

        final String session = CipherCache.getSessionHandlerByGroupId(groupId);
        final ISDK sdk = CipherCache.getIsdk();
        // The SDK check runs after the session lookup but before its value is used, so an
        // uninitialised SDK is reported without any decryption attempt.
        if (sdk == null || !CipherCache.isSucceed()) {
            LogUtil.logError(CipherCache.getErrorMsg());
            callback.onFailed("加密工具初始化失败:" + CipherCache.getErrorMsg());
            return;
        }
        // A cached session string is passed straight to execute as the keyName; otherwise the key
        // name arrives later in initGroupSession's success callback.
        if (!TextUtils.isEmpty(session)) {
            execute(sdk, groupId, decContent, session, callback);
            return;
        }
        CipherCache.initGroupSession(groupId, new CipherCache.SessionCallBack() {
            @Override
            public void success(String sessionData, String keyName) {
                decryptContent(sdk, groupId, decContent, keyName, callback);
            }

            @Override
            public void failed(int type, String error) {
                callback.onFailed("加密工具初始化失败:" + error);
                LogUtil.logError("加密工具初始化失败:" + error);
            }
        });
    }

    /**
     * Returns an empty array, not null, when QCT_Decrypt throws CryptException, so callers' length
     * != 16 check also catches that failure.
     */
    public static byte[] decryptFileKey(ISDK sdk, String keyName, byte[] decKey) {
        return decodeFileKeyNext(sdk, keyName, decKey);

    }

    private static byte[] decodeFileKeyNext(ISDK isdk, String keyName, byte[] tempDec) {
        byte[] finalDec = new byte[0];
        try {
            byte[] decrypt = isdk.QCT_Decrypt(keyName, tempDec);
            finalDec = decrypt;
        } catch (CryptException e) {
            e.printStackTrace();
        }
        return finalDec;
    }

    /**
     * For type 1 the key name comes from the group session. For other types a non-empty keyName is
     * used directly; an empty one is derived from account and pwd. In every branch the decrypted
     * key must be exactly 16 bytes to reach onSuccess.
     */
    public static void fetchFileKey(final int type,String decKey,final String groupId,String keyName,String account,String pwd,final FileKeyCallback callback) {
        final ISDK sdk = CipherCache.getIsdk();
        if (sdk == null || !CipherCache.isSucceed()) {
            LogUtil.logError(CipherCache.getErrorMsg());
            callback.onFailed("加密工具初始化失败:" + CipherCache.getErrorMsg());
            return;
        }
        if (TextUtils.isEmpty(decKey)) {
            callback.onFailed(FolderUtils.getResString(R.string.cloud_attachment_tip_two));
            return;
        }
        // Decoded once before branching so that all three key paths decrypt the same bytes.
        final byte[] tempDec = Base64.getInstance().decode(decKey);

        // The keyName parameter is ignored here; the callback's own keyName parameter shadows it.
        if(type == 1){
            CipherCache.initGroupSession(groupId, new CipherCache.SessionCallBack() {
                @Override
                public void success(String data, String keyName) {
                    //解密密钥
                    byte[] finalDec = decryptFileKey(sdk, keyName, tempDec);
                    if(finalDec == null || finalDec.length != 16){
                        callback.onFailed(FolderUtils.getResString(R.string.watch_decryption_failure));
                    }else{
                        callback.onSuccess(finalDec);
                    }
                }

                @Override
                public void failed(int type, final String error) {
                    // A JSON error carries a numeric result and an optional msg. The cast expects
                    // result to be parsed as a Double, and -50 maps to the email status tip
                    // instead of the server message.
                    if(AddressUtil.isJson(error)){
                        Map<String,Object> map = JsonMapUtil.parseMap(error);
                        if(((Double) map.get("result"))== -50){
                            callback.onFailed(FolderUtils.getResString(R.string.watch_email_status_tip_content));
                        }else {
                            String msg = (String) map.get("msg");
                            if(TextUtils.isEmpty(msg)){
                                callback.onFailed(FolderUtils.getResString(R.string.watch_tool_initialization_failure_two));
                            }else {
                                callback.onFailed(msg);
                            }
                        }
                    }else {
                        callback.onFailed(error);
                    }
                    LogUtil.logError("加密工具初始化失败:" + error);
                }
            });
            return;
        }
        // With no key name given, getPassword2Key derives one from the account and password, and
        // its success data is used as the key name.
        if(TextUtils.isEmpty(keyName) ) {
            CipherCache.getPassword2Key(account, pwd, new CipherCache.Password2KeyCallBack() {
                @Override
                public void success(String data) {
                    byte[] finalDec = decryptFileKey(sdk, data, tempDec);
                    if(finalDec == null || finalDec.length != 16){
                        callback.onFailed(FolderUtils.getResString(R.string.watch_decryption_failure));
                    }else{
                        callback.onSuccess(finalDec);
                    }
                }

                @Override
                public void failed(Double errId, String errMsg) {
                    callback.onFailed(errMsg);
                }
            });
        }else{
            // Synchronous path: the callback fires before fetchFileKey returns, unlike the two
            // asynchronous branches above.
            byte[] finalDec = decodeFileKeyNext(sdk, keyName, tempDec);
            if(finalDec == null || finalDec.length != 16){
                callback.onFailed(FolderUtils.getResString(R.string.watch_decryption_failure));
            }else{
                callback.onSuccess(finalDec);
            }
        }
    }


    /**
     * Decodes the whole Base64 text first and then decrypts it in a single QCT_Decrypt call. For
     * example, 600000 characters gives 600000 / 262144 = 2 with remainder 75712, so there are 3
     * chunks: [0,262144), [262144,524288) and [524288,600000).
     */
    public static void decryptChunked(ISDK isdk, String content, String keyName, DecryptCallback callback) {
        byte[] finalDec = new byte[0];
        //对于分块进行解密
        int length = content.length();
        int groupCount;
        if (length > textSizeLimit) {
            groupCount = length / textSizeLimit + (length % textSizeLimit == 0 ? 0 : 1);
            if (groupCount > 0) {
                String temp = null;
                for (int i = 0; i < groupCount; i++) {
                    try {
                        if (i == groupCount - 1) {
                            temp = content.substring(i * textSizeLimit, content.length());
                        } else {
                            temp = content.substring(i * textSizeLimit, (i + 1) * textSizeLimit);
                        }
                        byte[] tempDec = Base64.getInstance().decode(temp);
                        finalDec = ByteArrays.concat(finalDec, tempDec);
                    } catch (Exception e) {
                        e.getMessage();
                        callback.onFailed(e.getMessage());
                        e.printStackTrace();
                        return;
                    }
                }
            }
        } else {
            finalDec = Base64.getInstance().decode(content);
        }
        try {
            byte[] decrypt = isdk.QCT_Decrypt(keyName, finalDec);
            // The plaintext bytes are turned into text with the platform default charset.
            String result = new String(decrypt);
            callback.onSuccess(result);
        } catch (CryptException e) {
            e.printStackTrace();
            callback.onFailed(e.getMsg());
        }
    }

    public static void decryptContent(ISDK isdk, String groupId,String content, String keyName, DecryptCallback callback) {
        execute(isdk, groupId, content, keyName, callback);
    }

    private static void execute(ISDK isdk, String groupId, String content, String keyName, DecryptCallback callback) {


        // Null or empty content is returned unchanged through onSuccess, without touching the SDK.
        if (TextUtils.isEmpty(content) ) {
            callback.onSuccess(content);
            return;
        }

        byte[] finalDec = new byte[0];
        String prefix = "";
        //对于分块进行解密
        int length = content.length();
        int groupCount;
        int index = 0;
        // Looks for the marker both as plain HTML and in its quoted-printable form, where =3D and
        // =22 stand for '=' and '"'.
        if(content.contains("<div id=\"QuantumEnc\">")){
            index = content.indexOf("<div id=\"QuantumEnc\">");
        } else if(content.contains("<div id=3D=22QuantumEnc=22>")){
            index = content.indexOf("<div id=3D=22QuantumEnc=22>");
        }
        // Text before the marker is kept in prefix and put back in front of the decrypted result.
        // If the marker is at position 0 or absent, index stays 0 and content is left as it is.
        if(index > 0){
            prefix = content.substring(0, index);
            content = content.substring(index);
        }
        // Content wrapped in a QuantumEnc block
        if(content.startsWith("<div id=\"QuantumEnc\">") || content.startsWith("<div id=3D=22QuantumEnc=22>")){
            content = content.replaceFirst("<div id=\"QuantumEnc\">","");
            content = content.replaceFirst("<div id=3D=22QuantumEnc=22>","");
            // Removes every closing div in the payload, not only the wrapper's own.
            content = content.replaceAll("</div>","");
            // The tokens are removed before the length is measured so that chunk boundaries fall
            // on the cleaned text. replaceAll treats each token as a regular expression.
            for(String str : AiSwitchConfig.stripTokens){
                if(content.contains(str)){
                    content = content.replaceAll(str,"");
                }
            }
            length = content.length();
            // Large payloads are decoded twice. The outer Base64 yields HTML text carrying an
            // EncData header, and the part after the data separator is decoded again, chunk by
            // chunk, to get the ciphertext.
            if(length > textSizeLimit){
                groupCount = length / textSizeLimit + (length % textSizeLimit == 0 ? 0 : 1);
                if (groupCount > 0) {
                    String temp = null;
                    try{
                        for (int i = 0; i < groupCount; i++) {
                                if (i == groupCount - 1) {
                                    temp = content.substring(i * textSizeLimit, content.length());
                                } else {
                                    temp = content.substring(i * textSizeLimit, (i + 1) * textSizeLimit);
                                }
                                byte[] tempDec = Base64.getInstance().decode(temp);
                                finalDec = ByteArrays.concat(finalDec, tempDec);
                            }
                        String s = new String(finalDec);
                        finalDec = new byte[0];
                        // Splits on the HTML-escaped separator between the groupID and data
                        // fields, the same text that ends createOuterHeader. If the separator is
                        // missing, finalDec stays empty from the reset above.
                        String[] ss = s.split("&quot;,&quot;data&quot;:&quot;");
                        if(ss.length > 1){
                            content = ss[1];
                            // 16 is the length of the trailer &quot;}"/></div>. The chunk count
                            // uses the length without it, and the last chunk drops the trailer
                            // only when content actually ends with it.
                            length = content.length() - 16;
                            groupCount = length / textSizeLimit + (length % textSizeLimit == 0 ? 0 : 1);
                            for (int i = 0; i < groupCount; i++) {
                                String temp2 = null;
                                if (i == groupCount - 1) {
                                    if(content.endsWith("&quot;}\"/></div>")){
                                        temp2 = content.substring(i * textSizeLimit, content.length() - 16);
                                    }else {
                                        temp2 = content.substring(i * textSizeLimit, content.length());
                                    }

                                } else {
                                    temp2 = content.substring(i * textSizeLimit, (i + 1) * textSizeLimit);
                                }
                                byte[] tempDec = Base64.getInstance().decode(temp2);
                                finalDec = ByteArrays.concat(finalDec, tempDec);
                            }
                            if(finalDec == null || finalDec.length < 1){
                                callback.onFailed("解密失败");
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        callback.onFailed(e.getMessage());
                        e.printStackTrace();
                        return;
                    }
                }
            }else {
                for(String str : AiSwitchConfig.stripTokens){
                    if(content.contains(str)){
                        content = content.replaceAll(str,"");
                    }
                }
                try{
                    finalDec = Base64.getInstance().decode(content);
                }catch (Exception e){
                    e.printStackTrace();
                    String message = e.getMessage();
                    LogUtil.logError("解密失败：BASE64 format Error:" + message);
                    callback.onFailed( "解密失败：BASE64 format Error：" + message);
                    return;
                }
                String result = new String(finalDec);
                // Removes the header built from this groupId and the trailer, leaving the inner
                // Base64. A header with a different groupID is not removed and stays in
                // newContent.
                String newContent = result.replace(createOuterHeader(groupId), "").replace("&quot;}\"/></div>", "");
                //判断空正文
                if (TextUtils.isEmpty(newContent)) {
                    callback.onSuccess("");
                    return;
                }
                try {
                    finalDec = Base64.getInstance().decode(newContent);
                } catch (Exception e) {
                    LogUtil.logException(e);
                    callback.onFailed(e.getMessage());
                    return;
                }
            }
        }else {
            try {
                finalDec = ByteArrays.toBytes(content);
            } catch (IllegalArgumentException e) {
                LogUtil.logException(e);
                callback.onFailed(e.getMessage());
                return;
            }
        }
        // All three paths meet here. The result is decrypted with keyName and prefix is added back
        // in front of it.
        try {
            byte[] decrypt = isdk.QCT_Decrypt(keyName, finalDec);
            String result = prefix + new String(decrypt);
            callback.onSuccess(result);
        } catch (Exception e) {
            // Exceptions without a message are cast to CryptException so that its getMsg text can
            // be reported.
            if(e.getMessage() != null){
                callback.onFailed(e.getMessage());
                e.getMessage();
            }else {
                CryptException exception = (CryptException) e;
                callback.onFailed(exception.getMsg());
                exception.getMsg();
            }
        }
    }


    /**
     * Builds the HTML-escaped JSON opening of the hidden EncData input up to the start of the data
     * value, so that execute can strip it from the decoded outer layer.
     */
    private static String createOuterHeader(String groupID) {
        String sb = "<div><input type=\"hidden\" name=\"EncData\" value=\"{&quot;groupID&quot;:&quot;" +
                groupID +
                "&quot;,&quot;data&quot;:&quot;";
        return sb;
    }

    /**
     * Receives either the decrypted text or an error message. On synchronous paths it is invoked
     * on the caller's thread before the calling method returns.
     */
    public interface DecryptCallback {
        void onSuccess(String content);

        void onFailed(String errMsg);
    }

    /**
     * onSuccess receives the decrypted file key, which fetchFileKey only passes on when it is
     * exactly 16 bytes long.
     */
    public interface FileKeyCallback {
        void onSuccess(byte[] content);

        void onFailed(String errMsg);
    }
}
