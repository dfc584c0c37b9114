/*
 * Sends asynchronous HTTP requests through OkHttp, building a fresh client for every call while
 * sharing one TLS socket factory, trust manager and hostname verifier set up once in the static
 * initializer. The POST helpers serialize a map or a request bean to a JSON body; the GET helper
 * sends no body and ignores its map. When a POST request cannot be built, the helper dismisses the
 * progress dialog, may show a toast and returns without enqueuing, so the callback is never
 * invoked. requestAppVersion chains the GET helper with a callback that turns the reply into a
 * Handler message with what 200 or 500 and a map holding "data" or "info".
 */
package com.sd.quantum.email.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.bean.AIOLLAMARequestBean;
import com.sd.quantum.email.bean.AIRequestBean;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.version.RequestVersion;
import com.sd.quantum.email.widget.CustomProgressDialog;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import unnamed.ToastUtil3;
import unnamed.FolderUtils;
import unnamed.ErrorConstants;

/**
 * @描述 OkHttpClient客户端,
 */

public class EmailHttpClient {

    /**
     * Shared by every client built here; it is assigned as a side effect of
     * createSslSocketFactory, so it always matches the manager inside sslSocketFactory.
     */
    public static TrustAllManager trustManager;
    /**
     * Null when createSslSocketFactory caught an exception.
     */
    public static SSLSocketFactory sslSocketFactory;
    public static HostnameVerifier hostnameVerifier;

    static {
        // Must run before any request helper is used, because both this field and trustManager are
        // filled by this one call and passed to every OkHttpClient.Builder below.
        sslSocketFactory = createSslSocketFactory();
        // The platform default verifier, so host names are checked the same way HttpsURLConnection
        // checks them.
        hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Builds a TLS context whose only trust manager is a new TrustAllManager and returns its
     * socket factory; any exception, including the IllegalStateException thrown while loading the
     * platform manager, is printed and yields null.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            trustManager = new TrustAllManager();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }

    /**
     * Despite its name, it forwards every check and the accepted issuer list to the platform's
     * default X509 trust manager, fetched once per instance when the field below is initialized.
     */
    public static class TrustAllManager implements X509TrustManager {
        private final X509TrustManager platformTrustManager = loadPlatformTrustManager();

        /**
         * Passing a null KeyStore makes the factory use the system's default trust store; the
         * first X509TrustManager it offers is returned, and a security failure or the lack of one
         * becomes an IllegalStateException.
         */
        private static X509TrustManager loadPlatformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) throws CertificateException {
            platformTrustManager.checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) throws CertificateException {
            // A CertificateException from the platform manager propagates unchanged, which makes
            // the TLS handshake fail.
            platformTrustManager.checkServerTrusted(x509Certificates, s);
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return platformTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * @描述 post请求, 请求体为json数据
     */
    public static void postJson(Map<String, Object> map, String url, Callback callback) {
        // Gson writes the map as a JSON object, so an empty map sends "{}".
        Gson gson = new Gson();
        String mapToString = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), mapToString);
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL, which is
            // handled below instead of reaching the caller.
            request = new Request.Builder()
                    .post(requestBody)
                    .url(url)
                    .build();
        } catch (Exception e) {
            String message = e.getMessage().toString();
            // The dialog is dismissed here because the callback, which would normally end the
            // loading state, is never called on this path.
            CustomProgressDialog.dismissDialog();
            // Port and host errors are matched by substring and shown as localized text; any other
            // non-empty message is shown verbatim, and an empty one produces no toast.
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("Invalid URL port")) {
                    ToastUtil3.show(EmailApplication.getContext(), FolderUtils.getResString(R.string.invalid_url_port));
                } else if (message.contains("Invalid URL host")) {
                    ToastUtil3.show(EmailApplication.getContext(), FolderUtils.getResString(R.string.invalid_url_host));
                } else {
                    ToastUtil3.show(EmailApplication.getContext(), message);
                }
            }
            return;
        }

        // All three timeouts are 10 seconds for this call.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(hostnameVerifier)
                .connectTimeout(10L, TimeUnit.SECONDS)//设置链接超时时间
                .readTimeout(10L, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
        // enqueue returns at once; OkHttp invokes the callback later on one of its own worker
        // threads, not on the caller's thread.
        okHttpClient
                .newCall(request)
                .enqueue(callback);
    }

    /**
     * @描述 get请求
     */
    public static void get2(Map<String, Object> map, String url, Callback callback) {
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        // Short 3-second timeouts, so a slow server reaches onFailure quickly.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(hostnameVerifier)
                .connectTimeout(3L, TimeUnit.SECONDS)//设置链接超时时间
                .readTimeout(3L, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(3L, TimeUnit.SECONDS)
                .build();
        okHttpClient
                .newCall(request)
                .enqueue(callback);
    }


    /**
     * Same flow as postJson with a serialized AIRequestBean, except that only an invalid port
     * produces a toast; every other build failure just dismisses the dialog and returns.
     */
    public static void postAiRequest(AIRequestBean requestBean, String url, Callback callback) {
        Gson gson = new Gson();
        String aiRequestBean = gson.toJson(requestBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), aiRequestBean);
        Request request;
        try {
            request = new Request.Builder()
                    .post(requestBody)
                    .url(url)
                    .build();
        } catch (Exception e) {
            String message = e.getMessage().toString();
            CustomProgressDialog.dismissDialog();
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("Invalid URL port")) {
                    ToastUtil3.show(EmailApplication.getContext(), FolderUtils.getResString(R.string.invalid_url_port));
                }
            }
            return;
        }

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(hostnameVerifier)
                .connectTimeout(10L, TimeUnit.SECONDS)//设置链接超时时间
                .readTimeout(10L, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
        okHttpClient
                .newCall(request)
                .enqueue(callback);
    }

    /**
     * Same flow as postAiRequest with the Ollama bean, but with 30-second connect, read and write
     * timeouts.
     */
    public static void postOllamaRequest(AIOLLAMARequestBean requestBean, String url, Callback callback) {
        Gson gson = new Gson();
        String aiOllamaRequestBean = gson.toJson(requestBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), aiOllamaRequestBean);
        Request request;
        try {
            request = new Request.Builder()
                    .post(requestBody)
                    .url(url)
                    .build();
        } catch (Exception e) {
            String message = e.getMessage().toString();
            CustomProgressDialog.dismissDialog();
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("Invalid URL port")) {
                    ToastUtil3.show(EmailApplication.getContext(), FolderUtils.getResString(R.string.invalid_url_port));
                }
            }
            return;
        }

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(hostnameVerifier)
                .connectTimeout(30L, TimeUnit.SECONDS)//设置链接超时时间
                .readTimeout(30L, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();
        okHttpClient
                .newCall(request)
                .enqueue(callback);
    }


    //获取AppVersion的JSON字符串
    public static void requestAppVersion(final Handler handler, String packageName) {
        String currentAppMode = SharePreferenceUtil.getCurrentAppMode(EmailApplication.getContext());
        // The package name is appended as is to the base URL, with no separator or encoding added.
        String url = UrlManager.APP_VERSION_URL + packageName;
        get2(new HashMap<>(), url, new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                String exceptionMessage = e.getMessage();
                Map<String, Object> map = new HashMap<>();
                // A known service-error text is replaced by a localized string; any other message,
                // possibly null, is passed through under "info".
                if (ErrorConstants.SERVICE_ERROR_MESSAGE.equals(exceptionMessage)) {
                    map.put("info", FolderUtils.getResString(R.string.service_error3));
                } else {
                    map.put("info", exceptionMessage);
                }
                // Posting through the Handler moves the result from the OkHttp worker thread to
                // the Handler's own looper thread.
                Message msg = Message.obtain(handler, 500, map);
                msg.sendToTarget();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // onResponse is reached for any HTTP status, not only success, so error pages are
                // also fed to the parser below.
                String data = response.body().string();
                try {
                    Map<String, Object> map = new HashMap<>();
                    Gson gson = new Gson();
                    // A body that is not valid JSON for RequestVersion throws and is reported as
                    // what 500; an empty body makes Gson return null, which is still sent as what
                    // 200 with a null "data".
                    RequestVersion requestVersion = gson.fromJson(data, new TypeToken<RequestVersion>() {
                    }.getType());
                    map.put("data", requestVersion);
                    Message msg = Message.obtain(handler, 200, map);
                    msg.sendToTarget();
                } catch (Exception e) {
                    Map<String, Object> map = new HashMap<>();
                    e.printStackTrace();
                    // The failure text is a fixed string, not the exception message.
                    map.put("info", "接口错误");
                    Message msg = Message.obtain(handler, 500, map);
                    msg.sendToTarget();
                }
            }
        });
    }
}
