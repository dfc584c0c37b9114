/*
 * Delayed Timer job that moves the loading-state update for a reply-list item onto the UI thread.
 */
package com.sd.quantum.email.activity;

import java.util.TimerTask;

public class AiReplyLoadingTimerTask extends TimerTask {
    public final AiSuccessRunnable successRunnable;

    public AiReplyLoadingTimerTask(AiSuccessRunnable successRunnable) {
        this.successRunnable = successRunnable;
    }

    @Override
    public void run() {
        // The Timer thread must not touch views, so the work is posted to the activity's UI
        // thread.
        successRunnable.callback.runnable.request.activity.runOnUiThread(new AiReplyLoadingUiRunnable(this));
    }
}
