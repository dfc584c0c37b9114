/*
 * Updates the recipient autocomplete on the UI thread from one contact search result. With
 * matches, it anchors the shared popup under the To, Cc or Bcc line given by the task's type and
 * fills the adapter. Otherwise it clears the suggestions and dismisses the popup.
 */
package com.sd.quantum.email.activity;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchUiRunnable implements Runnable {

    public final ContactSearchTask task;
    public final List list;

    public ContactSearchUiRunnable(ContactSearchTask task, List result) {
        this.task = task;
        this.list = result;
    }

    @Override
    public void run() {
        // A null or empty result clears the adapter with an empty list, so no stale suggestions
        // stay visible, and then closes the popup.
        if (list == null || list.size() == 0) {
            SendActivity.getAutoCompleteAdapter(task.activity).updateSuggestions(new ArrayList<>(), task.type);
            task.activity.autoCompletePopup.dismiss();
        } else {
            // Type 1 anchors under the To line, type 2 under the Cc line and type 3 under the Bcc
            // line. In each case the popup is shown before the adapter gets the matches.
            if (task.type == 1) {
                task.activity.autoCompletePopup.showAsDropDown(SendActivity.getToLine(task.activity));
                SendActivity.getAutoCompleteAdapter(task.activity).updateSuggestions(list, task.type);
            } else if (task.type == 2) {
                task.activity.autoCompletePopup.showAsDropDown(SendActivity.getCcLine(task.activity));
                SendActivity.getAutoCompleteAdapter(task.activity).updateSuggestions(list, task.type);
            } else if (task.type == 3) {
                task.activity.autoCompletePopup.showAsDropDown(SendActivity.getBccLine(task.activity));
                SendActivity.getAutoCompleteAdapter(task.activity).updateSuggestions(list, task.type);
            } else {
                // Any other type is handled like an empty result, even when there are matches.
                SendActivity.getAutoCompleteAdapter(task.activity).updateSuggestions(new ArrayList<>(), task.type);
                task.activity.autoCompletePopup.dismiss();
            }
        }
    }
}
