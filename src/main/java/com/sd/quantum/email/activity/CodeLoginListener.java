/*
 * Handles the verification-code login result for an account being added in AddCountActivity.
 * failed turns status codes into messages shown through relayMessage. success branches on the
 * result string: "1" runs AddEmailRunnable on the UI thread, "2" reports a password error, and any
 * other non-empty value checks the locally saved LocalConfig records. A known account gets a
 * not_formal_email message; otherwise SaveAccountTask runs on the UI thread. The account and
 * password fields are kept so those tasks can read them back.
 */
package com.sd.quantum.email.activity;

import android.text.TextUtils;

import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.table.LocalConfig;

import java.util.List;

import org.litepal.LitePal;

public class CodeLoginListener implements CodeLogin.CodeLoginCallBack {

    public final AddCountActivity activity;
    public final String account;
    public final String password;

    public CodeLoginListener(AddCountActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void failed(String msg, String status) {
        // Statuses "700" and "403" both show query_error and "3002" shows the server text as is;
        // any other status shows msg, or email_check_text when msg is empty.
        if ("700".equals(status)) {
            AddCountActivity.relayMessage(activity, activity.getResources().getString(R.string.query_error), true);

        } else if ("403".equals(status)) {
            AddCountActivity.relayMessage(activity, activity.getResources().getString(R.string.query_error), true);

        } else if ("3002".equals(status)) {
            AddCountActivity.relayMessage(activity, msg, true);

        } else {
            if (TextUtils.isEmpty(msg)) {
                AddCountActivity.relayMessage(activity, activity.getResources().getString(R.string.email_check_text), true);
            } else {
                AddCountActivity.relayMessage(activity, msg, true);
            }
        }
    }

    @Override
    public void success(String result) {
        // A null or empty result is treated like a failed check.
        if (result == null || result.isEmpty()) {
            AddCountActivity.relayMessage(activity, activity.getResources().getString(R.string.email_check_text), true);
            return;
        }

        if (result.equals("1")) {
            activity.runOnUiThread(new AddEmailRunnable(this));
        } else if (result.equals("2")) {
            AddCountActivity.relayMessage(activity, activity.getResources().getString(R.string.password_no), true);
        } else {
            // check whether this account is already saved locally
            List<LocalConfig> localConfigs = LitePal.findAll(LocalConfig.class);
            // The match is exact and case-sensitive and the loop does not stop early; any matching
            // record marks the account as already registered.
            Boolean isRegister = false;
            if (null != localConfigs && localConfigs.size() > 0) {
                for (int i = 0; i < localConfigs.size(); i++) {
                    if (localConfigs.get(i).getAccount().equals(account)) {
                        isRegister = true;
                    }
                }
            }
            if (isRegister) {
                AddCountActivity.relayMessage(activity, activity.getResources().getString(R.string.not_formal_email), true);
                return;
            }

            activity.runOnUiThread(new SaveAccountTask(this));
        }
    }
}
