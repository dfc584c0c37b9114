/*
 * Reply-list counterpart of the write-list loading update. It marks the pending request's reply
 * item as loading state 1 and has the reply adapter refresh that single position.
 */
package com.sd.quantum.email.activity;

public class AiReplyLoadingUiRunnable implements Runnable {
    public final AiReplyLoadingTimerTask timerTask;

    public AiReplyLoadingUiRunnable(AiReplyLoadingTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // The item is looked up again by position. Its bounds were checked only when the timer was
        // scheduled, so a shorter list now would make get() throw.
        SendActivity.getReplyChatList(timerTask.successRunnable.callback.runnable.request.activity).get(timerTask.successRunnable.callback.runnable.request.position).setLoading(1);
        SendActivity.getAiReplyAdapter(timerTask.successRunnable.callback.runnable.request.activity).updateDataAt(SendActivity.getReplyChatList(timerTask.successRunnable.callback.runnable.request.activity), timerTask.successRunnable.callback.runnable.request.position);
    }
}
