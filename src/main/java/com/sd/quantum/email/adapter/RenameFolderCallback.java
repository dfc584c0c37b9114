/*
 * Handles the result of an IMAP folder rename started by SaveFolderClickListener. On success it
 * moves local state from the listener's old folderName to newName, first on the account's
 * LocalFolder record and then on every LocalMsg row of that folder, before sending a success event
 * and clearing the name input; a failure forwards the service message as an event.
 */
package com.sd.quantum.email.adapter;

import android.content.ContentValues;

import com.sd.quantum.email.R;
import com.sd.quantum.email.event.FolderOperateEvent;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.table.LocalFolder;
import com.sd.quantum.email.table.LocalMsg;

import org.litepal.LitePal;

public class RenameFolderCallback implements EmailKit.UpdateFolderCallBack {
    public final SaveFolderClickListener listener;
    public final String newName;
    public RenameFolderCallback(SaveFolderClickListener saveFolderClickListener, String newName) {
        this.listener = saveFolderClickListener;
        this.newName = newName;
    }

    @Override
    public void onFailure(String s) {
        FolderManagerAdapter.callbackOf(listener.adapter).onEvent(new FolderOperateEvent(false, false, false, s));
    }

    @Override
    public void onSuccess(String s) {
        LocalFolder localFolder = LitePal.where("account=? and folderName = ?", listener.account, listener.folderName).findFirst(LocalFolder.class);
        // A missing LocalFolder record is skipped, but the messages are still moved to the new
        // name.
        if (localFolder != null) {
            localFolder.setFolderName(newName);
            localFolder.save();
        }
        ContentValues values = new ContentValues();
        values.put("folderName", newName);
        // Matches on the old name held by the listener, so this must use listener.folderName
        // rather than newName.
        LitePal.updateAll(LocalMsg.class, values, "account=? and folderName = ?", listener.account, listener.folderName);
        FolderOperateEvent event = new FolderOperateEvent(false, false, true, FolderManagerAdapter.contextOf(listener.adapter).getResources().getString(R.string.setting_folder_manage_tip_six));
        FolderManagerAdapter.callbackOf(listener.adapter).onEvent(event);
        FolderManagerAdapter.folderNameInputOf(listener.adapter).setText("");
    }
}
