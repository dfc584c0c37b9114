/*
 * Requests an SMS verification code for a phone number by posting phone, client and version
 * through CodeLogin.post. On success the reply body is ignored. On failure only the message is
 * forwarded: the exception text for network errors, the raw body when the reply isn't JSON, or the
 * platform's msg otherwise.
 */
package com.sd.quantum.email.auth;

import com.sd.quantum.email.manager.UrlManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取短信验证码
 * 回调在 okhttp 的子线程中执行
 */
public class VerifyCode {

    public interface VerifyCodeCallBack {
        void success();

        /**
         * @param msg 平台返回的错误信息，网络异常时为异常信息
         */
        void failed(String msg);
    }

    //返回 {"err_code":0,"msg":""}
    public static void get(String phone, String client, String version, final VerifyCodeCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("client", client);
        map.put("version", version);
        CodeLogin.post(UrlManager.VERIFY_CODE_PATH, map, new CodeLogin.ResultCallBack() {
            @Override
            public void success(JSONObject json) {
                callBack.success();
            }

            @Override
            public void failed(String msg, String err_code) {
                callBack.failed(msg);
            }
        });
    }
}
