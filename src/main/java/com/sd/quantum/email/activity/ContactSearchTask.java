/*
 * Looks up contacts that match a typed keyword and hands the result, with the recipient field
 * type, to the UI thread to update the autocomplete popup.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.contact.LocalContactSort;

import java.util.List;

public class ContactSearchTask implements Runnable {

    public final SendActivity activity;
    public final String keyword;
    public final int type;
    public ContactSearchTask(SendActivity activity, String keyword,int type) {
        this.activity = activity;
        this.keyword = keyword;
        this.type = type;
    }

    @Override
    public void run() {
        // The contact lookup runs on whichever thread runs this task. Only the popup update is
        // posted to the UI thread.
        List<LocalContactSort> list = activity.contactLoader.loadSplit(keyword);

        activity.runOnUiThread(new ContactSearchUiRunnable(this,list));
    }
}
