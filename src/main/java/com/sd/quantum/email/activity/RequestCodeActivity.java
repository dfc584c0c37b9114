/*
 * Login screen with two modes: requesting a verification code for a phone number, or logging in
 * with phone and password. Text watchers on both fields call validPhone, which shows or hides
 * vRequestMask from the mode and the input. The main button goes through requestCode, which
 * enforces the clause checkbox and then calls VerifyCode.get or CodeLogin.passwordLogin. A result
 * from the area-code picker updates phonePrefix, which both requests prepend unless it is "86".
 * The public static helpers let PasswordLoginCallback and PasswordLoginSuccessTask reach the
 * dialogs and messages of a given instance.
 */
package com.sd.quantum.email.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.auth.VerifyCode;
import com.sd.quantum.email.widget.SunProgressView;

import unnamed.ActivityLinkSpan;
import unnamed.AddressUtil;
import unnamed.AppVersionUtil;
import unnamed.DensityUtil;
import unnamed.EditTextUtil;
import unnamed.SimpleTextWatcher;
import unnamed.StartActivityForResultContract;

public class RequestCodeActivity extends BaseActivity {

    private EditText etPhoneNumber;


    private TextView tvRequestCode;

    private View vRequestMask;

    private MaterialCheckBox cbConfirmClause;

    //用户协议及隐私条款
    private TextView tvClauseTitle;

    private ImageView ivPhoneClear;


    /**
     * Kept so showAgreeDialog can tell whether a clause dialog is already on screen and avoid
     * opening a second one.
     */
    public AlertDialog agreeDialog;

    /**
     * Set true each time the dialog opens and false on refuse or cancel. The countdown finish only
     * proceeds while it is still true, so a countdown ending after a refusal does nothing.
     */
    public boolean clauseAgreed = true;

    private TextView tvLoginType;

    private TextView tvLoginMore;

    private LinearLayout llLoginPassword;

    private EditText etLoginPassword;

    private TextView tvAreaCode;

    private ImageView ivLoginPassword;

    //1 验证码登录  2 密码登录
    private int loginType = 1;

    /**
     * Whether the password is currently shown as plain text; flipped by showHidePassword.
     */
    private boolean passwordIsShow = false;

    /**
     * Country code without "+". "86" is the default and is not prepended; any other value such as
     * "852" turns 91234567 into "+85291234567" for both the code request and the password login.
     */
    private String phonePrefix = "86";

    /**
     * Registered in onCreate and launched from the area-code click; its result callback writes
     * phonePrefix.
     */
    public ActivityResultLauncher<Intent> locationLauncher;

    /**
     * Toggles between mode 1 and mode 2, updating the toggle label, the password row's visibility
     * and the main button text. Leaving password mode also clears the typed password. validPhone
     * runs last because the mask rule depends on loginType.
     */
    private void changeLoginType() {
        if (loginType == 1) {
            loginType = 2;
            tvLoginType.setText(getResources().getString(R.string.login_phone_verification));
            llLoginPassword.setVisibility(View.VISIBLE);
            tvRequestCode.setText(getResources().getString(R.string.login_title));
        } else {
            loginType = 1;
            tvLoginType.setText(getResources().getString(R.string.login_phone_password));
            llLoginPassword.setVisibility(View.GONE);
            tvRequestCode.setText(getResources().getString(R.string.login_get_code));
            etLoginPassword.setText("");
        }
        validPhone();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onDeferredInit() {
        super.onDeferredInit();
        // Sets the initial mask state from whatever the fields hold once deferred init runs.
        validPhone();
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_request_code);

        etPhoneNumber = findViewById(R.id.et_phone_number);

        tvRequestCode = findViewById(R.id.tv_request_code);

        vRequestMask = findViewById(R.id.v_request_mask);

        cbConfirmClause = findViewById(R.id.cb_confirm_clause);

        tvClauseTitle = findViewById(R.id.tv_clause_title);

        ivPhoneClear = findViewById(R.id.iv_phone_clear);

        tvLoginType = findViewById(R.id.tv_login_type);

        TextView tvPageBack = findViewById(R.id.tv_page_back);

        LinearLayout llSetService = findViewById(R.id.ll_set_service);

        tvLoginMore = findViewById(R.id.tv_login_more);

        llLoginPassword = findViewById(R.id.ll_login_password);

        etLoginPassword = findViewById(R.id.et_login_password);

        ivLoginPassword = findViewById(R.id.iv_login_password);
        //区域代码选择
        tvAreaCode = findViewById(R.id.tv_area_code);

        View tvPageActionBtn = findViewById(R.id.tv_page_action_btn);

        // Every registered click goes to onClick, which dispatches on the view id.
        tvPageActionBtn.setOnClickListener(this);

        tvRequestCode.setOnClickListener(this);

        ivPhoneClear.setOnClickListener(this);

        vRequestMask.setOnClickListener(this);

        tvLoginType.setOnClickListener(this);

        tvLoginMore.setOnClickListener(this);

        ivLoginPassword.setOnClickListener(this);

        tvAreaCode.setOnClickListener(this);

        // A failure while building the clause text is only logged, so the rest of the view setup
        // still runs.
        try {
            setTextSpan(this, Color.BLACK, tvClauseTitle, getResources().getString(R.string.login_tip_two)
                    , getResources().getString(R.string.login_tip_three), getResources().getString(R.string.login_tip_four));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        etPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // A null Editable hides the clear icon and returns without revalidating.
                if (s == null) {
                    ivPhoneClear.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        ivPhoneClear.setVisibility(View.INVISIBLE);
                    } else {
                        ivPhoneClear.setVisibility(View.VISIBLE);
                    }
                }
                validPhone();
            }
        });

        etLoginPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // A field holding only a single space is emptied. That setText fires this watcher
                // again with empty text, and the second pass is the one that calls validPhone.
                if (" ".equals(s.toString())) {
                    etLoginPassword.setText("");
                } else {
                    validPhone();
                }
            }
        });

        EditTextUtil.setHintTextSize(etPhoneNumber, getResources().getString(R.string.login_enter_phone), 18);

        EditTextUtil.setHintTextSize(etLoginPassword, getResources().getString(R.string.login_enter_password), 18);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_page_action_btn:
                toQuestionPage();
                break;
            case R.id.tv_request_code:
                //请求验证码
                requestCode();
                break;
            case R.id.iv_phone_clear:
                etPhoneNumber.setText("");
                break;
            // The mask is shown while input is incomplete (see validPhone), and tapping it
            // explains what is missing. In password mode no message appears when both fields are
            // non-empty, for example a 3-digit phone with a password.
            case R.id.v_request_mask:
                if (loginType == 1) {
                    showMessage(getResources().getString(R.string.login_phone_tip), false);
                } else {
                    String userPassword = etLoginPassword.getText().toString();
                    if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
                        showMessage(getResources().getString(R.string.login_phone_tip), false);
                    } else if (TextUtils.isEmpty(userPassword)) {
                        showMessage(getResources().getString(R.string.login_phone_tip_two), false);
                    }
                }
                break;
            case R.id.tv_login_type:
                //切换登录模式
                changeLoginType();
                break;
            case R.id.tv_area_code:
                //选择区域代码
                Intent locationIntent = new Intent(this, V2LocationActivity.class);
                locationLauncher.launch(locationIntent);
                break;
            case R.id.tv_login_more:
                startActivity(new Intent(this, SetServicePlatformActivity.class));
                break;
            case R.id.iv_login_password:
                showHidePassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerForActivityResult has to be called while the activity is being created, before
        // it is started, so the launcher is set up here rather than on click. The LOCATION_PREFIX
        // extra replaces phonePrefix, and tvAreaCode is null-checked because it is bound in
        // initView.
        locationLauncher = registerForActivityResult(new StartActivityForResultContract(), result -> {
            if (result.getResultCode() == RESULT_OK){
                Intent data = result.getData();
                if (data != null){
                    phonePrefix = data.getStringExtra("LOCATION_PREFIX");
                    if (tvAreaCode != null){
                        tvAreaCode.setText("+" + phonePrefix);
                    }
                }
            }
        });
    }

    /**
     * 密码登录
     */
    private void passwordLogin() {
        // Shows a progress dialog, then sends the prefixed phone and the trimmed password with a
        // client name and "v" plus the version name. The callback receives the same prefixed
        // phone, so that is what gets stored as the account.
        showProgressDialog2(this, getResources().getString(R.string.login_tip_seven), false, false);
        String versionName = AppVersionUtil.getVersionName(this);
        String phone = etPhoneNumber.getText().toString().trim();
        if (!"86".equals(phonePrefix)) {
            phone = "+" + phonePrefix + phone;
        }
        String userPassword = etLoginPassword.getText().toString().trim();
        CodeLogin.passwordLogin(phone, userPassword, "qmail-android", "v" + versionName, new PasswordLoginCallback(this, phone));
    }

    //请求验证码
    private void requestCode() {
        // Both modes require the clause checkbox. Password mode only shows a message, while code
        // mode opens the agreement dialog, whose countdown checks the box and calls
        // requestVerifyCode itself, so no second tap is needed.
        if (loginType == 2 && !cbConfirmClause.isChecked()) {
            showMessage(getResources().getString(R.string.request_service_person_protect), false);
            return;
        }
        if (loginType == 1 && !cbConfirmClause.isChecked()) {
            //如果当前处于未选择协议的状态,弹出确认对话框
            showAgreeDialog();
            return;
        }

        if (loginType == 1) {
            requestVerifyCode();
        } else {
            passwordLogin();
        }
    }


    /**
     * 设置文字的显示样式
     *
     * @param context                     //
     * @param colorValue                  //正常字体颜色
     * @param v                           //该对象的setText中的text被span了
     * @param normalText                  //正常字体颜色文字
     * @param tapColorText                //点击后的样式颜色文字
     * @param endNormalText               //结尾部分的点击文字
     */
    private void setTextSpan(final Context context, int colorValue, TextView v, String normalText, String tapColorText, String endNormalText) {
        // Builds normalText + tapColorText + endNormalText with three spans: colorValue over the
        // first part, a link to UserServiceAgreementActivity over the second and a link to
        // PersonInfoProtectActivity over the third. With part lengths 5, 4 and 6 the ranges are
        // 0–5, 5–9 and 9–15.
        int positionStart = normalText.length();
        int positionEnd = positionStart + tapColorText.length();
        ForegroundColorSpan span = new ForegroundColorSpan(colorValue);
        SpannableStringBuilder builder = new SpannableStringBuilder(normalText + tapColorText + endNormalText);
        ActivityLinkSpan fragmentLinkSpan = new ActivityLinkSpan(context, themeColor, UserServiceAgreementActivity.class);
        ActivityLinkSpan fragmentLinkSpan2 = new ActivityLinkSpan(context, themeColor, PersonInfoProtectActivity.class);
        builder.setSpan(span, 0, positionStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(fragmentLinkSpan, positionStart, positionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(fragmentLinkSpan2, positionEnd, positionEnd + endNormalText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        v.setText(builder);
        // A transparent highlight stops a colored background appearing when a link is pressed.
        // LinkMovementMethod is what makes the link spans respond to taps.
        v.setHighlightColor(Color.TRANSPARENT);
        v.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Requests a verification code for the prefixed phone and, on success, opens
     * RegisterLoginActivity with that phone. Both callbacks post their work through runOnUiThread
     * before touching the dialog or messages.
     */
    public void requestVerifyCode() {
        String phone = etPhoneNumber.getText().toString().trim();
        if (!"86".equals(phonePrefix)) {
            phone = "+" + phonePrefix + phone;
        }
        String versionName = AppVersionUtil.getVersionName(this);
        showProgressDialog2(this, getResources().getString(R.string.login_tip_five), false, false);
        // phone is reassigned above, so it is not effectively final; this copy is what the
        // anonymous classes can capture.
        String finalPhone = phone;
        VerifyCode.get(phone, "qmail-android", "v" + versionName, new VerifyCode.VerifyCodeCallBack() {
            @Override
            public void failed(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingOnFailure(RequestCodeActivity.this, true);
                        // A null or empty message shows the network error text, and so does a
                        // message that AddressUtil.isInvalid flags. Any other message is shown
                        // exactly as received.
                        if (msg == null || msg.isEmpty()) {
                            showEmptyResponseError(RequestCodeActivity.this, getResources().getString(R.string.common_network_connect_err), true);
                        } else {
                            Boolean invalid = AddressUtil.isInvalid(msg);
                            if (invalid) {
                                showSendCodeFailed(RequestCodeActivity.this, getResources().getString(R.string.common_network_connect_err), true);
                            } else {
                                showServerRawMessage(RequestCodeActivity.this, msg, true);
                            }
                        }
                    }
                });
            }

            @Override
            public void success() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingOnSuccess(RequestCodeActivity.this, true);
                        showCodeSentMessage(RequestCodeActivity.this, getResources().getString(R.string.login_tip_six), true);
                        // RegisterLoginActivity opens 300 ms after the sent-code message,
                        // receiving finalPhone under PHONE_NUMBER_KEY.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(RequestCodeActivity.this, RegisterLoginActivity.class);
                                intent.putExtra("PHONE_NUMBER_KEY", finalPhone);
                                startActivity(intent);
                            }
                        }, 300);
                    }
                });
            }
        });
    }

    /**
     * 跳转到问题页面
     */
    private void toQuestionPage() {

    }


    /**
     * Opens the clause dialog with a SunProgressView countdown unless one is already showing. When
     * the countdown finishes and the user has neither refused nor canceled, the box is checked and
     * the code request starts 300 ms later.
     */
    private void showAgreeDialog() {
        //如果当前处于未选择协议的状态,弹出确认对话框
        clauseAgreed = true;
        if (agreeDialog != null && agreeDialog.isShowing()) {

        } else {
            LinearLayout agreeConfirmDialog = (LinearLayout) View.inflate(RequestCodeActivity.this, R.layout.agreement_tip_dialog, null);

            agreeDialog = new AlertDialog.Builder(this).create();
            agreeDialog.setView(agreeConfirmDialog);
            Window window = agreeDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            agreeDialog.show();
            WindowManager.LayoutParams params = window.getAttributes();  //获取对话框当前的参数值
            // Sized to three quarters of the screen in each direction and offset by a ninth of the
            // screen height. Integer division comes first, so a 1080-pixel width gives 1080/4 =
            // 270, times 3 = 810.
            params.width = 3 * (DensityUtil.getScreenWidth(this) / 4);
            params.height = 3 * (DensityUtil.getScreenHeight(this) / 4);
            params.y = DensityUtil.getScreenHeight(this) / 9;
            window.setAttributes(params);  //设置生效

            final SunProgressView progressView = agreeDialog.findViewById(R.id.activity_read_seek);
            progressView.startCountDown();
            progressView.setCountDownCallBack(new SunProgressView.CountDownCallBack() {
                @Override
                public void onFinish() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (clauseAgreed) {
                                agreeDialog.dismiss();
                                cbConfirmClause.setChecked(true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestVerifyCode();
                                    }
                                }, 300);
                            }
                        }
                    });
                }
            });


            // Refusing stops the countdown and clears clauseAgreed, so even a late onFinish does
            // nothing. It then closes the dialog and repeats that the clause must be accepted.
            agreeDialog.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clauseAgreed = false;
                    progressView.stopCountDown();
                    agreeDialog.dismiss();
                    showClauseRequiredMessage(RequestCodeActivity.this, getResources().getString(R.string.request_service_person_protect), false);
                }
            });

            // Canceling the dialog, for example with back or an outside tap, does the same thing
            // without a message.
            agreeDialog.setOnCancelListener(dialog -> {
                clauseAgreed = false;
                progressView.stopCountDown();
            });
        }
    }


    /**
     * After each change of transformation method, setSelection puts the cursor back after the last
     * character.
     */
    private void showHidePassword() {
        passwordIsShow = !passwordIsShow;
        if (passwordIsShow) {
            ivLoginPassword.setBackground(getResources().getDrawable(R.drawable.login_password_show, null));
            etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etLoginPassword.setSelection(etLoginPassword.getText().length());
        } else {
            ivLoginPassword.setBackground(getResources().getDrawable(R.drawable.login_password_hide, null));
            etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etLoginPassword.setSelection(etLoginPassword.getText().length());
        }
    }

    /**
     * Hides the mask only when the trimmed phone has 5 to 15 characters and, in password mode, the
     * password is non-empty. For example, "1234" keeps the mask visible, while an 11-digit number
     * hides it in code mode.
     */
    private void validPhone() {
        String phone = etPhoneNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && phone.length() > 4 && phone.length() <= 15) {
            if (loginType == 1) {
                vRequestMask.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(etLoginPassword.getText().toString())) {
                    vRequestMask.setVisibility(View.VISIBLE);
                } else {
                    vRequestMask.setVisibility(View.GONE);
                }
            }
        } else {
            vRequestMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry points for PasswordLoginSuccessTask: navigateToHome calls autoLogin and
     * showRegisterPrompt calls showErrorDialog, each with the phone.
     */
    public static void navigateToHome(RequestCodeActivity instance, String str) {
        instance.autoLogin(str);
    }

    public static void showRegisterPrompt(RequestCodeActivity instance, String str) {
        instance.showErrorDialog(str);
    }

    /**
     * Each dismiss helper forwards to dismissProgressDialog and each show helper forwards to
     * showMessage. The different names only separate the call sites; within each group they behave
     * the same.
     */
    public static void dismissLoadingOnLogin(RequestCodeActivity instance, boolean invokeInMainThread) {
        instance.dismissProgressDialog(invokeInMainThread);
    }

    public static void dismissLoadingOnFailure(RequestCodeActivity instance, boolean invokeInMainThread) {
        instance.dismissProgressDialog(invokeInMainThread);
    }

    public static void showPasswordWrongMessage(RequestCodeActivity instance, String message, boolean showToast) {
        instance.showMessage(message, showToast);
    }

    public static void showServerErrorMessage(RequestCodeActivity instance, String message, boolean showToast) {
        instance.showMessage(message, showToast);
    }

    public static void showAccountNotFoundMessage(RequestCodeActivity instance, String message, boolean showToast) {
        instance.showMessage(message, showToast);
    }

    public static void showAccountLockedMessage(RequestCodeActivity instance, String message, boolean showToast) {
        instance.showMessage(message, showToast);
    }

    public static void showDefaultLoginError(RequestCodeActivity instance, String message, boolean showToast) {
        instance.showMessage(message, showToast);
    }

    public static void dismissLoginLoadingOnFailure(RequestCodeActivity instance, boolean invokeInMainThread) {
        instance.dismissProgressDialog(invokeInMainThread);
    }

    public static void dismissLoadingOnSuccess(RequestCodeActivity instance, boolean invokeInMainThread) {
        instance.dismissProgressDialog(invokeInMainThread);
    }

    public static void showClauseRequiredMessage(RequestCodeActivity instance, String message, boolean showToast) {
        instance.showMessage(message, showToast);
    }

    public static void showCodeSentMessage(RequestCodeActivity instance, String message, boolean showToast) {
        instance.showMessage(message, showToast);
    }

    public static void showEmptyResponseError(RequestCodeActivity instance, String message, boolean showToast) {
        instance.showMessage(message, showToast);
    }

    public static void showSendCodeFailed(RequestCodeActivity instance, String message, boolean showToast) {
        instance.showMessage(message, showToast);
    }

    public static void showServerRawMessage(RequestCodeActivity instance, String message, boolean showToast) {
        instance.showMessage(message, showToast);
    }

    /**
     * These accessors and refreshPhoneValidity expose private views and validPhone to code outside
     * this class.
     */
    public static MaterialCheckBox getCbConfirmClause(RequestCodeActivity instance) {
        return instance.cbConfirmClause;
    }

    public static EditText getEtLoginPassword(RequestCodeActivity instance) {
        return instance.etLoginPassword;
    }

    public static ImageView getIvPhoneClear(RequestCodeActivity instance) {
        return instance.ivPhoneClear;
    }

    public static void refreshPhoneValidity(RequestCodeActivity instance) {
        instance.validPhone();
    }
}
