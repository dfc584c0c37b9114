/*
 * Posted by AfreshAuthCallback.onFailure, it hides the password and shows the warning text stored
 * in the account field. When AppVersionUtil.isEnglish holds, the text goes raw to showAuthMessage;
 * otherwise it goes to showAuthResult after ErrorMessageFormatter.format.
 */
package com.sd.quantum.email.activity;

import unnamed.AppVersionUtil;
import unnamed.ErrorMessageFormatter;

public class AuthFailureTask implements Runnable {

    public final AfreshAuthCallback callback;

    public final String account;

    public AuthFailureTask(final AfreshAuthCallback callback, final String account) {
        this.callback = callback;
        this.account = account;
    }

    @Override
    public void run() {
        AccountManageActivity.hidePassword(callback.activity);
        if (AppVersionUtil.isEnglish(callback.activity)) {
            AccountManageActivity.showAuthMessage(callback.activity, account, false);
        } else {
            AccountManageActivity.showAuthResult(callback.activity, ErrorMessageFormatter.format(account), false);
        }
    }

}
