/*
 * Asks the platform whether a token is still valid by posting it through CodeLogin.post to the
 * check-token path. When err_code is "0", the result field is handed to the caller as a string.
 * Any failure passes on only the message and drops the error code.
 */
package com.sd.quantum.email.auth;

import com.sd.quantum.email.manager.UrlManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 向平台校验 token：有效时 result 为其剩余有效秒数（大于 0），失效时为 0
 * 回调在 okhttp 的子线程中执行
 */
public class CheckToken {

    public interface CheckTokenCallBack {
        void success(String checkResult);

        void failed(String checkResult);
    }

    //返回 {"err_code":0,"msg":"","result":604800}
    public static void check(String token, final CheckTokenCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        CodeLogin.post(UrlManager.CHECK_TOKEN_PATH, map, new CodeLogin.ResultCallBack() {
            @Override
            public void success(JSONObject json) {
                callBack.success(json.optString("result"));
            }

            @Override
            public void failed(String msg, String err_code) {
                callBack.failed(msg);
            }
        });
    }
}
