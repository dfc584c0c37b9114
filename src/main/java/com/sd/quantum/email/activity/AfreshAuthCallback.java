/*
 * Receives the result of an EmailKit re-authentication for AccountManageActivity and posts the
 * follow-up with runOnUiThread. On failure it dismisses the auth progress and runs AuthFailureTask
 * with the warning. On success it runs PasswordSaveTask, but only if the mail password dialog
 * exists.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.kit.EmailKit;

public class AfreshAuthCallback implements EmailKit.GetAuthCallback {

    public final AccountManageActivity activity;

    public final String password;

    public AfreshAuthCallback(
            final AccountManageActivity activity, final String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onFailure(final String warning) {
        AccountManageActivity.dismissAuthProgress(activity, true);
        activity.runOnUiThread(new AuthFailureTask(this, warning));
    }

    @Override
    public void onSuccess() {
        AccountManageActivity.dismissProgress(activity, true);
        if (AccountManageActivity.getMailPasswordDialog(activity) != null) {
            activity.runOnUiThread(new PasswordSaveTask(this));
        }
    }

}
