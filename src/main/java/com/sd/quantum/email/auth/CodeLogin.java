package com.sd.quantum.email.auth;

import com.google.gson.Gson;
import com.sd.quantum.email.manager.UrlManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录平台：验证码登录、密码登录，成功后返回平台 token
 * 回调在 okhttp 的子线程中执行
 */
public class CodeLogin {

    public interface CodeLoginCallBack {
        /**
         * @param token 平台下发的 token
         */
        void success(String token);

        /**
         * @param msg      错误信息
         * @param err_code 平台错误码（4001、4004、5001、5002 等），网络异常时为空
         */
        void failed(String msg, String err_code);
    }

    /**
     * 手机号 + 短信验证码登录
     */
    public static void doLogin(String phone, String code, String client, String version, CodeLoginCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("client", client);
        map.put("version", version);
        login(UrlManager.CODE_LOGIN_PATH, map, callBack);
    }

    /**
     * 手机号 + 密码登录
     */
    public static void passwordLogin(String phone, String password, String client, String version, CodeLoginCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("client", client);
        map.put("version", version);
        login(UrlManager.PASSWORD_LOGIN_PATH, map, callBack);
    }

    /**
     * 修改登录密码
     */
    public static void changePassword(String token, String oldPassword, String newPassword, CodeLoginCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("old_password", oldPassword);
        map.put("new_password", newPassword);
        login(UrlManager.CHANGE_PASSWORD_PATH, map, callBack);
    }

    /**
     * 注销平台账号
     */
    public static void unregister(String token, CodeLoginCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        login(UrlManager.UNREGISTER_PATH, map, callBack);
    }

    //返回 {"err_code":0,"msg":"","token":""}
    static void login(String path, Map<String, Object> map, final CodeLoginCallBack callBack) {
        post(path, map, new ResultCallBack() {
            @Override
            public void success(JSONObject json) {
                callBack.success(json.optString("token"));
            }

            @Override
            public void failed(String msg, String err_code) {
                callBack.failed(msg, err_code);
            }
        });
    }

    //平台的应答：err_code 为 0 时成功；网络异常或应答不是 JSON 时 err_code 为空
    interface ResultCallBack {
        void success(JSONObject json);

        void failed(String msg, String err_code);
    }

    //post json 到平台
    static void post(String path, Map<String, Object> map, final ResultCallBack callBack) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        Request request = new Request.Builder()
                .post(requestBody)
                .url(UrlManager.APP_LOGIN_URL + path)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)//设置链接超时时间
                .readTimeout(10L, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                callBack.failed(e.getMessage(), "");
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String data = response.body().string();
                try {
                    JSONObject json = new JSONObject(data);
                    String errCode = json.optString("err_code");
                    if ("0".equals(errCode)) {
                        callBack.success(json);
                    } else {
                        callBack.failed(json.optString("msg"), errCode);
                    }
                } catch (JSONException e) {
                    callBack.failed(data, "");
                }
            }
        });
    }
}
