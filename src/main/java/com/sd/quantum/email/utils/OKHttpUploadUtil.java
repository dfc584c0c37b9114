/*
 * Uploads one file as a multipart form and reports the outcome through UploadListener. upload
 * checks that the file exists, wraps it in ProgressBody, adds the request serial, app type and
 * stored account token as form fields, and enqueues the post on a new client. While OkHttp writes
 * the body, ProgressBody reports whole-percent progress. When the response arrives, the HTTP
 * status and then the JSON err_code choose between onSuccess with fid and url, and onError. A
 * listener may see several onProgress calls, followed by one onSuccess or onError.
 */
package com.sd.quantum.email.utils;

import com.sd.quantum.email.EmailApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UuidUtil;

/**
 * 云附件上传：multipart 上传文件并回报进度，成功后返回平台的文件编码（fid）与存储地址
 * 回调在子线程中执行
 */
public class OKHttpUploadUtil {

    //原文件不存在
    public static final String CODE_NO_FILE = "-1";

    public interface UploadListener {
        /**
         * @param progress 已上传的百分比 0~100
         */
        void onProgress(int progress);

        /**
         * @param code 平台错误码、HTTP 状态码或 CODE_NO_FILE，网络异常时为空
         */
        void onError(String code, String msg);

        /**
         * Receives the response's fid as netId and its url; optString makes each an empty string
         * when the field is absent.
         */
        void onSuccess(String netId, String url);
    }

    //返回 {"err_code":0,"msg":"","fid":"","url":""}
    public static void upload(String url, final File file, final UploadListener listener) {
        // A missing file is reported on the caller's thread before any request is built, with the
        // path as the message, so onProgress is never called in that case.
        if (!file.exists()) {
            listener.onError(CODE_NO_FILE, file.getPath());
            return;
        }
        RequestBody fileBody = new ProgressBody(file, listener);
        // The token is read from shared preferences on every call, so each upload sends whatever
        // token is stored at that moment.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("request_sn", UuidUtil.newUuid())
                .addFormDataPart("app_type", "33")
                .addFormDataPart("token", SharePreferenceUtil.getAccountToken(EmailApplication.getContext()))
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();
        // A new client is built per upload with EmailHttpClient's socket factory, trust manager
        // and hostname verifier. The 60-second read timeout also covers the wait for the server's
        // reply after the body is sent.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(EmailHttpClient.sslSocketFactory, EmailHttpClient.trustManager)
                .hostnameVerifier(EmailHttpClient.hostnameVerifier)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                listener.onError("", e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // The body is read in full before the status check so that both the error and
                // success paths can use the text; string() consumes the body, so it is read only
                // here.
                String data = response.body().string();
                // A non-2xx status is reported as its number, e.g. "500", with the raw body as the
                // message.
                if (!response.isSuccessful()) {
                    listener.onError(String.valueOf(response.code()), data);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    // optString turns a numeric 0 into "0" and gives "" for a missing key, so a
                    // reply without err_code goes to onError with an empty code.
                    String errCode = json.optString("err_code");
                    if ("0".equals(errCode)) {
                        listener.onSuccess(json.optString("fid"), json.optString("url"));
                    } else {
                        listener.onError(errCode, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object is passed back whole as the message, with
                    // the same empty code used for network failures.
                    listener.onError("", data);
                }
            }
        });
    }

    /**
     * 边写边回报进度的文件请求体
     */
    private static class ProgressBody extends RequestBody {
        private final File file;
        private final UploadListener listener;

        ProgressBody(File file, UploadListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        /**
         * Reporting the file size lets the part carry a known length, and the same value is the
         * denominator for progress in writeTo.
         */
        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(@NotNull BufferedSink sink) throws IOException {
            long total = contentLength();
            long written = 0;
            int lastProgress = -1;
            // Each pass reads up to 8192 bytes straight into the sink's buffer and flushes it, so
            // progress counts bytes pushed toward the network rather than bytes held in memory.
            // For a 20000-byte file the passes give 8192*100/20000 = 40, then 81, then 100.
            try (Source source = Okio.source(file)) {
                long read;
                while ((read = source.read(sink.getBuffer(), 8192)) != -1) {
                    sink.flush();
                    written += read;
                    int progress = total > 0 ? (int) (written * 100 / total) : 0;
                    // lastProgress starts at -1 so the first chunk is always reported; after that,
                    // onProgress is called only when the whole percent changes. An empty file
                    // yields no read and therefore no progress call.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
            }
        }
    }
}
