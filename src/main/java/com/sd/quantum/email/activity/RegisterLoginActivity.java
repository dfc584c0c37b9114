/*
 * Verification-code login for a phone number passed in the Intent. A mask view is visible whenever
 * the code box is empty and answers taps with a code-required message. Login goes through
 * CodeLogin.doLogin and falls back to Register.register on error code 4001. Both success paths end
 * in onLoginSuccess, which stores the token and user and then either calls autoLogin or shows an
 * error dialog. A 60-second CountDownTimer, started on entry and after each resend, keeps the
 * resend view disabled and is cancelled in onDestroy.
 */
package com.sd.quantum.email.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.auth.Register;
import com.sd.quantum.email.auth.VerifyCode;
import com.sd.quantum.email.table.LocalUser;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import org.litepal.LitePal;

import unnamed.AddressUtil;
import unnamed.AppVersionUtil;
import unnamed.SimpleTextWatcher;
import unnamed.UuidUtil;

/**
 * 输入短信验证码登录（验证码已由 RequestCodeActivity 发送）
 */
public class RegisterLoginActivity extends BaseActivity {

    private String phone;
    private EditText etVerifyCode;
    private TextView tvMsgCountDown;
    private View vLoginMask;
    private CountDownTimer countDownTimer;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_register_login);
        // phone is read once here and reused for login, registration, resend and the stored user
        // record.
        phone = getIntent().getStringExtra("PHONE_NUMBER_KEY");
        TextView tvPhoneNumber = findViewById(R.id.tv_phone_number);
        etVerifyCode = findViewById(R.id.et_verify_code);
        tvMsgCountDown = findViewById(R.id.tv_msg_count_down);
        vLoginMask = findViewById(R.id.v_login_mask);
        tvPhoneNumber.setText(phone);

        findViewById(R.id.iv_code_back).setOnClickListener(this);
        findViewById(R.id.tv_register_login).setOnClickListener(this);
        tvMsgCountDown.setOnClickListener(this);
        vLoginMask.setOnClickListener(this);

        etVerifyCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The mask shows only while the trimmed code is empty, so a code of only spaces
                // still counts as empty.
                vLoginMask.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        //进入页面时验证码刚发送，开始重新获取的倒计时
        startCountDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code_back:
                finish();
                break;
            case R.id.tv_register_login:
                doLogin();
                break;
            case R.id.v_login_mask:
                showMessage(getResources().getString(R.string.login_verification_not_empty), false);
                break;
            case R.id.tv_msg_count_down:
                //重新获取验证码
                requestVerifyCode();
                break;
            default:
                break;
        }
    }

    private void doLogin() {
        // The code is trimmed before sending; no other format check is made here.
        String code = etVerifyCode.getText().toString().trim();
        hideKeyboard();
        showProgressDialog2(this, getResources().getString(R.string.login_tip_seven), false, false);
        // Each login, register and resend request sends the client name and the app version name
        // prefixed with "v".
        CodeLogin.doLogin(phone, code, "qmail-android", "v" + AppVersionUtil.getVersionName(this), new CodeLogin.CodeLoginCallBack() {
            @Override
            public void success(String token) {
                dismissProgressDialog(true);
                onLoginSuccess(token);
            }

            @Override
            public void failed(String msg, String err_code) {
                dismissProgressDialog(true);
                // The progress dialog has already been dismissed at this point, so registration
                // runs without one.
                if ("4001".equals(err_code)) {
                    //未注册的手机号改走注册接口，注册成功后直接按登录成功处理
                    doRegister(code);
                } else {
                    showMessage(getServerMessage(msg), false);
                }
            }
        });
    }

    private void doRegister(String code) {
        Register.register(phone, code, "qmail-android", "v" + AppVersionUtil.getVersionName(this), new Register.RegisterCallBack() {
            @Override
            public void success(String token) {
                onLoginSuccess(token);
            }

            @Override
            public void failed(String msg) {
                showMessage(getServerMessage(msg), false);
            }
        });
    }

    private void requestVerifyCode() {
        showProgressDialog2(this, getResources().getString(R.string.login_tip_five), false, false);
        VerifyCode.get(phone, "qmail-android", "v" + AppVersionUtil.getVersionName(this), new VerifyCode.VerifyCodeCallBack() {
            @Override
            public void success() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success work is posted to the UI thread because it touches views and
                        // starts a timer; the failure path dismisses with the flag set to true
                        // instead.
                        dismissProgressDialog(false);
                        showMessage(getResources().getString(R.string.login_tip_six), false);
                        // This starts a new timer and replaces the stored reference. The previous
                        // timer has already finished, because the resend view stays disabled until
                        // onFinish.
                        startCountDown();
                    }
                });
            }

            @Override
            public void failed(String msg) {
                dismissProgressDialog(true);
                showMessage(getServerMessage(msg), false);
            }
        });
    }

    //平台的提示可直接展示时展示，否则提示网络错误
    private String getServerMessage(String msg) {
        // Empty messages, and messages that AddressUtil.isInvalid rejects, are replaced by the
        // generic network error string.
        if (TextUtils.isEmpty(msg) || AddressUtil.isInvalid(msg)) {
            return getResources().getString(R.string.common_network_connect_err);
        }
        return msg;
    }

    //登录成功：保存 token 和用户，已绑定邮箱则进入邮件列表，否则提示添加邮箱
    private void onLoginSuccess(final String token) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // LitePal.useDefault is called before the writes below, so the token and user row
                // are saved to the default database.
                LitePal.useDefault();
                SharePreferenceUtil.setAccountToken(RegisterLoginActivity.this, token);
                SharePreferenceUtil.setUserAccount(RegisterLoginActivity.this, phone);
                // Existing rows for this phone are deleted first so the table keeps one LocalUser
                // per account; each login gives that row a new uuid.
                LitePal.deleteAll(LocalUser.class, "user_account=?", phone); //登录存用户表
                LocalUser localUser = new LocalUser();
                localUser.setUser_account(phone).setToken(token).setUuid(UuidUtil.newUuid()).save();
                // UuidUtil.hasUuid chooses the next step: true continues with autoLogin for this
                // phone, and false shows the error dialog.
                if (UuidUtil.hasUuid(phone)) {
                    autoLogin(phone);
                } else {
                    showErrorDialog(phone);
                }
            }
        });
    }

    //60 秒内不能重新获取验证码
    private void startCountDown() {
        tvMsgCountDown.setEnabled(false);
        // The timer runs 60,000 ms with 1,000 ms ticks. The label shows whole seconds by integer
        // division, so 45,500 ms remaining shows "45S".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvMsgCountDown.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                tvMsgCountDown.setText(getResources().getString(R.string.login_reacquire));
                tvMsgCountDown.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is non-null only after startCountDown has run; cancelling it stops any further
        // ticks once the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
