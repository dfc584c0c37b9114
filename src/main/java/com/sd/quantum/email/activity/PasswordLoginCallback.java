/*
 * Receives the result of a password login started by RequestCodeActivity. On failure it closes the
 * progress dialog and picks a message by error code; on success it hands the token to
 * PasswordLoginSuccessTask on the UI thread. The phone held here is the exact string sent to the
 * login call, including any "+prefix", so the success path stores that same account value.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CodeLogin;

public class PasswordLoginCallback implements CodeLogin.CodeLoginCallBack {
    public final RequestCodeActivity activity;
    public final String phone;

    public PasswordLoginCallback(RequestCodeActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }


    @Override
    public void failed(String error, String code) {
        RequestCodeActivity.dismissLoginLoadingOnFailure(activity, true);
        // The literal goes first in each equals call, so a null code falls through to the default
        // login error instead of throwing.
        if ("4001".equals(code)){
            RequestCodeActivity.showPasswordWrongMessage(activity, activity.getResources().getString(R.string.login_tip_eight), true);
        } else if ("4004".equals(code)) {
            RequestCodeActivity.showAccountNotFoundMessage(activity, activity.getResources().getString(R.string.login_tip_nine), true);
        } else if ("5001".equals(code)) {
            RequestCodeActivity.showServerErrorMessage(activity, activity.getResources().getString(R.string.common_network_connect_err), true);
        } else if ("5002".equals(code)) {
            RequestCodeActivity.showAccountLockedMessage(activity, activity.getResources().getString(R.string.login_tip_ten), true);
        } else {
            RequestCodeActivity.showDefaultLoginError(activity, activity.getResources().getString(R.string.login_tip_eleven), true);
        }
    }

    @Override
    public void success(String token) {
        activity.runOnUiThread(new PasswordLoginSuccessTask(this, token));
    }
}
