/*
 * Closes the user's platform account once they confirm. One shared click listener routes both the
 * back button and the confirm button. Confirm shows a progress dialog and calls
 * CodeLogin.unregister with the stored account token. On success the stored token and account are
 * blanked and a fresh SplashActivity task replaces this one. On failure the server's message is
 * appended to a localized error text.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.utils.SharePreferenceUtil;

/**
 * 注销平台账号：确认后关闭账号，清除登录信息回到启动页
 */
public class V2UnregisterActivity extends BaseActivity {

    /**
     * 点击事件
     */
    public View.OnClickListener clickListener = v -> handleClick(v);

    private void handleClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.tv_back://返回
                onBackPressed();
                break;
            case R.id.tv_unregister://确认注销
                unregister();
                break;
        }
    }

    private void unregister() {
        showProgressDialog2(this, getResources().getString(R.string.unregister_loading), false, false);
        // The callback runs on an OkHttp worker thread, so the move to the splash screen is posted
        // to the UI thread; the token passed to success is not used.
        CodeLogin.unregister(SharePreferenceUtil.getAccountToken(this), new CodeLogin.CodeLoginCallBack() {
            @Override
            public void success(String token) {
                dismissProgressDialog(true);
                runOnUiThread(() -> toSplash());
            }

            @Override
            public void failed(String msg, String err_code) {
                dismissProgressDialog(true);
                showMessage(getResources().getString(R.string.unregister_failed) + msg, false);
            }
        });
    }

    /**
     * 清除平台登录信息，回到启动页
     */
    private void toSplash() {
        // Blanking the token and account before starting SplashActivity means the new task starts
        // with no stored platform login.
        SharePreferenceUtil.setAccountToken(this, "");
        SharePreferenceUtil.setUserAccount(this, "");
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so back
        // cannot return to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_v2_unregister);
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_unregister).setOnClickListener(clickListener);
    }
}
