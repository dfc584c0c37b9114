/*
 * Handles a tap on one attachment row by branching on the file's string load state: "0" only shows
 * a wait tip, "1" and "5" ask for confirmation before decrypting, "3" and "4" open the file, and
 * "6" restarts a normal load. The decrypt branch hands off to DecryptConfirmListener and the
 * reload branch to NormalLoadRunnable. Both reach back through this listener's public fields for
 * the adapter's activity, the file and the row holder. Any other state makes the tap do nothing.
 */
package com.sd.quantum.email.activity;

import android.os.Handler;
import android.view.View;

import com.sd.quantum.email.R;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import unnamed.AppVersionUtil;
import unnamed.ConfirmDialog;

/**
 * 附件点击监听处理类
 */
public class AttachmentClickListener implements View.OnClickListener{
    public final WatchActivity.AttachmentAdapter adapter;
    public final LocalFile file;
    public final WatchActivity.AttachmentAdapter.AttachmentViewHolder holder;
    public final String fileName;

    public AttachmentClickListener(WatchActivity.AttachmentAdapter adapter, LocalFile file, WatchActivity.AttachmentAdapter.AttachmentViewHolder holder, String fileName) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {
        String loadState = file.getLoadState();
        // The position is read when the tap happens, not when the row was bound, and is passed on
        // to the deferred tasks so their refreshes target the row the item currently occupies.
        int position = holder.getAdapterPosition();
        if (loadState.equals("0")) {
            WatchActivity.showAttachmentTip(adapter.activity, adapter.activity.getResources().getString(R.string.watch_loaded_file_wait), false);
        } else if (loadState.equals("1") || loadState.equals("5")) {
            ConfirmDialog dialog = new ConfirmDialog(adapter.activity);
            dialog.show();
            // The path only appears in the dialog text and is built from the package name, the
            // stored user account, the message's folder name and its UID, e.g. account a, folder f
            // and UID 7 give Android/data/<package>/attachments/a/f/7.
            String path = "Android/data/" + adapter.activity.getPackageName()
                    + "/attachments/" + SharePreferenceUtil.getUserAccount(adapter.activity)
                    + "/" + WatchActivity.getLocalMsg(adapter.activity).getFolderName() + "/" + WatchActivity.getLocalMsg(adapter.activity).getUID();
            String title = "是否解密  " + fileName + "  文件？";
            String content = "该附件解密后将被保存至" + path + "文件夹下，请妥善保管（" + fileName + "）解密文件。";
            if (AppVersionUtil.isEnglish(adapter.activity)) {
                title = "Do you want to decrypt " + fileName + " files?";
                content = "The attachment will be saved to the " + path + " folder after decryption, please keep (" + fileName + ") the decrypted file properly.";
            }

            dialog.setTitleText(title);
            dialog.setContentText(content);
            dialog.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });
            dialog.setOnSaveClickListener(new DecryptConfirmListener(this, dialog, position));
        } else if (loadState.equals("3") || loadState.equals("4")) {
            WatchActivity.invokeOpenAllFile(adapter.activity, file, holder.roundImageView);
        } else if (loadState.equals("6")) {
            // Marking the file "0" and refreshing the row before the 500 ms delay means a second
            // tap during the wait hits the "0" branch and only shows the wait tip.
            file.setLoadState("0");
            WatchActivity.invokeRefreshFileAdapter(adapter.activity, position);
            new Handler().postDelayed(new NormalLoadRunnable(this, position), 500L);
        }
    }

}
