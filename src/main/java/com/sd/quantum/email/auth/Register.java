/*
 * Registers a platform account with a phone number and an SMS code. It reuses CodeLogin.login
 * against the register path, so success carries the reply's token field. It drops the platform
 * error code and passes only the message to failed.
 */
package com.sd.quantum.email.auth;

import com.sd.quantum.email.manager.UrlManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用手机号和短信验证码注册平台账号，成功后返回平台 token
 * 回调在 okhttp 的子线程中执行
 */
public class Register {

    public interface RegisterCallBack {
        void success(String token);

        void failed(String msg);
    }

    public static void register(String phone, String code, String client, String version, final RegisterCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("client", client);
        map.put("version", version);
        CodeLogin.login(UrlManager.REGISTER_PATH, map, new CodeLogin.CodeLoginCallBack() {
            @Override
            public void success(String token) {
                callBack.success(token);
            }

            @Override
            public void failed(String msg, String err_code) {
                callBack.failed(msg);
            }
        });
    }
}
