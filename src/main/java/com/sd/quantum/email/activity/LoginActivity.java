/*
 * Runs phone-number sign-in with an SMS verification code: input checks, sending the code with a
 * resend countdown, logging in, and falling back to registration. The send-code button calls
 * getVerifyCode, which validates input and, on success, records the send time and starts
 * setTimer's countdown. The login button calls doLogin, and on server error code "4001" it calls
 * doRegister. Both end in onLoginSuccess, which saves the token and account and picks the next
 * step. The countdown shares validPeriod, lastTime, surplusTime and the timer pair between the
 * request callback, the timer thread and the UI thread.
 */
package com.sd.quantum.email.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.auth.Register;
import com.sd.quantum.email.auth.VerifyCode;
import com.sd.quantum.email.table.LocalUser;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

import unnamed.ActivityLinkSpan;
import unnamed.AddressUtil;
import unnamed.AppVersionUtil;
import unnamed.SimpleTextWatcher;
import unnamed.ThemeColorUtil;
import unnamed.TipUtil;
import unnamed.UuidUtil;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    private TextView tvClauseTitle;
    private EditText etPhone,etCode;
    private ImageView ivPhoneClear,ivCodeClear;
    private TextView tvMsgCountDown,tvLogin;
    private MaterialCheckBox checkBox;
    /**
     * vMask is shown while the agreement box is unchecked and hidden when it is checked; tapping
     * it only shows the "agree" tip.
     */
    private View vMask,vPhoneLine,vCodeLine;
    private TextView tvPhoneTips,tvCodeTips;


    /**
     * One listener for every clickable view, dispatched by view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_clause_tips_mask:
                    TipUtil.show(LoginActivity.this,vMask,"请同意协议",2000);
                    break;
                case R.id.iv_phone_clear:
                    etPhone.setText("");
                    break;
                case R.id.iv_code_clear:
                    etCode.setText("");
                    break;
                case R.id.tv_msg_countdown:
                    getVerifyCode();
                    break;
                case R.id.tv_login:
                    doLogin();
                    break;
            }
        }
    };

    /**
     * Checks run in order and stop at the first failure: empty phone, then phone format, then
     * empty code. The inline tip goes under the field at fault.
     */
    private void doLogin(){
        final String phone  = etPhone.getText().toString().trim();
        final String code  = etCode.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            showTips(1,"请填写电话号码");
            return;
        }
        if(!AddressUtil.isPhoneNumber(phone)){
            showTips(1,"电话号码格式不正确");
            return;
        }
        if(TextUtils.isEmpty(code)){
            showTips(2,"请输入验证码");
            return;
        }
        showProgressDialog2(this,"登陆中,请稍候",false,false);
        // The client name and "v" plus the app's version name go with each request; getVerifyCode
        // and doRegister send the same pair.
        CodeLogin.doLogin(phone, code, "qmail-android", "v"+ AppVersionUtil.getVersionName(this),new CodeLogin.CodeLoginCallBack() {
            @Override
            public void success(String token) {
                dismissProgressDialog(true);
                onLoginSuccess(phone,token);
            }

            @Override
            public void failed(String msg, String err_code) {
                dismissProgressDialog(true);
                // On error code "4001" the same phone and code are resubmitted through doRegister;
                // any other failure only shows the server message.
                if("4001".equals(err_code)){
//                    错误码4001时改走注册接口
                    doRegister(phone,code);
                }else{
                    TipUtil.show(LoginActivity.this,etPhone,msg,2000);
                }
            }
        });
    }

    //注册成功后直接按登录成功处理
    private void doRegister(final String phone, String code){
        // A successful registration returns a token and is handled exactly like a successful
        // login.
        showProgressDialog2(this,"正在注册，请稍候",false,true);
        Register.register(phone, code, "qmail-android", "v" + AppVersionUtil.getVersionName(this), new Register.RegisterCallBack() {
            @Override
            public void success(String token) {
                dismissProgressDialog(true);
                onLoginSuccess(phone,token);
            }

            @Override
            public void failed(String msg) {
                dismissProgressDialog(true);
                TipUtil.show(LoginActivity.this,etPhone, msg,2000);
            }
        });
    }

    private void getVerifyCode(){
        String phone  = etPhone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            showTips(1,"请填写电话号码");
            return;
        }
        if(!AddressUtil.isPhoneNumber(phone)){
            showTips(1,"电话号码格式不正确");
            return;
        }
        // The agreement box is checked here, before a code is requested. doLogin does not check it
        // again.
        if(! checkBox.isChecked()){
            showMessage("请同意协议",false);
            return;
        }
        if (etPhone.hasFocus() || etCode.hasFocus()) {
//            关闭软键盘
            hideKeyboard();
        }
        showProgressDialog2(this,"中,请稍后",false,false);
        // The callbacks post their UI work through runOnUiThread, so views are changed on the main
        // thread whichever thread delivers the result.
        VerifyCode.get(phone, "qmail-android", "v" + AppVersionUtil.getVersionName(this), new VerifyCode.VerifyCodeCallBack() {
            @Override
            public void success() {
                // lastTime is set before setTimer runs, because setTimer works out the remaining
                // time from it.
                lastTime = new Date().getTime();
                setTimer();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog(true);
                        TipUtil.show(LoginActivity.this, etPhone,"验证码已发送，5分钟内有效",2000);
                        tvMsgCountDown.setEnabled(false);
                    }
                });
            }

            @Override
            public void failed(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog(true);
                        TipUtil.show(LoginActivity.this,etPhone, msg,2000);
                    }
                });
            }
        });
    }

    /**
     * All work runs on the UI thread because the login and register callbacks call this without
     * switching threads themselves.
     */
    private void onLoginSuccess(final String phone, final String token){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Switches LitePal back to its default database before the writes below.
                LitePal.useDefault();
                SharePreferenceUtil.setAccountToken(LoginActivity.this,token);
                SharePreferenceUtil.setUserAccount(LoginActivity.this,phone);
                // Existing rows for this account are deleted first, so only one LocalUser row per
                // account remains, holding the newest token and a new uuid.
                LitePal.deleteAll(LocalUser.class, "user_account=?", phone); //登录存用户表
                String uuid = UuidUtil.newUuid();
                LocalUser localUser = new LocalUser();
                localUser.setUser_account(phone).setToken(token).setUuid(uuid).save();
                // After saving, the next step depends on UuidUtil.hasUuid(phone): autoLogin if
                // true, otherwise showErrorDialog.
                if(UuidUtil.hasUuid(phone)){
                    autoLogin(phone);
                }else{
                    showErrorDialog(phone);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 5 * 60 * 1000 = 300000 ms, the code's lifetime and the length of the resend countdown.
     */
    private long validPeriod = 5 * 60 * 1000;   //验证码5分钟内有效
    /**
     * Epoch milliseconds of the last successful code request.
     */
    private long lastTime;
    /**
     * Milliseconds left in the countdown, recomputed on every tick from lastTime.
     */
    private long surplusTime = 0;
    private Timer handleTimer;
    private TimerTask handleTask;
    /**
     * Cancels and drops both the task and the timer. Called at the start of setTimer and when the
     * countdown ends, so only one timer ticks at a time.
     */
    private void clearTimer(){
//        取消并清空计时任务和计时器
        if(handleTask != null){
            handleTask.cancel();
            handleTask = null;
        }
        if(handleTimer != null){
            handleTimer.cancel();
            handleTimer = null;
        }
    }
    private void setTimer(){
        clearTimer();
        // Example: with a request made 2000 ms ago, surplusTime = 300000 - 2000 = 298000.
        surplusTime = validPeriod - (new Date().getTime() - lastTime);
        // With 1000 ms or less left, no timer is started.
        if(surplusTime <= 1000){
            return;
        }
        handleTimer = new Timer();
        handleTask = new TimerTask() {
            @Override
            public void run() {
//        计时回调在子线程，切回主线程更新界面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Time is recomputed from the clock instead of being decremented, so late
                        // or skipped ticks do not make the display drift.
                        surplusTime = validPeriod - (new Date().getTime() - lastTime);
                        // Integer division: 298000 shows "298S". Once fewer than 1000 ms remain
                        // the result is 0, so the label resets, clickability returns, validPhone
                        // re-evaluates the button and the timer is cancelled.
                        if((surplusTime/1000)>0){
                            tvMsgCountDown.setText((surplusTime/1000)+"S");
                            tvMsgCountDown.setClickable(false);
                        }else{
                            tvMsgCountDown.setText("获取验证码");
                            tvMsgCountDown.setClickable(true);
                            validPhone();
                            clearTimer();
                        }
                    }
                });
            }
        };
        // First tick after 50 ms, then every 500 ms. The half-second period keeps the whole-second
        // label no more than about half a second behind.
        handleTimer.schedule(handleTask, 50,500);
    }


    /**
     * type 1 targets the phone tip and type 2 the code tip. Showing one hides the other, and any
     * other type changes nothing.
     */
    private void showTips(int type,String msg){
        if(type == 1){
            tvPhoneTips.setText(msg);
            tvPhoneTips.setVisibility(View.VISIBLE);
            tvCodeTips.setVisibility(View.INVISIBLE);
        }else if(type == 2){
            tvCodeTips.setText(msg);
            tvCodeTips.setVisibility(View.VISIBLE);
            tvPhoneTips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The send-code button is enabled and themed only while the trimmed phone text passes
     * AddressUtil.isPhoneNumber. Otherwise it is greyed out and disabled.
     */
    private void validPhone(){
        String phone  = etPhone.getText().toString().trim();
        if(AddressUtil.isPhoneNumber(phone)){
            tvMsgCountDown.setTextColor(ThemeColorUtil.getThemeColor(this));
            tvMsgCountDown.setEnabled(true);
        }else{
            tvMsgCountDown.setTextColor(0xffB4B4B4);
            tvMsgCountDown.setEnabled(false);
        }
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // Sets the send-code button's initial state from whatever text the phone field holds.
        validPhone();
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_user_email_addr_login2);
        tvClauseTitle = findViewById(R.id.tv_clause_title);
        // Any exception while building the agreement text is caught and printed, so the rest of
        // the view setup still runs.
        try{
            setTextSpan(this,Color.BLACK,tvClauseTitle,"我已阅读并同意","《用户服务协议》","《个人信息保护协议》");
        }catch (Exception e){
            e.printStackTrace();
        }
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        ivPhoneClear = findViewById(R.id.iv_phone_clear);
        ivCodeClear = findViewById(R.id.iv_code_clear);
        tvMsgCountDown = findViewById(R.id.tv_msg_countdown);
        checkBox = findViewById(R.id.msg_checkbox);
        tvLogin = findViewById(R.id.tv_login);
        vMask = findViewById(R.id.tv_clause_tips_mask);
        vPhoneLine = findViewById(R.id.v_phone_line);
        vCodeLine = findViewById(R.id.v_code_line);
        tvPhoneTips = findViewById(R.id.tv_phone_tips);
        tvCodeTips = findViewById(R.id.tv_code_tips);
        vMask.setOnClickListener(clickListener);
        ivPhoneClear.setOnClickListener(clickListener);
        ivCodeClear.setOnClickListener(clickListener);
        tvMsgCountDown.setOnClickListener(clickListener);
        tvLogin.setOnClickListener(clickListener);

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A field's underline takes the theme colour while it has focus and grey
                // otherwise. Any focus change clears that field's tip.
                vPhoneLine.setBackgroundColor(hasFocus ? themeColor : 0xffB4B4B4);
                tvPhoneTips.setText("");
            }
        });
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                vCodeLine.setBackgroundColor(hasFocus ? themeColor :0xffB4B4B4);
                tvCodeTips.setText("");
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                vMask.setVisibility(b?View.GONE:View.VISIBLE);
            }
        });

        etPhone.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if(editable == null){
                    ivPhoneClear.setVisibility(View.GONE);
                    return;
                }
                if(TextUtils.isEmpty(editable.toString().trim())){
                    ivPhoneClear.setVisibility(View.GONE);
                }else{
                    ivPhoneClear.setVisibility(View.VISIBLE);
                }
                // Each edit of the phone number re-evaluates whether the send-code button is
                // enabled.
                validPhone();
            }
        });

        etCode.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if(editable == null){
                    ivCodeClear.setVisibility(View.GONE);
                    return;
                }
                if(TextUtils.isEmpty(editable.toString().trim())){
                    ivCodeClear.setVisibility(View.GONE);
                }else{
                    ivCodeClear.setVisibility(View.VISIBLE);
                }
            }
        });
        etPhone.requestFocus();

        if(checkBox.isChecked()){
            vMask.setVisibility(View.GONE);
        }

        try{
            // Puts the cursor after any existing phone text. Exceptions here are ignored.
            etPhone.setSelection(etPhone.getText().toString().length());
        }catch(Exception e){

        }
    }

    /**
     * Builds "text + span1 + span2", colours text with color, and makes span1 and span2 links to
     * the service-agreement and personal-information activities.
     */
    private void setTextSpan(Context context, int color, TextView tv, String text, String span1, String span2){

        // Offsets for the call in initView: text has 7 chars, so index1 = 7. The first title has
        // 8, so index2 = 15. The second link covers 15 to 25.
        int index1 = text.length();
        int index2 = index1 + span1.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        SpannableStringBuilder style =new SpannableStringBuilder(text+span1+span2);
        ActivityLinkSpan activityLinkSpan1= new ActivityLinkSpan(context, themeColor, UserServiceAgreementActivity.class);
        ActivityLinkSpan activityLinkSpan2 = new ActivityLinkSpan(context, themeColor, PersonInfoProtectActivity.class);
        style.setSpan(foregroundColorSpan,0,index1,Spannable. SPAN_EXCLUSIVE_EXCLUSIVE); //设置前景色。
        style.setSpan(activityLinkSpan1,index1,index2,Spannable. SPAN_INCLUSIVE_INCLUSIVE );
        style.setSpan(activityLinkSpan2,index2,index2+span2.length(),Spannable. SPAN_INCLUSIVE_INCLUSIVE );

        tv.setText(style);
        tv.setHighlightColor(Color.TRANSPARENT);//点击后的颜色变为透明，否则会一直出现高亮
        // LinkMovementMethod is what sends taps on the text to the clickable spans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
