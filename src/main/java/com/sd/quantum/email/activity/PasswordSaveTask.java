/*
 * Runnable that completes a password change, reading the activity and the new password from an
 * AfreshAuthCallback. It masks and closes the password dialog, saves the password in the
 * activity's LocalConfig row, and copies it into the active EmailKit config and the MicroKV store
 * only when this is the active account, then shows a saved message.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;

public class PasswordSaveTask implements Runnable {

    private final AfreshAuthCallback callback;

    public PasswordSaveTask(AfreshAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AccountManageActivity.hidePassword(callback.activity);
        AccountManageActivity.getMailPasswordDialog(callback.activity).dismiss();

        callback.activity.config.setPassword(callback.password);
        callback.activity.config.save(); // 更新密码

        EmailKit.Config configD = EmailApplication.getConfig();
        // A MicroKV failure is printed and does not undo the saved row.
        if (configD != null && callback.activity.config.getAccount().equals(configD.getAccount())) {
            configD.setPassword(callback.password);
            try {
                MicroKV microKV = MicroKV.d(SharePreferenceUtil.getUserAccount(callback.activity), true);
                microKV.k("password", callback.password);
                microKV.i();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String editString = callback.activity.getResources().getString(R.string.password_saved);
        AccountManageActivity.showSaveMessage(callback.activity, editString, false);
    }
}
