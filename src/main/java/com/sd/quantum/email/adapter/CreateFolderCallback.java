/*
 * Receives the result of an IMAP folder creation started by SaveFolderClickListener and reports it
 * through the owning FolderManagerAdapter's callback. On success it hands the account and returned
 * string to FolderUtils.saveFolder, sends a success event with a localized tip and clears the name
 * input; on failure it forwards the message as an event.
 */
package com.sd.quantum.email.adapter;

import com.sd.quantum.email.R;
import com.sd.quantum.email.event.FolderOperateEvent;
import com.sd.quantum.email.kit.EmailKit;

import unnamed.FolderUtils;

public class CreateFolderCallback implements EmailKit.CreateFolderCallBack {
    public final SaveFolderClickListener listener;
    public CreateFolderCallback(SaveFolderClickListener saveFolderClickListener) {
        this.listener = saveFolderClickListener;
    }

    @Override
    public void onFailure(String s) {
        FolderManagerAdapter.callbackOf(listener.adapter).onEvent(new FolderOperateEvent(false, false, false, s));
    }

    @Override
    public void onSuccess(String s) {
        FolderUtils.saveFolder(listener.account, s);
        FolderOperateEvent event = new FolderOperateEvent(false, false, true, FolderManagerAdapter.contextOf(listener.adapter).getResources().getString(R.string.setting_folder_manage_tip_four));
        FolderManagerAdapter.callbackOf(listener.adapter).onEvent(event);
        FolderManagerAdapter.folderNameInputOf(listener.adapter).setText("");
    }
}
