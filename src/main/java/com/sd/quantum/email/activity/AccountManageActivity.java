/*
 * Screen for managing one bound mail account, found by the uuid passed in the launch intent. It
 * shows the address, mail name and nickname, and lets the user rename the account, change its
 * password, delete it locally or unbind it through the ISDK handle. One click listener routes
 * every button, including those inside four bottom-sheet dialogs built on first use, to the
 * matching show, save, delete or unbind method. A confirmed deletion and a successful unbind both
 * call deleteMailAccountLocalData, whose mode string decides whether to switch the active account,
 * log out to the splash screen, or just post an AccountModifyEvent and close. A new password is
 * checked with EmailKit.afreshAuth before it is stored, and onDeferredInit writes to the views
 * looked up in initView, so it needs initView to have run first.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telverel.qct_sdk.APP_INFO;
import com.telverel.qct_sdk.ISDK;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.event.AccountModifyEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.service.MessageSyncService;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalPlatformAuthToken;
import com.sd.quantum.email.table.LocalRichImg;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

import unnamed.FileUtils;
import unnamed.TipUtil;

public class AccountManageActivity extends BaseActivity {

    private TextView tvAccount;
    private TextView tvMailName;
    private TextView tvNickName;
    private TextView tv_account_unbind;
    private TextView tv_bottom_mail_password_cancel;
    private TextView tv_bottom_mail_password_save;

    private ImageView iv_account_email_password;
    /**
     * Address of the managed account, copied from config in onDeferredInit; it is the key for
     * every delete query and for the unbind request.
     */
    private String account = "";
    /**
     * Lookup key from the intent extra "ACCOUNT_UUID_KEY"; if it is empty the screen shows a tip
     * and closes.
     */
    private String uuid = "";
    /**
     * The LocalConfig row being edited; the dialogs and save methods read it, so it must be loaded
     * before any dialog is opened, and PasswordSaveTask writes the new password into it.
     */
    public LocalConfig config = null;
    private BottomSheetDialog deleteDialog;
    private BottomSheetDialog unbindDialog;
    /**
     * Counts error-code retries in unbind: the first two raise it to 1 and 2 and each triggers a
     * token refresh, while the third raises it to 3, resets it to 0 and gives up.
     */
    private int authNum = 0;
    private View mailPasswordLayout;

    public View mailNameLayout;
    public View nicknameLayout;
    private BottomSheetDialog mailPasswordDialog;
    /**
     * True while the password field is masked; the eye icon flips it and hindPassword forces it
     * back to true.
     */
    private boolean hiddenPassword = true;
    private EditText et_bottom_mail_password;
    private EditText etMailName;
    private BottomSheetDialog mailNameDialog;

    private EditText etNickName;
    private BottomSheetDialog nicknameDialog;
    /**
     * Read from the intent; a value of 1 hides the unbind entry, and any other value shows it.
     */
    private int mailType = 0;

    /**
     * Shared by the activity's views and every dialog view and dispatched by view id; an id with
     * no case does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    onBackPressed();
                    break;

                case R.id.authorization_unbind:
                    showUnbindDialog();
                    break;

                case R.id.tv_account_delete:
                    showDeleteDialog();
                    break;

                case R.id.tv_account_update_nickname:
                    showNickNameDialog();
                    break;

                case R.id.tv_account_update_name:
                    showMailNameDialog();
                    break;

                case R.id.tv_account_update_password:
                    showPasswordDialog();
                    break;

                case R.id.tv_bottom_unbind:
                    unbind();
                    break;

                case R.id.tv_bottom_delete:
                    delete();
                    break;

                case R.id.save_new_update_nickname_tv:
                    saveNickName();
                    break;

                case R.id.cancel_new_update_nickname_tv:
                    if (nicknameDialog != null) {
                        if (etNickName != null) {
                            // Cancelling throws away the draft; showNickNameDialog refills the
                            // field from the displayed nickname on the next open anyway.
                            etNickName.setText("");
                        }
                        nicknameDialog.dismiss();
                    }
                    break;

                case R.id.cancel_new_update_mailname_tv:
                    if (mailNameDialog != null) {
                        mailNameDialog.dismiss();
                    }
                    break;

                case R.id.save_new_update_mailname_tv:
                    saveMailName();
                    break;

                case R.id.cancel_new_update_mail_password_tv:
                    if (mailPasswordDialog != null) {
                        // Masks the field again before dismissing, so the dialog always reopens
                        // with the password hidden.
                        hindPassword();
                        mailPasswordDialog.dismiss();
                    }
                    break;

                case R.id.iv_account_email_password:
                    hiddenPassword = !hiddenPassword;
                    if (hiddenPassword) {
                        iv_account_email_password
                                .setBackground(getResources().getDrawable(R.drawable.icon_pwd_hidden, null));
                        et_bottom_mail_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        // Puts the cursor back at the end of the text after the transformation
                        // method is swapped.
                        et_bottom_mail_password.setSelection(et_bottom_mail_password.getText().length());
                    } else {
                        iv_account_email_password
                                .setBackground(getResources().getDrawable(R.drawable.icon_pwd_show, null));
                        et_bottom_mail_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        et_bottom_mail_password.setSelection(et_bottom_mail_password.getText().length());
                    }
                    break;

                case R.id.cancel_pre_delete_tv:
                    deleteDialog.dismiss();
                    break;

                case R.id.cancel_pre_unbind_tv:
                    if (unbindDialog != null) {
                        unbindDialog.dismiss();
                    }
                    break;

                case R.id.save_new_update_mail_password_tv:
                    saveMailPassword();
                    break;
            }
        }
    };

    /**
     * Dismisses the confirmation and counts stored LocalConfig rows to pick a mode: one row gives
     * "2" (log out), otherwise "1" if the account is the active EmailApplication account, else "".
     * For example, with three accounts, deleting the active one gives "1". With no rows nothing is
     * deleted.
     */
    private void delete() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }

        List<LocalConfig> cs = LitePal.findAll(LocalConfig.class);
        if (cs != null && cs.size() > 0) {
            if (cs.size() == 1) {
                deleteMailAccountLocalData("2"); // 仅剩这一个账户，直接退出登录
            } else {
                if (account.equals(EmailApplication.getConfig().getAccount())) {
                    deleteMailAccountLocalData("1"); // 删除的是当前邮箱
                } else {
                    deleteMailAccountLocalData(""); // 删除的不是当前邮箱
                }
                // Shown only when other accounts remain; in mode "2" the app has already been
                // restarted at the splash screen.
                String tip = getResources().getString(R.string.accountManageActivity_notice_1);
                showMessage(tip, false);
            }
        }
    }

    /**
     * Removes every local trace of the account, then acts on s: "1" makes the first remaining
     * account active, "2" logs out and restarts at SplashActivity, and "" leaves the active
     * account alone. For "1" and "" the same string is posted in an AccountModifyEvent and the
     * screen closes.
     */
    private void deleteMailAccountLocalData(String s) {
        // 删除该邮箱相关的数据库记录和附件缓存
        LitePal.deleteAll(LocalConfig.class, "uuid=?", uuid);
        // Tokens are matched on both the logged-in user and this mail address, so other users'
        // tokens for the same address stay.
        LitePal.deleteAll(LocalPlatformAuthToken.class, "userAccount = ? and mailAddress = ?",
                SharePreferenceUtil.getUserAccount(this), account);
        // Attachment rows are found through the account's localmsg ids, so this must run before
        // the LocalMsg rows are deleted below, or the subquery would match nothing.
        LitePal.getDatabase().execSQL("delete from localfile where localmsg_id in (select id from localmsg where account = ?)",
                new Object[]{account});
        LitePal.deleteAll(LocalRichImg.class, "account = ?", account);
        LitePal.deleteAll(LocalMsg.class, "account = ?", account);

        String dataDirPath = Environment.getDataDirectory().getPath();
        String userAccount = SharePreferenceUtil.getUserAccount(this);
        // Per-user folder under the app's data directory; for account "bob@host" the folders
        // removed are userPath/attachments/bob/ and userPath/attachments/temp/bob/, named only by
        // the part before "@".
        String userPath = dataDirPath + "/data/" + getPackageName() + "/" + userAccount;
        String mailUrl = account;
        if (!TextUtils.isEmpty(mailUrl)) {
            String[] strArray = mailUrl.split("@");
            String mail = strArray[0];
            if (!TextUtils.isEmpty(mail)) {
                String attachmentPath = userPath + "/attachments/" + mail + "/";
                String tempPath = userPath + "/attachments/temp/" + mail + "/";

                FileUtils.deleteRecursively(new File(attachmentPath));
                FileUtils.deleteRecursively(new File(tempPath));
            }
        }

        // The first LocalConfig row left after the deletion becomes the active config, with its
        // credentials and IMAP/SMTP settings copied in; if none is found, the active config is not
        // changed.
        if ("1".equals(s)) {
            // 当前邮件账号已经删除，切换到其他账号
            LocalConfig config = LitePal.findFirst(LocalConfig.class);
            if (config != null) {
                EmailKit.Config c = new EmailKit.Config();
                c.setAccount(config.getAccount());
                c.setMailName(config.getMailName());
                c.setNickName(config.getNickName());
                c.setPassword(config.getPassword());

                String iHost = config.getIMAPHost();
                int iPort = config.getIMAPPort();
                boolean iSSL = config.isIMAPSSL();
                c.setIMAP(iHost, iPort, iSSL);

                String sHost = config.getSMTPHost();
                int sPort = config.getSMTPPort();
                boolean sSSL = config.isSMTPSSL();
                c.setSMTP(sHost, sPort, sSSL);

                EmailApplication.setConfig(c);
            }
        }

        // Stops polling, clears the stored user account and token, and starts SplashActivity in a
        // cleared task. The return skips the event and onBackPressed.
        if ("2".equals(s)) {
            // 该登录用户仅绑定这一个邮箱，直接退出登录
            MessageSyncService messageSyncService = new MessageSyncService();
            messageSyncService.stopPolling();

            SharePreferenceUtil.setUserAccount(this, "");
            SharePreferenceUtil.setAccountToken(this, "");

            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }

        // Listeners receive the mode, so they can tell whether the active account changed ("1") or
        // not ("").
        EventDispatcher.post(new AccountModifyEvent(s));
        onBackPressed();
    }

    /**
     * Resets the eye icon and the mask without moving the cursor; used on cancel and, through
     * hidePassword, by PasswordSaveTask.
     */
    private void hindPassword() {
        hiddenPassword = true;
        iv_account_email_password.setBackground(getResources().getDrawable(R.drawable.icon_pwd_hidden, null));
        et_bottom_mail_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Built once and reused; the prefill from config is overwritten by showMailNameDialog on every
     * open.
     */
    private void initMailNameDialog() {
        mailNameDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        mailNameLayout = LayoutInflater.from(this).inflate(R.layout.new_update_mailname_dialog_layout, null);
        View v = mailNameLayout.findViewById(R.id.save_new_update_mailname_tv);
        v.setOnClickListener(this.clickListener);
        v = this.mailNameLayout.findViewById(R.id.cancel_new_update_mailname_tv);
        v.setOnClickListener(this.clickListener);
        etMailName = this.mailNameLayout.findViewById(R.id.edt_new_update_mailname__et);
        etMailName.setText(this.config.getMailName());
        mailNameDialog.setContentView(mailNameLayout);
    }

    /**
     * Built once; the edit field starts empty and is filled from the displayed nickname when
     * shown.
     */
    private void initNickNameDialog() {
        nicknameDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        nicknameLayout = LayoutInflater.from(this).inflate(R.layout.new_update_nickname_dialog_layout, null);

        nicknameLayout.findViewById(R.id.save_new_update_nickname_tv).setOnClickListener(clickListener);
        nicknameLayout.findViewById(R.id.cancel_new_update_nickname_tv).setOnClickListener(clickListener);
        etNickName = nicknameLayout.findViewById(R.id.edt_new_update_nickname__et);
        nicknameDialog.setContentView(nicknameLayout);
    }

    /**
     * Built once and prefilled with the stored password. The eye, save and cancel views all go
     * through clickListener.
     */
    private void initPasswordDialog() {
        mailPasswordDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        mailPasswordLayout = LayoutInflater.from(this).inflate(R.layout.new_update_password_dialog_layout, null);
        et_bottom_mail_password = mailPasswordLayout.findViewById(R.id.edt_new_update_mail_password_et);
        iv_account_email_password = mailPasswordLayout.findViewById(R.id.iv_account_email_password);
        tv_bottom_mail_password_cancel = mailPasswordLayout.findViewById(R.id.cancel_new_update_mail_password_tv);
        tv_bottom_mail_password_save = mailPasswordLayout.findViewById(R.id.save_new_update_mail_password_tv);
        mailPasswordDialog.setContentView(mailPasswordLayout);

        iv_account_email_password.setOnClickListener(clickListener);
        tv_bottom_mail_password_save.setOnClickListener(clickListener);
        tv_bottom_mail_password_cancel.setOnClickListener(clickListener);

        et_bottom_mail_password.setText(this.config.getPassword());
    }

    /**
     * Delete confirmation, built once; its confirm button leads to delete().
     */
    private void initPreDialog() {
        deleteDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_unbind, null);
        linearLayout.findViewById(R.id.tv_bottom_delete).setOnClickListener(clickListener);
        linearLayout.findViewById(R.id.cancel_pre_delete_tv).setOnClickListener(clickListener);

        deleteDialog.setContentView(linearLayout);
    }

    /**
     * Unbind confirmation, built once; its confirm button leads to unbind().
     */
    private void initUnbindDialog() {
        unbindDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_unbind_department,
                null);
        linearLayout.findViewById(R.id.tv_bottom_unbind).setOnClickListener(clickListener);
        linearLayout.findViewById(R.id.cancel_pre_unbind_tv).setOnClickListener(clickListener);
        unbindDialog.setContentView(linearLayout);
    }

    /**
     * The dialog is dismissed before checking, so rejected input is lost. The text is trimmed and
     * must be 1 to 20 characters; for example "  Work  " becomes "Work" and is saved, while 21
     * characters are refused with the limit message.
     */
    private void saveMailName() {
        if (mailNameDialog != null) {
            mailNameDialog.dismiss();
        }

        String et = etMailName.getText().toString().trim();
        if (TextUtils.isEmpty(et)) {
            String otTip = getResources().getString(R.string.accountManageActivity_notice_3);
            showMessage(otTip, false);
            return;
        }
        if (et.length() > 20) {
            String ot = getResources().getString(R.string.accountManageActivity_update_name_limit);
            showMessage(ot, false);
            return;
        }

        // 更新邮箱名
        config.setMailName(et);
        config.save();

        // The in-memory active config and the MicroKV store keyed by the user account are updated
        // only when this is the active account; a failure there is printed and the save still
        // counts as done.
        tvMailName.setText(et);
        EmailKit.Config configD = EmailApplication.getConfig();
        if (configD != null && config.getAccount().equals(configD.getAccount())) {
            configD.setMailName(et);
            try {
                MicroKV microKV = MicroKV.d(SharePreferenceUtil.getUserAccount(this), true);
                microKV.k("mailname", et);
                microKV.i();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String editString = this.getResources().getString(R.string.SuccessfullyModified);
        showMessage(editString, false);
        // An empty mode tells listeners to refresh without switching accounts.
        EventDispatcher.post(new AccountModifyEvent(""));
    }

    /**
     * Builds a fresh EmailKit.Config with the stored hosts, ports, SSL flags, account and names
     * but the typed password, then shows a progress dialog and asks afreshAuth to verify it. The
     * stored config is not changed here: PasswordSaveTask saves the password it reads from the
     * AfreshAuthCallback. The password dialog stays open during the check.
     */
    private void saveMailPassword() {
        EditText editText = et_bottom_mail_password;
        if (editText != null) {
            String et = editText.getText().toString().trim();
            if (TextUtils.isEmpty(et)) {
                String otTip = getResources().getString(R.string.accountManageActivity_notice_6);
                showMessage(otTip, false);
                return;
            }

            // This local config shadows the field, so the stored row is reached through
            // this.config.
            EmailKit.Config config = new EmailKit.Config();
            String sHost = this.config.getSMTPHost();
            int sPort = this.config.getSMTPPort();
            boolean sSSL = this.config.isSMTPSSL();
            config.setSMTP(sHost, sPort, sSSL);

            String iHost = this.config.getIMAPHost();
            int iPort = this.config.getIMAPPort();
            boolean iSSL = this.config.isIMAPSSL();
            config.setIMAP(iHost, iPort, iSSL);

            config.setAccount(this.config.getAccount());
            config.setPassword(et);
            config.setMailName(this.config.getMailName());
            config.setNickName(this.config.getNickName());

            String waitTip = this.getResources().getString(R.string.wait);
            this.showProgressDialog2(this, waitTip, false, false);
            EmailKit.afreshAuth(config, new AfreshAuthCallback(this, et));
        }
    }

    /**
     * Same rules as saveMailName: the dialog is closed first, and a trimmed nickname of 1 to 20
     * characters is saved to the row, the active config and the MicroKV store.
     */
    private void saveNickName() {
        if (nicknameDialog != null) {
            nicknameDialog.dismiss();
        }

        String et = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(et)) {
            String otTip = getResources().getString(R.string.accountManageActivity_update_nickname_hint);
            showMessage(otTip, false);
            return;
        }
        if (et.length() > 20) {
            String ot = getResources().getString(R.string.accountManageActivity_update_name_limit);
            showMessage(ot, false);
            return;
        }

        // 更新昵称
        config.setNickName(et);
        config.save();

        tvNickName.setText(et);
        EmailKit.Config configD = EmailApplication.getConfig();
        if (configD != null && config.getAccount().equals(configD.getAccount())) {
            configD.setNickName(et);
            try {
                MicroKV microKV = MicroKV.d(SharePreferenceUtil.getUserAccount(this), true);
                microKV.k("nickname", et);
                microKV.i();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String editString = this.getResources().getString(R.string.SuccessfullyModified);
        this.showMessage(editString, false);

        if (etNickName != null) {
            // Clears the draft after a successful save; the next open refills it from tvNickName.
            etNickName.setText("");
        }

        EventDispatcher.post(new AccountModifyEvent(""));
    }

    /**
     * Builds the delete confirmation on first use.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            this.initPreDialog();
        }
        deleteDialog.show();
    }

    /**
     * Refills the field from the displayed name each time, so text left from a rejected or
     * cancelled edit is replaced, and puts the cursor at its end.
     */
    private void showMailNameDialog() {
        if (mailNameDialog == null) {
            initMailNameDialog();
        }
        if (etMailName != null && tvMailName != null) {
            String name = tvMailName.getText().toString();
            etMailName.setText(name);
            etMailName.setSelection(name.length());
        }
        mailNameDialog.show();
    }

    /**
     * Builds the dialog on first use and loads the shown nickname into it, cursor at the end.
     */
    private void showNickNameDialog() {
        if (nicknameDialog == null) {
            this.initNickNameDialog();
        }
        if (etNickName != null && tvNickName != null) {
            String name = tvNickName.getText().toString();
            etNickName.setText(name);
            etNickName.setSelection(name.length());
        }
        nicknameDialog.show();
    }

    /**
     * Overwrites the field only when a stored password exists; otherwise earlier text stays.
     */
    private void showPasswordDialog() {
        if (mailPasswordDialog == null) {
            this.initPasswordDialog();
        }
        String pwr = this.config.getPassword();
        if (et_bottom_mail_password != null && !TextUtils.isEmpty(pwr)) {
            et_bottom_mail_password.setText(pwr);
            et_bottom_mail_password.setSelection(pwr.length());
        }
        mailPasswordDialog.show();
    }

    /**
     * Builds the unbind confirmation on first use.
     */
    private void showUnbindDialog() {
        if (unbindDialog == null) {
            this.initUnbindDialog();
        }
        unbindDialog.show();
    }

    /**
     * Unbinds the account on the platform and, on success, removes its local data using the same
     * mode rule as delete. A missing token shows "no authorization" when no token is stored at
     * all, or "no permissions" when only other addresses have tokens. An empty token or a missing
     * ISDK handle stops with a message.
     */
    private void unbind() {
        if (unbindDialog != null) {
            unbindDialog.dismiss();
        }

        APP_INFO appInfo = new APP_INFO();
        appInfo.setAppType(Integer.parseInt("33"));
        appInfo.setAppAccount(account);

        // The token is looked up by mail address alone; the full list only decides which message
        // to show when it is missing.
        LocalPlatformAuthToken token = LitePal.where("mailAddress = ?", account).findFirst(LocalPlatformAuthToken.class);
        List<LocalPlatformAuthToken> tokens = LitePal.findAll(LocalPlatformAuthToken.class);
        if (token == null) {
            if (tokens == null || tokens.size() == 0) {
                showMessage(getResources().getString(R.string.no_authorization), true);
            } else {
                showMessage(getResources().getString(R.string.no_permissions), true);
            }
        } else {
            String PlatformAuthToken = token.getToken();
            if (TextUtils.isEmpty(PlatformAuthToken)) {
                showMessage(getResources().getString(R.string.no_permissions), true);
                return;
            }

            ISDK isdk = CipherCache.getIsdk();
            if (isdk == null) {
                showMessage(getResources().getString(R.string.hint_device_disconnect), true);
                return;
            }

            List<LocalConfig> cs = LitePal.findAll(LocalConfig.class);
            if (cs != null && cs.size() > 0) {
                // A result of 0 means success; any result other than 0 or the retry code below
                // shows the token-failure message.
                int QCT_Unbind = isdk.QCT_Unbind(PlatformAuthToken, appInfo);
                if (QCT_Unbind == 0) {
                    if (cs.size() == 1) {
                        deleteMailAccountLocalData("2"); // 解绑该账户  直接退出登录
                    } else {
                        if (account.equals(EmailApplication.getConfig().getAccount())) {
                            deleteMailAccountLocalData("1"); // 已解除绑定，并且解绑的当前邮箱
                        } else {
                            deleteMailAccountLocalData(""); // 已解除绑定，但解绑的不是当前邮箱
                        }
                        String tip = getResources().getString(R.string.accountManageActivity_notice_2);
                        showMessage(tip, true);
                    }
                } else if (QCT_Unbind == 851969) {
                    CipherCache.PlatformAuthType = "1";
                    authNum++;
                    if (authNum > 2) {
                        authNum = 0;
                        showMessage(getResources().getString(R.string.unbind_error_tip), true);
                        return;
                    } else {
                        CipherCache.updatePlatformAuthToken(account, new CipherCache.PlatformAuthCallback() {
                            @Override
                            public void success(double value, String json) {
                                unbind();
                            }

                            @Override
                            public void failed(double value, String json) {
                                showMessage(getResources().getString(R.string.get_plat_form_auth_token_failed), true);
                                // Resets the counter so the next manual attempt gets its full
                                // retries.
                                authNum = 0;
                            }
                        });
                    }
                } else {
                    showMessage(getResources().getString(R.string.get_plat_form_auth_token_failed), true);
                }
            } else {
                String tip = getResources().getString(R.string.accountManageActivity_sorry_1);
                showMessage(tip, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads uuid and mailType from the intent and loads the matching LocalConfig row. An empty
     * uuid or a missing row shows a tip and closes the screen; otherwise the labels are filled and
     * the unbind entry is shown or hidden.
     */
    @Override
    public void onDeferredInit() {
        super.onDeferredInit();

        Intent bindIntent = getIntent();
        uuid = bindIntent.getStringExtra("ACCOUNT_UUID_KEY");
        mailType = getIntent().getIntExtra("mailType", 0);
        if (TextUtils.isEmpty(uuid)) {
            String tTip = getResources().getString(R.string.accountManageActivity_sorry_2);
            TipUtil.show(this, tvAccount, tTip, 2000);
            onBackPressed();
            return;
        }

        config = LitePal.where("uuid = ?", uuid).findFirst(LocalConfig.class);
        if (config == null) {
            String tTip = getResources().getString(R.string.accountManageActivity_sorry_3);
            TipUtil.show(this, tvAccount, tTip, 2000);
            onBackPressed();
        } else {
            account = config.getAccount();
            tvAccount.setText(account);
            tvNickName.setText(config.getNickName());
            tvMailName.setText(config.getMailName());
            if (mailType == 1) {
                tv_account_unbind.setVisibility(View.GONE);
            } else {
                tv_account_unbind.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the main layout and wires its buttons to clickListener; the dialogs are not built
     * until first opened.
     */
    @Override
    public void initView() {
        super.initView();

        setContentView(R.layout.activity_account_manage);
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(this.clickListener);

        tvAccount = findViewById(R.id.account_tv);
        tvNickName = findViewById(R.id.tv_account_setting_nickname);
        tvMailName = findViewById(R.id.tv_account_setting_name);

        tv_account_unbind = findViewById(R.id.authorization_unbind);
        tv_account_unbind.setOnClickListener(this.clickListener);
        View v = findViewById(R.id.tv_account_delete);
        v.setOnClickListener(this.clickListener);
        findViewById(R.id.tv_account_update_nickname).setOnClickListener(this.clickListener);
        findViewById(R.id.tv_account_update_name).setOnClickListener(this.clickListener);
        findViewById(R.id.tv_account_update_password).setOnClickListener(this.clickListener);
    }

    // 供外部回调类访问
    public static void dismissAuthProgress(AccountManageActivity activity, boolean invokeInMainThread) {
        activity.dismissProgressDialog(invokeInMainThread);
    }

    public static void showAuthMessage(AccountManageActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    public static void showAuthResult(AccountManageActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    public static void dismissProgress(AccountManageActivity activity, boolean invokeInMainThread) {
        activity.dismissProgressDialog(invokeInMainThread);
    }

    public static void showSaveMessage(AccountManageActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    /**
     * Null until showPasswordDialog has built the dialog.
     */
    public static BottomSheetDialog getMailPasswordDialog(AccountManageActivity activity) {
        return activity.mailPasswordDialog;
    }

    public static void hidePassword(AccountManageActivity activity) {
        activity.hindPassword();
    }
}
