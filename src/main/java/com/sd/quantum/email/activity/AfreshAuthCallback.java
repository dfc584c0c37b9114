package com.sd.quantum.email.activity;

import com.sd.quantum.email.kit.EmailKit;

public class AfreshAuthCallback implements EmailKit.GetAuthCallback {

    public final AccountManageActivity activity;

    public final String account;

    public AfreshAuthCallback(
            final AccountManageActivity activity, final String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onFailure(final String warning) {
        AccountManageActivity.showBusy(activity, true);
        activity.runOnUiThread(new AuthFailureTask(this, warning));
    }

    @Override
    public void onSuccess() {
        AccountManageActivity.hideBusy(activity, true);
        if (AccountManageActivity.getMailPasswordDialog(activity) != null) {
            activity.runOnUiThread(new PasswordSaveTask(this));
        }
    }

}
