/*
 * Delayed Timer job that moves the loading-state update for a write-list item onto the UI thread.
 */
package com.sd.quantum.email.activity;

import java.util.TimerTask;

public class AiLoadingTimerTask extends TimerTask {
    public final AiSuccessRunnable successRunnable;

    public AiLoadingTimerTask(AiSuccessRunnable successRunnable) {
        this.successRunnable = successRunnable;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's own thread, so the adapter must not be touched here.
        successRunnable.callback.runnable.request.activity.runOnUiThread(new AiLoadingUiRunnable(this));
    }
}
