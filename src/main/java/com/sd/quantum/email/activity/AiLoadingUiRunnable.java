/*
 * Sets the write-list item of the pending request to loading state 1 on the UI thread and has the
 * write adapter rebind that position with focus.
 */
package com.sd.quantum.email.activity;

public class AiLoadingUiRunnable implements Runnable {
    public final AiLoadingTimerTask timerTask;

    public AiLoadingUiRunnable(AiLoadingTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // The position was range-checked in AiSuccessRunnable when this job was scheduled, 100 ms
        // earlier. get() here checks it again and throws if the list has shrunk since then.
        SendActivity.getChatList(timerTask.successRunnable.callback.runnable.request.activity).get(timerTask.successRunnable.callback.runnable.request.position).setLoading(1);
        SendActivity.getAiWriteAdapter(timerTask.successRunnable.callback.runnable.request.activity).setItemsAndFocus(SendActivity.getChatList(timerTask.successRunnable.callback.runnable.request.activity), timerTask.successRunnable.callback.runnable.request.position);
    }
}
