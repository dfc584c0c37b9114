/*
 * Keeps the app's server endpoints as static strings and derives the login server's host and port
 * for the cipher connection. Static fields initialize in textual order, so CIPHER_IP and
 * CIPHER_PORT are computed once at class load from APP_LOGIN_URL declared above them. Reassigning
 * APP_LOGIN_URL later does not update them, and moving it below them would make the lookups read
 * null.
 */
package com.sd.quantum.email.manager;

import android.text.TextUtils;

/**
 * @function 路径管理类
 */
public class UrlManager {
    //检查app版本--url
    public static String APP_VERSION_URL = "https://update.mail-service.example/check/version?product=mail&platform=android&arch=arm&spm=gdrk&channel=stable&version=";
    public static String APP_VERSION_URL_BASE = "https://mail-service.example:8091";
    /**
     * The head ends with channel=, so a caller appends the channel, then APP_VERSION_URL_BASE_END,
     * then the version number.
     */
    public static String APP_VERSION_URL_BASE_HEAD = APP_VERSION_URL_BASE + "/check/version?product=mail&platform=android&arch=arm&spm=gdrk&channel=";
    public static String APP_VERSION_URL_BASE_END = "&version=";

    //apk下载保存名称
    public static final String apkName = "email.apk";

    //登录后台地址--url
    public static String APP_LOGIN_URL = "https://mail-service.example:18001";

    //登录后台计算参数--密码机、端口
    public static String CIPHER_IP = getAppLoginUrlIp();
    public static int CIPHER_PORT = getAppLoginUrlPort();

    //ai--url
    public static String APP_AI_ADDRESS_LLM = "http://10.88.4.9:7862/chat/chat";
    public static String APP_AI_ADDRESS_OLLAMA = "/api/chat";

    public static String CLOUD_UPLOAD_FILE = "https://mail-service.example:9000/user/v1/fileupload";
    public static String CLOUD_DOWNLOAD_FILE = "https://mail-service.example:9000/user/v1/filedownload";

    //authorization_code_url 授权码获取帮助url
    public static String AUTHORIZATION_CODE_URL = "https://m.mail-service.example/mail/authorization_code.html";
    public static String AUTHORIZATION_CODE_URL_EN = "https://m.mail-service.example/mail/authorization_code_en.html";

    public static String PROTECTION_POLICY_URL = "https://m.mail-service.example/mail/protection_policy.html";
    public static String PROTECTION_POLICY_URL_EN = "https://m.mail-service.example/mail/protection_policy_en.html";
    public static String SERVICE_AGREEMENT_URL = "https://m.mail-service.example/mail/service_agreement.html";
    public static String SERVICE_AGREEMENT_URL_EN = "https://m.mail-service.example/mail/service_agreement_en.html";

    //登录平台接口路径（在 APP_LOGIN_URL 之下）
    public static final String VERIFY_CODE_PATH = "/user/v1/verifycode";
    public static final String CODE_LOGIN_PATH = "/user/v1/codelogin";
    public static final String PASSWORD_LOGIN_PATH = "/user/v1/passwordlogin";
    public static final String REGISTER_PATH = "/user/v1/register";
    public static final String CHECK_TOKEN_PATH = "/user/v1/checktoken";
    public static final String CHANGE_PASSWORD_PATH = "/user/v1/changepassword";
    public static final String UNREGISTER_PATH = "/user/v1/unregister";

    public static String getAppLoginUrlIp() {
        String LOGIN_URL = APP_LOGIN_URL;
        if (TextUtils.isEmpty(LOGIN_URL))
            return "keys-service.example";
        String[] http = LOGIN_URL.split(":");
        if (http.length != 3 || TextUtils.isEmpty(http[1]))
            return "keys-service.example";
        String ip = http[1];
        if (ip.startsWith("//"))
            ip = ip.split("//")[1];
        return ip;
    }

    public static int getAppLoginUrlPort() {
        String[] http = APP_LOGIN_URL.split(":");
        if (http.length != 3 || TextUtils.isEmpty(http[2]))
            return 18000;
        return Integer.parseInt(http[2]);
    }
}
