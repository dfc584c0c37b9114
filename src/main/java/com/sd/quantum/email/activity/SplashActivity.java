/*
 * Startup screen: it picks the platform address, then chooses where the app goes next from the
 * stored state. setPlatformUrl runs first and makes the UrlManager static addresses agree with the
 * LocalServicePlatform table. onPermissionRequested then shows the agreement dialog when no token,
 * no user account or no stored account is found. Otherwise it hands off to redirectToAccount,
 * showErrorDialog or autoLogin. When configMode is set, the screen first shows a list of preset
 * URL configurations, and the Confirm button continues the same flow. Accepting the agreement
 * opens RequestCodeActivity after a delay of one second, and rejecting it ends the process.
 */
package com.sd.quantum.email.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.table.LocalServicePlatform;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;

import java.util.List;

import org.litepal.LitePal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ActivityLinkSpan;
import unnamed.DensityUtil;
import unnamed.UrlConfig;
import unnamed.UrlConfigAdapter;
import unnamed.UrlConfigData;
import unnamed.UuidUtil;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";

    /**
     * false by default, and this class never sets it; when true, onDeferredInit shows the URL
     * picker and waits for Confirm instead of continuing at once.
     */
    public boolean configMode = false;
    private TextView tvConfirm;
    private TextView tvHostPort;
    private ListView lvConfig;
    public UrlConfigAdapter configAdapter;

    public AlertDialog agreementDialog;

    private LinearLayout rootView;
    private TextView tv_splash_title;

    private LinearLayout ll_splash_bottom_marker;

    /**
     * Entered from onDeferredInit, from the Confirm button and from permission result 200. Each
     * branch either shows the agreement dialog or hands off to another screen flow.
     */
    private void onPermissionRequested() {
        // A missing account token always means first use, whatever else is stored.
        if(TextUtils.isEmpty(SharePreferenceUtil.getAccountToken(this))){
            showAgreementDialog();
            return;
        }
        String userAccount = SharePreferenceUtil.getUserAccount(this);
        if(TextUtils.isEmpty(userAccount)){
            showAgreementDialog();
        }else{
            // 查询MicroKV
            MicroKV kv = MicroKV.d(userAccount, true);
            // When kv.b("account") is false, the LitePal account table decides. One or more stored
            // LocalConfig rows leads to redirectToAccount, and none leads to the agreement.
            if(!kv.b("account")) {
                // 查询LitePal，检查多账号情况
                List<LocalConfig> configList = LitePal.findAll(LocalConfig.class);
                if(configList == null || configList.size() < 1){
                    showAgreementDialog();
                }else{
                    redirectToAccount();
                }
            }else
                if(!UuidUtil.hasUuid(userAccount)){
                    showErrorDialog(userAccount);
                }else{
                    autoLogin(userAccount);
                }
        }
    }
    // 设置平台地址
    private void setPlatformUrl(){
        UuidUtil.init("MsgDB");

        // Looks up a stored platform row whose address equals the current
        // UrlManager.APP_LOGIN_URL.
        LocalServicePlatform localServicePlatform = LitePal.where("platformAddress= ? ", UrlManager.APP_LOGIN_URL).findFirst(LocalServicePlatform.class);
        // When no row matches, every stored row is marked non-current and a new row holding the
        // UrlManager values is saved as current, so exactly one row ends up current.
        if(localServicePlatform == null){
            List<LocalServicePlatform> init = LitePal.findAll(LocalServicePlatform.class);
            if(init != null && init.size() > 0){
                for(int i = 0; i < init.size(); i++){
                    LocalServicePlatform temp = init.get(i);
                    //将原来登录记录为当前地址勾取消改为非当前地址
                    temp.setCurrentAddress(false);
                    temp.save();
                }
            }
            LocalServicePlatform mLocalServer = new LocalServicePlatform();
            mLocalServer.setPlatformAddress(UrlManager.APP_LOGIN_URL);
            mLocalServer.setCipherIp(UrlManager.CIPHER_IP);
            mLocalServer.setCipherPort(UrlManager.CIPHER_PORT);
            mLocalServer.setCurrentAddress(true);
            mLocalServer.save();
        }else{
            // When a row matches, the UrlManager statics are loaded from the row flagged current.
            // If several were flagged, the last one in list order wins.
            List<LocalServicePlatform> all = LitePal.findAll(LocalServicePlatform.class);
            if(all != null && all.size() > 0){
                for(int k = 0; k < all.size(); k++){
                    LocalServicePlatform temp = all.get(k);
                    if(temp.isCurrentAddress()){
                        UrlManager.APP_LOGIN_URL = temp.getPlatformAddress();
//                        设置云端加密地址参数
                        UrlManager.CIPHER_IP = temp.getCipherIp();
                        UrlManager.CIPHER_PORT = temp.getCipherPort();
                    }
                }
            }
        }

        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("包名").append("---").append(getApplication().getPackageName());
        stringBuilder=new StringBuilder();
        stringBuilder.append("当前平台地址").append("----").append(UrlManager.APP_LOGIN_URL).
                append("----").append("当前平台地址ip").append("----").append(UrlManager.CIPHER_IP).
                append("----").append("当前平台地址port").append("----").append(UrlManager.CIPHER_PORT);
        stringBuilder=new StringBuilder();
        stringBuilder.append("APP_VERSION_URL").append("----").append(UrlManager.APP_VERSION_URL_BASE_HEAD);

        stringBuilder=new StringBuilder();
        stringBuilder.append("APP_AI_ADDRESS").append("----").append(UrlManager.APP_AI_ADDRESS_OLLAMA);

        stringBuilder=new StringBuilder();
        stringBuilder.append("CLOUD_UPLOAD_FILE").append("----").append(UrlManager.CLOUD_UPLOAD_FILE).
                append("----").append("CLOUD_DOWNLOAD_FILE").append("----").append(UrlManager.CLOUD_DOWNLOAD_FILE);

        // logger is an instance field initialised at construction, so it is ready here although it
        // is declared further down.
        logger.info("当前平台地址" + "----" + UrlManager.APP_LOGIN_URL + "----" + "当前平台地址ip" + "----" + UrlManager.CIPHER_IP +
                "----"+"当前平台地址port" + "----" + UrlManager.CIPHER_PORT);
    }

    /**
     * The four strings are joined in order. messageTwo is linked to the user agreement screen and
     * messageThree to the privacy screen, and messageFour stays plain. Example: lengths 5, 6, 4
     * give spans [5,11) and [11,15).
     */
    private void setTextSpan(Context context, int color, TextView messageView, String messageOne, String messageTwo, String messageThree, String messageFour) {

        int oneLength = messageOne.length();
        int topicLength = messageTwo.length();
        int twoLength = messageThree.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(messageOne + messageTwo + messageThree + messageFour);
        // 创建点击span对象
        ActivityLinkSpan span = new ActivityLinkSpan(context, themeColor, UserServiceAgreementActivity.class);
        ActivityLinkSpan spanTwo = new ActivityLinkSpan(context, themeColor, PersonInfoProtectActivity.class);

        // 设置span对象
        spannableString.setSpan(span, oneLength, oneLength + topicLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(spanTwo, oneLength + topicLength, oneLength + topicLength + twoLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        messageView.setText(spannableString);
        // A highlight colour of 0 is transparent, so tapping a link leaves no coloured press
        // background; LinkMovementMethod is what makes the spans respond to clicks.
        messageView.setHighlightColor(0);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Points the static UrlManager endpoints at the chosen preset; only the version URL, login
     * URL, cipher IP and cipher port are replaced.
     */
    private void setUrlConfig(UrlConfig mLocalUrlConfig) {
        UrlManager.APP_VERSION_URL = mLocalUrlConfig.versionUrl;
        UrlManager.APP_LOGIN_URL = mLocalUrlConfig.loginUrl;
        UrlManager.CIPHER_IP = mLocalUrlConfig.cipherIp;
        UrlManager.CIPHER_PORT = mLocalUrlConfig.cipherPort;
    }

    //弹出框
    private void showAgreementDialog() {
        // Guard against stacking: a new dialog is built only when none exists or the previous one
        // is no longer showing.
        if (null == agreementDialog || !agreementDialog.isShowing()) {
            LinearLayout addCountBtn = (LinearLayout) View.inflate(this, R.layout.public_agreement_dialog, null);
            // 创建dialog
            agreementDialog = new AlertDialog.Builder(this).create();
            // 点击其它地方不会取消dialog
            agreementDialog.setCanceledOnTouchOutside(false);
            agreementDialog.setView(addCountBtn);
            TextView textView = addCountBtn.findViewById(R.id.tv_content_agreement);
            try {
                // Any failure while building the linked text is only printed, and the dialog is
                // still shown with whatever text the view already has.
                setTextSpan(this, Color.BLACK, textView, getResources().getString(R.string.login_announce_two), getResources().getString(R.string.login_announce_four), getResources().getString(R.string.login_announce_six), getResources().getString(R.string.login_announce_three));
            } catch (Exception e) {
                e.printStackTrace();

            }

            Window window = agreementDialog.getWindow();
            // A colour of 0 is transparent, so only the inflated layout's own background is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER);

            agreementDialog.show();

            // Size and offset are integer fractions of the screen, worked out after show().
            // Example: on a 1080x1920 screen, 1920/4*3 gives a height of 1440, 1080/4*3 gives a
            // width of 810, and 1920/7 gives y = 274.
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = DensityUtil.getScreenHeight(SplashActivity.this) / 4 * 3;
            params.width = DensityUtil.getScreenWidth(SplashActivity.this) / 4 * 3;
            params.y = DensityUtil.getScreenHeight(SplashActivity.this) / 7;
            window.setAttributes(params);
            agreementDialog.findViewById(R.id.tv_rejuect_agreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rejecting the agreement ends the whole process rather than only this screen.
                    agreementDialog.dismiss();
                    finish();
                    System.exit(0);
                }
            });

            agreementDialog.findViewById(R.id.tv_accept_agreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    agreementDialog.dismiss();
                    toLoginActivity();
                }
            });
        }
    }

    private Logger logger = LoggerFactory.getLogger(SplashActivity.class);
    private void toLoginActivity() {
        // rootView is made visible before the one-second delay, so it shows during the wait;
        // finish() afterwards keeps Back from returning to the splash screen.
        rootView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(SplashActivity.this, RequestCodeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            finish();
        }, 1000);


    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // The platform address has to be settled before the flow starts, because later screens
        // read the UrlManager statics.
        setPlatformUrl();
        if (!configMode) {
            onPermissionRequested();
        } else {
            lvConfig.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            tvHostPort.setText(UrlManager.CIPHER_IP + ":" + UrlManager.CIPHER_PORT);
            tvConfirm.setOnClickListener(this);

            // The chosen preset's id is saved in preferences and used to restore the selection on
            // the next start. Tapping a row applies it to UrlManager at once; tvConfirm, which is
            // wired to onClick, then continues into the normal flow.
            configAdapter = new UrlConfigAdapter(this, UrlConfigData.configs);
            lvConfig.setAdapter(configAdapter);
            configAdapter.setSelected(SharePreferenceUtil.getTestUrlConfig(this));
            lvConfig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UrlConfig config = (UrlConfig) configAdapter.getItem(position);
                    setUrlConfig(config);
                    SharePreferenceUtil.setTestUrlConfig(SplashActivity.this, config.id);
                    configAdapter.setSelected(config.id);
                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_splash);
        lvConfig = findViewById(R.id.lvConfig);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvHostPort = findViewById(R.id.tvHostPort);
        rootView = findViewById(R.id.rootView);
        tv_splash_title = findViewById(R.id.tv_splash_title);
        // tv_splash_title_version is looked up but kept only as a local.
        TextView tv_splash_title_version = findViewById(R.id.tv_splash_title_version);

        ll_splash_bottom_marker = findViewById(R.id.ll_splash_bottom_marker);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                onPermissionRequested();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 200 re-enters the startup flow; other request codes are ignored here.
            case 200:
                onPermissionRequested();
                break;
        }
    }
}
