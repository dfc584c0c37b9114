/*
 * Asks the activity's ContactLoader for contacts matching the task's keyword, then posts the
 * result to the UI thread as an ApplySortListRunnable.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.contact.LocalContactSort;

import java.util.List;

public class LoadSortListRunnable implements Runnable {
    final LoadSortListTask task;

    public LoadSortListRunnable(LoadSortListTask task) {
        this.task = task;
    }

    public void run() {
        List<LocalContactSort> sortList = task.activity.contactLoader.load(task.keyword);

        task.activity.runOnUiThread(new ApplySortListRunnable(this, sortList));
    }
}
