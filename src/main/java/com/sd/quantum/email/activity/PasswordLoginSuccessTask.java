/*
 * Runs on the UI thread after a successful password login. It closes the progress dialog, saves
 * the token and account to preferences, and replaces the LocalUser row for that account with a new
 * one holding the token and a fresh UUID. It then calls showRegisterPrompt or navigateToHome,
 * depending on UuidUtil.hasUuid for the phone.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.table.LocalUser;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import org.litepal.LitePal;

import unnamed.UuidUtil;

public class PasswordLoginSuccessTask implements Runnable{
    public final PasswordLoginCallback callback;
    public final String token;

    public PasswordLoginSuccessTask(PasswordLoginCallback callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        RequestCodeActivity.dismissLoadingOnLogin(callback.activity, true);

        //保存本地库
        LitePal.useDefault();
        SharePreferenceUtil.setAccountToken(callback.activity, token);
        SharePreferenceUtil.setUserAccount(callback.activity, callback.phone);
        //存入到本地库中
        LitePal.deleteAll(LocalUser.class, "user_account=?", callback.phone);
        LocalUser localUser = new LocalUser();
        localUser.setUser_account(callback.phone);
        localUser.setToken(token);
        localUser.setUuid(UuidUtil.newUuid());
        localUser.save();

        String addresses = callback.phone;
        Boolean validAddress = UuidUtil.hasUuid(addresses);
        if (!validAddress) {
            RequestCodeActivity.showRegisterPrompt(callback.activity, callback.phone);
        } else {
            RequestCodeActivity.navigateToHome(callback.activity, callback.phone);
        }
    }
}
