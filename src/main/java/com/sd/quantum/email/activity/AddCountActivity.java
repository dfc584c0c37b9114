/*
 * Add-mailbox screen. addMail checks the address and password, shows a progress dialog and calls
 * addEmail. addEmail builds an EmailKit.Config from the typed servers, or from a preset for the
 * domain, and starts EmailKit.auth with a GetAuthListener. The static relay methods give other
 * classes access to the private steps: saving on the UI thread, messages, closing the dialog,
 * retrying and reading activityType.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.kit.Converter;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.Switch;

import org.litepal.LitePal;

import unnamed.AccountConfigStore;
import unnamed.AddressUtil;
import unnamed.UuidUtil;

/**
 * 添加邮箱：填写邮箱地址、授权码及 IMAP/SMTP 服务器，认证通过后保存并进入添加完成页
 */
public class AddCountActivity extends BaseActivity {

    private EditText etAccount, etPassword, etImapHost, etImapPort, etSmtpHost, etSmtpPort;
    private Switch swImapSsl, swSmtpSsl;
    //1：不经平台认证直接保存
    private int activityType;

    @Override
    public void initView() {
        super.initView();
        // The layout is set here, inside initView, which BaseActivity runs from onPostCreate; this
        // class has no onCreate of its own.
        setContentView(R.layout.activity_add_count);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        etImapHost = findViewById(R.id.et_imap_host);
        etImapPort = findViewById(R.id.et_imap_port);
        etSmtpHost = findViewById(R.id.et_smtp_host);
        etSmtpPort = findViewById(R.id.et_smtp_port);
        swImapSsl = findViewById(R.id.sw_imap_ssl);
        swSmtpSsl = findViewById(R.id.sw_smtp_ssl);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_auth_code).setOnClickListener(this);
        // Defaults to 0 when the extra is absent; it is read back only through getActivityType.
        activityType = getIntent().getIntExtra("activityType", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                addMail();
                break;
            case R.id.tv_auth_code:
                //授权码获取帮助
                startActivity(new Intent(this, ThirdPartyExplainActivity.class));
                break;
        }
    }

    private void addMail() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        // An empty address and a malformed one show the same prompt.
        if (TextUtils.isEmpty(account) || !AddressUtil.isEmail(account)) {
            showMessage(getResources().getString(R.string.tips_fill_email_address), false);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showMessage(getResources().getString(R.string.enter_password_authorization_code), false);
            return;
        }
        hideKeyboard();
        // The dialog is not cancelable. It is shown directly, not posted, because addMail runs
        // from onClick on the main thread.
        showProgressDialog2(this, getResources().getString(R.string.common_load_email_authenticated), false, false);
        addEmail(account, password);
    }

    //按填写的服务器（未填写时按邮箱域名的预置参数）认证邮箱
    private void addEmail(String account, String password) {
        EmailKit.Config preset = Converter.MailTypeUtils.getMailConfiguration(account.substring(account.indexOf('@') + 1).split("\\.")[0]);
        String imapHost = etImapHost.getText().toString().trim();
        String smtpHost = etSmtpHost.getText().toString().trim();
        EmailKit.Config config = new EmailKit.Config()
                .setAccount(account)
                .setPassword(password)
                .setNickName(account.split("@")[0])
                .setMailName(account);
        // The preset is used only when the host field is empty and a preset exists. Otherwise the
        // form is used, and an empty port defaults to 993 with SSL or 143 without.
        if (TextUtils.isEmpty(imapHost) && preset != null) {
            config.setIMAP(preset.getIMAPHost(), preset.getIMAPPort(), preset.isIMAPSSL());
        } else {
            config.setIMAP(imapHost, port(etImapPort, swImapSsl.isChecked() ? 993 : 143), swImapSsl.isChecked());
        }
        if (TextUtils.isEmpty(smtpHost) && preset != null) {
            config.setSMTP(preset.getSMTPHost(), preset.getSMTPPort(), preset.isSMTPSSL());
        } else {
            // SMTP ports default to 465 with SSL and 25 without.
            config.setSMTP(smtpHost, port(etSmtpPort, swSmtpSsl.isChecked() ? 465 : 25), swSmtpSsl.isChecked());
        }
        EmailKit.auth(config, new GetAuthListener(this, config, account));
    }

    private static int port(EditText editText, int defaultPort) {
        String port = editText.getText().toString().trim();
        // A non-numeric port throws NumberFormatException out of addEmail.
        return TextUtils.isEmpty(port) ? defaultPort : Integer.parseInt(port);
    }

    //认证通过：保存邮箱配置，设为当前邮箱，进入添加完成页
    private void setMailData(EmailKit.Config config) {
        //邮箱配置存入该用户的本地库（登录时用的是默认库）
        UuidUtil.init(SharePreferenceUtil.getUserAccount(this));
        // Looking up by account means adding the same mailbox again updates that row and keeps its
        // uuid, instead of making a duplicate.
        LocalConfig localConfig = LitePal.where("account = ?", config.getAccount()).findFirst(LocalConfig.class);
        if (localConfig == null) {
            // New rows get a fresh uuid, which is later passed to MailAddedActivity as
            // ACCOUNT_UUID_KEY.
            localConfig = new LocalConfig().setUuid(UuidUtil.newUuid());
        }
        localConfig.setAccount(config.getAccount())
                .setPassword(config.getPassword())
                .setIMAP(config.getIMAPHost(), config.getIMAPPort(), config.isIMAPSSL())
                .setSMTP(config.getSMTPHost(), config.getSMTPPort(), config.isSMTPSSL())
                .setNickName(config.getNickName())
                .setMailName(config.getMailName())
                .save();
        AccountConfigStore.save(config);
        Intent intent = new Intent(this, MailAddedActivity.class);
        intent.putExtra("ACCOUNT_UUID_KEY", localConfig.getUuid());
        startActivity(intent);
        finish();
    }

    /**
     * Static access to the private addEmail; it runs on the calling thread.
     */
    public static void relayAddEmail(AddCountActivity activity, String account, String password) {
        activity.addEmail(account, password);
    }

    public static void relaySetMailData(AddCountActivity activity, EmailKit.Config config) {
        // Posted to the UI thread because setMailData starts an activity and finishes this one,
        // and the caller may be on another thread.
        activity.runOnUiThread(() -> activity.setMailData(config));
    }

    public static void relayMessage(AddCountActivity activity, String message, boolean showToast) {
        // showMessage already posts to the UI thread, so no extra hop is needed here.
        activity.showMessage(message, showToast);
    }

    public static void relayProgress(AddCountActivity activity, boolean invokeInMainThread) {
        // The caller decides whether the dismissal is posted to the UI thread or runs on its own
        // thread.
        activity.dismissProgressDialog(invokeInMainThread);
    }

    public static int getActivityType(AddCountActivity activity) {
        return activity.activityType;
    }
}
