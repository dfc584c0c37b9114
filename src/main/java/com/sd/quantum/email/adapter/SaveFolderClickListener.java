/*
 * Validates the folder name typed into FolderManagerAdapter's operate dialog, then either creates
 * a folder or renames the one the dialog was opened for. Checks run in order: empty, longer than
 * 20 characters, already present for the account. Only a name passing all three dismisses the
 * dialog, sends a progress event and starts an IMAP call whose result comes back through
 * CreateFolderCallback or RenameFolderCallback.
 */
package com.sd.quantum.email.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sd.quantum.email.R;
import com.sd.quantum.email.event.FolderOperateEvent;
import com.sd.quantum.email.kit.EmailKit;

import unnamed.FolderUtils;
import unnamed.ToastUtil3;

public class SaveFolderClickListener implements View.OnClickListener {
    public final String account;
    public final FolderManagerAdapter adapter;
    public final EmailKit.Config config;
    /**
     * Empty or null selects create mode; otherwise it is the folder being renamed.
     */
    public final String folderName;

    public SaveFolderClickListener(FolderManagerAdapter adapter, String account, String folderName, EmailKit.Config config) {
        this.adapter = adapter;
        this.account = account;
        this.folderName = folderName;
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so "  Work " is checked and sent as "Work".
        String newFolderName = FolderManagerAdapter.folderNameInputOf(adapter).getText().toString().trim();
        if (TextUtils.isEmpty(newFolderName)) {
            ToastUtil3.show(FolderManagerAdapter.contextOf(adapter), FolderManagerAdapter.contextOf(adapter).getResources().getString(R.string.setting_folder_manage_tip_one));
        } else if (newFolderName.length() > 20) {
            ToastUtil3.show(FolderManagerAdapter.contextOf(adapter), FolderManagerAdapter.contextOf(adapter).getResources().getString(R.string.setting_tip_four));
        } else if (FolderUtils.hasFolder(account, newFolderName)) {
            if (FolderManagerAdapter.folderNameInputOf(adapter) != null) {
                FolderManagerAdapter.folderNameInputOf(adapter).setText("");
            }
            // Unlike the other events built in this listener, this one passes true as its first
            // flag.
            FolderOperateEvent event = new FolderOperateEvent(true, true, false, FolderManagerAdapter.contextOf(adapter).getResources().getString(R.string.setting_folder_manage_tip_two));
            FolderManagerAdapter.callbackOf(adapter).onEvent(event);
            FolderManagerAdapter.operateDialogOf(adapter).dismiss();
        } else {
            FolderManagerAdapter.operateDialogOf(adapter).dismiss();
            if (TextUtils.isEmpty(folderName)) {
                FolderManagerAdapter.callbackOf(adapter).onEvent(new FolderOperateEvent(false, true, false, FolderManagerAdapter.contextOf(adapter).getResources().getString(R.string.setting_folder_manage_tip_three)));
                EmailKit.useIMAPService(config).createFolder(config, newFolderName, new CreateFolderCallback(this));
                // Returning here means the rename path below runs only when folderName is
                // non-empty.
                return;
            }
            FolderOperateEvent event2 = new FolderOperateEvent(false, true, false, FolderManagerAdapter.contextOf(adapter).getResources().getString(R.string.setting_folder_manage_tip_five));
            FolderManagerAdapter.callbackOf(adapter).onEvent(event2);
            EmailKit.useIMAPService(config).renameFolder(config, folderName, newFolderName, new RenameFolderCallback(this, newFolderName));
        }
    }
}
