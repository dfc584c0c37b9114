/*
 * Downloads a URL to a file on OkHttp's background threads, either as a plain GET or as a POST
 * whose JSON body names a cloud file. Both paths go through enqueue, which stores the call in the
 * static currentCall, so only the latest download can be cancelled through it. writeFile streams
 * the body to disk and reports whole-percent progress. The request then ends in onSuccess once the
 * file is written, or in onError with a message, all called on OkHttp's callback thread.
 */
package com.sd.quantum.email.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.sd.quantum.email.bean.CloudFileRequestBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import unnamed.UuidUtil;

/**
 * 文件下载（新版本安装包、云附件）：写入指定文件并回报进度
 * 回调在子线程中执行
 */
public class OKHttpDownloadUtil {

    //正在进行的下载，页面销毁时取消
    public static Call currentCall;

    private static final OKHttpDownloadUtil instance = new OKHttpDownloadUtil();

    /**
     * TLS socket factory, trust manager and hostname verifier come from EmailHttpClient;
     * connecting times out after 10 seconds, and reads or writes after 60.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .sslSocketFactory(EmailHttpClient.sslSocketFactory, EmailHttpClient.trustManager)
            .hostnameVerifier(EmailHttpClient.hostnameVerifier)
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .build();

    public interface DownloadListener {
        void onSuccess();

        /**
         * @param progress 已下载的百分比 0~100
         */
        void onProgress(int progress);

        void onError(String url, String errorMsg);
    }

    public static OKHttpDownloadUtil getInstance() {
        return instance;
    }

    private OKHttpDownloadUtil() {
    }

    /**
     * get 下载 url 到 file
     */
    public void download(Context context, String url, File file, DownloadListener listener) {
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        enqueue(request, url, file, listener);
    }

    /**
     * 按云附件编码 fid 下载到 file（请求体为带平台 token 的 json）
     */
    public void downloadFile(Context context, String url, File file, String fid, DownloadListener listener) {
        // The body carries a fresh request serial, a fixed app type, the saved account token and
        // the file id.
        CloudFileRequestBean bean = new CloudFileRequestBean();
        bean.setRequest_sn(UuidUtil.newUuid());
        bean.setApp_type("33");
        bean.setToken(SharePreferenceUtil.getAccountToken(context));
        bean.setFid(fid);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(bean));
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();
        enqueue(request, url, file, listener);
    }

    private void enqueue(Request request, final String url, final File file, final DownloadListener listener) {
        // Replaces currentCall, so a second download started before the first ends takes over the
        // reference used for cancelling.
        currentCall = okHttpClient.newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // A cancelled call also ends here as an IOException, so cancelling is reported
                // through onError.
                listener.onError(url, e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                if (!response.isSuccessful()) {
                    // The error text is the status code plus reason, for example "404 Not Found";
                    // the response is closed here because its body is never read.
                    listener.onError(url, response.code() + " " + response.message());
                    response.close();
                    return;
                }
                try {
                    writeFile(response.body(), file, listener);
                    listener.onSuccess();
                } catch (IOException e) {
                    file.delete();//删掉下载了一半的文件
                    listener.onError(url, e.getMessage());
                }
            }
        });
    }

    private void writeFile(ResponseBody body, File file, DownloadListener listener) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the directory cannot be created, opening the file throws, and the download ends
            // in onError.
            dir.mkdirs();
        }
        // contentLength is -1 when the size is unknown, and then no progress is reported.
        long total = body.contentLength();
        long read = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        // Both streams close through try-with-resources, including on a failed read;
        // FileOutputStream replaces any existing file content.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                read += len;
                if (total > 0) {
                    // Whole percent: 4096 of 10000 bytes read gives 40; lastProgress skips
                    // repeats, so each value from 0 to 100 is reported at most once.
                    int progress = (int) (read * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
            }
        }
    }
}
