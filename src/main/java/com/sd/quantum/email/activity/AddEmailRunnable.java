/*
 * Runnable that, when run, passes the activity, account and password held by its CodeLoginListener
 * to AddCountActivity.relayAddEmail.
 */
package com.sd.quantum.email.activity;

/**
 * 平台确认该邮箱可以添加后，在主线程继续添加（认证邮箱服务器）
 */
public class AddEmailRunnable implements Runnable {
    public final CodeLoginListener listener;

    public AddEmailRunnable(CodeLoginListener codeLoginListener) {
        this.listener = codeLoginListener;
    }

    @Override
    public void run() {
        AddCountActivity.relayAddEmail(listener.activity, listener.account, listener.password);
    }
}
