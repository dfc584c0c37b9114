/*
 * Changes the platform login password. The confirm button checks the new and repeated passwords
 * locally, then sends the stored account token with the old and new passwords through
 * CodeLogin.changePassword and reacts to its callback. changePassword reads the three EditText
 * fields that initView assigns, so initView must have run before any click.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.utils.SharePreferenceUtil;

/**
 * 修改平台登录密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText etOldPassword, etNewPassword, etVerifyPassword;

    /**
     * 点击事件
     */
    public View.OnClickListener clickListener = v -> handleClick(v);

    private void handleClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.iv_change_password_back://返回
                onBackPressed();
                break;
            case R.id.tv_change_password_sure://确认修改
                changePassword();
                break;
        }
    }

    private void changePassword() {
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String verifyPassword = etVerifyPassword.getText().toString();
        // Only the new password is checked for emptiness; the old password is sent as typed, even
        // if empty.
        if (TextUtils.isEmpty(newPassword)) {
            showMessage(getResources().getString(R.string.setting_enter_new_password), false);
            return;
        }
        // The comparison is exact and case-sensitive on untrimmed text, so "abc" and "abc " do not
        // match.
        if (!newPassword.equals(verifyPassword)) {
            showMessage(getResources().getString(R.string.setting_change_password_tip_one), false);
            return;
        }
        hideKeyboard();
        // The progress dialog opened here is closed by dismissProgressDialog in both the success
        // and the failure callback.
        showProgressDialog2(this, getResources().getString(R.string.setting_change_password_tip_two), false, false);
        CodeLogin.changePassword(SharePreferenceUtil.getAccountToken(this), oldPassword, newPassword,
                new CodeLogin.CodeLoginCallBack() {
                    @Override
                    public void success(String token) {
                        dismissProgressDialog(true);
                        showMessage(getResources().getString(R.string.setting_change_password_tip_three), true);
                        // finish is posted through runOnUiThread so it runs on the main thread,
                        // whichever thread invokes the callback.
                        runOnUiThread(() -> finish());
                    }

                    @Override
                    public void failed(String msg, String err_code) {
                        dismissProgressDialog(true);
                        // Error code "4001" gets its own message; any other code shows a generic
                        // prefix followed by the msg text from the server.
                        if ("4001".equals(err_code)) {
                            //旧密码错误
                            showMessage(getResources().getString(R.string.setting_change_password_tip_four), false);
                        } else {
                            showMessage(getResources().getString(R.string.setting_change_password_tip_five) + msg, false);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_change_password);
        findViewById(R.id.iv_change_password_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_change_password_sure).setOnClickListener(clickListener);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etVerifyPassword = findViewById(R.id.et_verify_password);
    }
}
