/*
 * Talks to the platform's login service and its AI chat endpoint over OkHttp. Every account call
 * builds a field map and passes it to login, which passes it to post. post sends the map as JSON,
 * treats err_code "0" as success and anything else as failure, and login then pulls the token
 * field out of the reply. The AI call streams an Ollama-style chat reply line by line and can be
 * cut short through the shared stopInputStream flag. All callbacks arrive on OkHttp worker
 * threads.
 */
package com.sd.quantum.email.auth;

import com.google.gson.Gson;
import com.sd.quantum.email.bean.AIOLLAMARequestBean;
import com.sd.quantum.email.bean.HistoryBean;
import com.sd.quantum.email.manager.UrlManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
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
        // Goes through login, so success delivers the reply's token field, or an empty string if
        // the reply has none.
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
        // optString returns an empty string when the field is absent, so a reply with err_code "0"
        // but no token still reports success.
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
        // Gson writes the map as a flat JSON object; for unregister that is {"token":"<stored
        // token>"}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        Request request = new Request.Builder()
                .post(requestBody)
                .url(UrlManager.APP_LOGIN_URL + path)
                .build();
        // A new client is built for every call, with 10-second connect, read and write timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)//设置链接超时时间
                .readTimeout(10L, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Network errors report an empty err_code, which tells callers apart from platform
                // error codes.
                callBack.failed(e.getMessage(), "");
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // The body is read whatever the HTTP status; only the JSON err_code decides the
                // outcome.
                String data = response.body().string();
                try {
                    JSONObject json = new JSONObject(data);
                    String errCode = json.optString("err_code");
                    // err_code is compared as text, so a numeric 0 and the string "0" both count
                    // as success; a missing err_code becomes an empty string and goes to failed.
                    if ("0".equals(errCode)) {
                        callBack.success(json);
                    } else {
                        callBack.failed(json.optString("msg"), errCode);
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON, such as an HTML error page, is returned as the
                    // message with an empty code.
                    callBack.failed(data, "");
                }
            }
        });
    }

    //AI 应答的错误码：404 接口不存在，1000 服务异常，1001 请求失败，5001 读取应答中断
    public static final String AI_ERR_CODE_404 = "404";
    public static final String AI_ERR_CODE_1000 = "1000";
    public static final String AI_ERR_CODE_1001 = "1001";
    public static final String AI_ERR_CODE_5001 = "5001";

    //停止生成后回调给 success 的标记
    public static final String stopMark = "stopInputStream";

    //置为 true 时停止读取流式应答（停止生成）
    public static volatile boolean stopInputStream = false;

    private static final String AI_MODEL = "qwen2.5:72b";

    public interface AIRequestCallBack {
        /**
         * @param data 流式应答的一行 JSON（Ollama 对话格式），停止生成时为 stopMark
         */
        void success(String data);

        /**
         * @param msg  错误信息
         * @param code AI_ERR_CODE_*
         */
        void failed(String msg, String code);
    }

    /**
     * 向 AI 服务（平台地址下的 Ollama 对话接口）提问，流式应答逐行回调
     */
    public static void getAIAnswerContentOLLAMA(List<HistoryBean> messages, final AIRequestCallBack callBack) {
        // The flag is static and shared by every request, and resetting it here discards any stop
        // requested before this call.
        stopInputStream = false;
        AIOLLAMARequestBean requestBean = new AIOLLAMARequestBean();
        requestBean.setModel(AI_MODEL);
        requestBean.setMessages(messages);
        // Stream mode makes the server send one JSON object per line, which the loop below
        // forwards one line at a time.
        requestBean.setStream(true);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(requestBean));
        Request request = new Request.Builder()
                .post(requestBody)
                .url(UrlManager.APP_LOGIN_URL + UrlManager.APP_AI_ADDRESS_OLLAMA)
                .build();
        // The read timeout is 60 seconds instead of post's 10, because it bounds the wait between
        // streamed chunks.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                callBack.failed(e.getMessage(), AI_ERR_CODE_1001);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                // For a non-2xx status, HTTP 404 maps to AI_ERR_CODE_404 and any other status maps
                // to AI_ERR_CODE_1000; the body is closed before reporting.
                if (!response.isSuccessful()) {
                    response.close();
                    callBack.failed(response.message(), response.code() == 404 ? AI_ERR_CODE_404 : AI_ERR_CODE_1000);
                    return;
                }
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // The flag is checked only after each new line arrives. Once it is set,
                        // the caller gets stopMark in place of that line and nothing more. A
                        // normal end of stream produces no closing callback.
                        if (stopInputStream) {
                            callBack.success(stopMark);
                            return;
                        }
                        callBack.success(line);
                    }
                } catch (IOException e) {
                    // An IOException while streaming, including a read timeout, reports
                    // AI_ERR_CODE_5001 after any lines already delivered.
                    callBack.failed(e.getMessage(), AI_ERR_CODE_5001);
                }
            }
        });
    }
}
