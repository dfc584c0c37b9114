/*
 * UI-thread task that hands the account and password captured in CodeLoginListener to
 * relayAddEmail on its activity.
 */
package com.sd.quantum.email.activity;

public class SaveAccountTask implements Runnable {
    public final CodeLoginListener listener;

    public SaveAccountTask(CodeLoginListener codeLoginListener) {

        this.listener = codeLoginListener;
    }

    @Override
    public void run() {
        AddCountActivity.relayAddEmail(listener.activity, listener.account, listener.password);
    }
}
