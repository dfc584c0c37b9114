/*
 * Posted to the UI thread by LoadSortListRunnable, it passes the loaded contact list to updateList
 * on the picker's adapter, reaching the adapter through the task's activity.
 */
package com.sd.quantum.email.activity;

import java.util.List;

public class ApplySortListRunnable implements Runnable {
    private final LoadSortListRunnable runnable;
    private final List sortList;

    public ApplySortListRunnable(LoadSortListRunnable sortListRunnable, List list) {
        this.runnable = sortListRunnable;
        this.sortList = list;
    }

    public void run() {
        ContactSelectForSendActivity.getContactAdapter(runnable.task.activity).updateList(sortList);
    }
}
