/*
 * Receives the streamed answer from CodeLogin.getAIAnswerContentOLLAMA for one AI request and
 * hands each chunk or error to the UI thread. It carries the answer buffer, the load counter and
 * the result EditText that the success and failure runnables read and update.
 */
package com.sd.quantum.email.activity;

import android.widget.EditText;

import com.sd.quantum.email.auth.CodeLogin;

public class AiCallback implements CodeLogin.AIRequestCallBack {
    public final AiRequestRunnable runnable;
    public final EditText editText;
    public final StringBuilder answer;
    public final int[] loadCount;

    public AiCallback(AiRequestRunnable runnable, StringBuilder answer, int[] loadCount, EditText editText) {
        this.runnable = runnable;
        this.editText = editText;
        this.answer = answer;
        this.loadCount = loadCount;
    }

    /**
     * Each error, like each chunk in success, is posted to the request's activity, so all view
     * work happens on the UI thread.
     */
    @Override
    public void failed(String message, String code) {
        // 切换回主线程处理错误
        runnable.request.activity.runOnUiThread(new AiFailureRunnable(this, message, code));
    }

    @Override
    public void success(String data) {
        runnable.request.activity.runOnUiThread(new AiSuccessRunnable(this, data));
    }
}
