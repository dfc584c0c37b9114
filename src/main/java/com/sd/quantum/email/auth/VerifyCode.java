package com.sd.quantum.email.auth;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码
 * 回调在 okhttp 的子线程中执行
 */
public class VerifyCode {

    public static final String VERIFY_CODE_PATH = "/user/v1/verifycode";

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
        CodeLogin.post(VERIFY_CODE_PATH, map, new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                callBack.failed(e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String data = response.body().string();
                try {
                    JSONObject json = new JSONObject(data);
                    if ("0".equals(json.optString("err_code"))) {
                        callBack.success();
                    } else {
                        callBack.failed(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    callBack.failed(data);
                }
            }
        });
    }
}
