/*
 * Holds the picker activity and search keyword; when run, it queues a LoadSortListRunnable on the
 * executor from BaseActivity.resetExecutor().
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.BaseActivity;

public class LoadSortListTask implements Runnable {
    final ContactSelectForSendActivity activity;
    final String keyword;

    public LoadSortListTask(ContactSelectForSendActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    public void run() {
        BaseActivity.resetExecutor().execute(new LoadSortListRunnable(this));
    }
}
