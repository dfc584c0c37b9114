/*
 * Lists the locally saved mail accounts, switches the app to a tapped account and deletes accounts
 * from the list. onResume builds a fresh UserAdapter and calls loadData, which reads LocalUser
 * rows from the default LitePal database, drops users whose "account" entry comes back empty, then
 * points LitePal at the database named after the account held in SharePreferenceUtil. A tap calls
 * changeUser, which writes the new account and token to preferences, installs a new
 * EmailKit.Config, reloads CipherCache and recreates open activities. The adapter's delete
 * callback calls deleteUser, which asks for confirmation in a bottom sheet, removes rows on a
 * worker thread and then reloads the list on the UI thread.
 */
package com.sd.quantum.email.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.sd.quantum.email.ActivityStack;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.table.LocalUser;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.CustomProgressDialog;
import com.smailnet.microkv.MicroKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import unnamed.FileUtils;
import unnamed.FolderUtils;
import unnamed.ToastUtil3;
import unnamed.UserAdapter;
import unnamed.UuidUtil;

public class ChangeUserActivity extends BaseActivity {

    /**
     * The text of this view names the action the next tap takes: manage while the list is in
     * normal mode, cancel while in manage mode. manageToggle keeps it in step with the adapter.
     */
    private TextView tvManageToggle;
    private ListView lvUserManage;
    private UserAdapter adapter;

    /**
     * These views are built once, by initDeleteDialog on the first deleteUser call, and then
     * reused. cbDeleteCache decides whether the account's LitePal database and data folder are
     * removed as well.
     */
    private View deleteLayout;
    private TextView deleteCancel;
    private TextView deleteConfirm;
    private BottomSheetDialog deleteDialog;
    private MaterialCheckBox cbDeleteCache;


    /**
     * 切换用户账号
     */
    private void changeUser(LocalUser localUser) {

        // localUser comes from the adapter's list, which loadData has already filtered to users
        // with a non-empty account entry.
        String userAccount =
                localUser.getUser_account();

        // Tapping the account that is already active does nothing, so nothing is rebuilt or
        // reloaded.
        if (userAccount.equals(SharePreferenceUtil.getUserAccount(this)))
            return;

        adapter.notifyDataSetChanged();

        MicroKV microKV = MicroKV.d(userAccount, true);
        String account = microKV.g("account");

        // An empty account value stops the switch before preferences, UuidUtil or the config are
        // touched, so the current account stays active.
        if (TextUtils.isEmpty(account)) {
            ToastUtil3.show(ChangeUserActivity.this, FolderUtils.getResString(R.string.sdex_email_use_error1));
            return;
        }

        UuidUtil.init(userAccount);

        // The lookup uses whichever LitePal database is active, and loadData leaves that set to
        // the account held in preferences. A LocalConfig row must exist here, because its nick and
        // mail names are read below.
        LocalConfig localConfig = LitePal.where("account = ?", account).findFirst(LocalConfig.class);

        // Shown directly because changeUser runs from the list's item click on the UI thread. It
        // stays up until the delayed task below dismisses it.
        showProgressDialog2(
                ChangeUserActivity.this,
                getResources().getString(
                        R.string.sdex_email_welcome_desc),
                false,
                false);

        String token = localUser.getToken();

        // From here on, SharePreferenceUtil.getUserAccount returns the new account, and both
        // deleteUser's guard and loadData's database choice follow it.
        SharePreferenceUtil.setAccountToken(ChangeUserActivity.this, token);
        SharePreferenceUtil.setUserAccount(ChangeUserActivity.this, userAccount);

        //创建邮箱配置

        String password = microKV.g("password");
        String host = microKV.g("smtp_host");
        int port = microKV.f("smtp_port");
        boolean ssl = microKV.e("smtp_ssl");

        String imap_host = microKV.g("imap_host");
        int imap_port = microKV.f("imap_port");
        boolean imap_ssl = microKV.e("imap_ssl");

        String nickName = localConfig.getNickName();
        // A missing nickname becomes an empty string, so the config never receives null for it.
        if (TextUtils.isEmpty(nickName))
            nickName = "";

        String mailName = localConfig.getMailName();

        // Built from the values kept for this account plus the names from LocalConfig, then
        // installed app-wide by EmailApplication.setConfig. CipherLogUploadActivity sends through
        // whatever config is installed there.
        EmailKit.Config config = new EmailKit.Config()
                .setAccount(account)//设置邮箱账号
                .setPassword(password)//设置邮箱密码以及授权码
                .setSMTP(host, port, ssl)//设置邮箱SMTP参数
                .setIMAP(imap_host, imap_port, imap_ssl)
                .setNickName(nickName)//设置发件人昵称
                .setMailName(nickName)
                .setMailName(mailName);

        SharePreferenceUtil.setAccountToken(ChangeUserActivity.this, token);
        SharePreferenceUtil.setUserAccount(ChangeUserActivity.this, userAccount);

        // The account, token and config are all in place before CipherCache.reload and
        // ActivityStack.recreateAllChangeAccount run.
        EmailApplication.setConfig(config);

        CipherCache.reload();

        ActivityStack.recreateAllChangeAccount();

        // The Handler is created on the UI thread here, so after 1000 ms the dialog is closed and
        // onBackPressed runs on the main thread.
        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog(false);
                                onBackPressed();
                            }
                        },
                        1000);

    }

    /**
     * 删除用户账号
     */
    private void deleteUser(final String account) {

        // Empty account names are ignored.
        if (TextUtils.isEmpty(account))
            return;

        // The active account is refused with a message and no dialog is shown.
        if (account.equals(SharePreferenceUtil.getUserAccount(this))) {
            showMessage(
                    getResources().getString(
                            R.string.sdex_email_delete_user_error),
                    false);
            return;
        }

        // The dialog views are inflated only on the first call.
        if (deleteDialog == null)
            initDeleteDialog();

        deleteDialog.show();

        // Listeners are replaced on every call, so confirm always acts on the account passed to
        // the latest call.
        deleteCancel.setOnClickListener(view -> deleteDialog.dismiss());

        deleteConfirm.setOnClickListener(v -> {

            deleteDialog.dismiss();

            // The checkbox state is read on the UI thread before the worker starts, so the view is
            // never touched from the worker.
            final boolean deleteCache = cbDeleteCache.isChecked();

            showProgressDialog2(
                    ChangeUserActivity.this,
                    getResources().getString(
                            R.string.sdex_email_change_account_delete_desc),
                    false,
                    false);

            // Database and file removal run off the UI thread. UI work from inside goes through
            // dismissProgressDialog(true) and runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    // LocalUser rows live in the default database, so LitePal is switched there
                    // before deleting; loadData later points it back at the active account's
                    // database.
                    LitePal.useDefault();

                    LitePal.deleteAll(LocalUser.class, "user_account=?", account);

                    if (deleteCache) {
                        // When the checkbox is ticked, the account's own LitePal database and its
                        // folder are removed too. Environment.getDataDirectory() is "/data", so
                        // for package p and account a the folder is /data/data/p/a. A failure
                        // while deleting the folder is printed and the remaining steps still run.
                        LitePal.deleteDatabase(account);

                        try {

                            //删除该账号的缓存目录
                            String cacheDir = Environment.getDataDirectory().getPath() + "/data/"
                                    + ChangeUserActivity.this.getPackageName() + "/" + account;
                            FileUtils.deleteRecursively(new File(cacheDir));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    dismissProgressDialog(true);

                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Reloading runs on the UI thread because it updates the
                                    // adapter.
                                    loadData();
                                }
                            });

                }//run
            }//Thread

                    .start();


        });

    }

    /**
     * 初始化用户列表适配器
     */
    private void initDataAdapter() {

        // A new adapter is made each time onResume runs. It starts empty, is filled by loadData,
        // and routes its delete callback to deleteUser.
        adapter = new UserAdapter(ChangeUserActivity.this, new ArrayList<>());

        lvUserManage.setAdapter(adapter);

        adapter.setOnItemDeleteListener(this::deleteUser);

        loadData();

    }

    private void initDeleteDialog() {

        // The bottom sheet holds the delete_user_dialog layout, with cancel, confirm and the
        // delete-cache checkbox.
        deleteDialog = new BottomSheetDialog(this, R.style.DialogStyle);

        deleteLayout = LayoutInflater.from(this).inflate(R.layout.delete_user_dialog, null);
        deleteCancel = deleteLayout.findViewById(R.id.tv_cancel);
        deleteConfirm = deleteLayout.findViewById(R.id.tv_confirm);
        cbDeleteCache = deleteLayout.findViewById(R.id.cb_delete_cache);

        deleteDialog.setContentView(deleteLayout);

    }

    /**
     * 加载用户账号列表数据
     */
    private void loadData() {

        // The user list is read from the default database, not from a per-account one.
        LitePal.useDefault();
        List<LocalUser> localUserList = LitePal.findAll(LocalUser.class);

        if (localUserList != null && localUserList.size() > 0) {

            Iterator<LocalUser> iterator = localUserList.iterator();

            LocalUser alertmailAccount;

            MicroKV microKV;

            // Users whose account entry is empty are removed through the iterator, which avoids a
            // ConcurrentModificationException. changeUser rejects the same case.
            while (iterator.hasNext()) {

                alertmailAccount = iterator.next();

                microKV = MicroKV.d(alertmailAccount.getUser_account(), true);

                String account = microKV.g("account");

                if (TextUtils.isEmpty(account)) {
                    iterator.remove();
                }

            }

        }

        // LitePal is left pointing at the database named after the account in preferences, and the
        // LocalConfig lookup in changeUser runs against it.
        LitePal.use(LitePalDB.fromDefault(
                SharePreferenceUtil.getUserAccount(this)));

        adapter.setData(localUserList);

    }

    /**
     * <p>切换用户列表 管理/取消 状态</br>
     */
    private void manageToggle() {

        // The label is set from the mode before the toggle. For example, in normal mode the label
        // becomes cancel, and then the adapter enters manage mode.
        if (adapter != null) {

            if (adapter.isManageMode()) {

                tvManageToggle.setText(getResources().getString(R.string.sdex_email_manage));

            } else {

                tvManageToggle.setText(
                        getResources().getString(R.string.sdex_email_cancel));

            }

            adapter.toggleManageMode();

        }

    }

    //**********************************************************************************************重写父类方法

    /**
     * <p>隐藏进度对话框</br>
     */
    @Override
    public void dismissProgressDialog(boolean invokeInMainThread) {

        // Passing true posts the dismissal to the UI thread so that worker threads can call it.
        // Passing false dismisses at once and must be done on the UI thread. Exceptions are
        // printed and swallowed.
        try {

            if (invokeInMainThread)
                runOnUiThread(() -> CustomProgressDialog.dismiss());
            else
                CustomProgressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showProgressDialog2(final Context context, final String message, final boolean cancelable, boolean invokeInMainThread) {

        // Same thread rule as dismissProgressDialog: true posts the show call to the UI thread,
        // and false shows it immediately.
        try {

            if (invokeInMainThread)
                runOnUiThread(() -> CustomProgressDialog.show(context, message, cancelable));
            else
                CustomProgressDialog.show(context, message, cancelable);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //**********************************************************************************************重写BaseActivity方法

    @Override
    public void onClick(View view) {

        // Back leaves the screen, add opens RequestCodeActivity, and the manage label toggles
        // manage mode. The list reloads in onResume on return from adding.
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_add:
                startActivity(new Intent(ChangeUserActivity.this, RequestCodeActivity.class));
                break;

            case R.id.tv_manage_toggle:
                manageToggle();
                break;

        }

    }

    /**
     * 填充视图
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_user);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);

        tvManageToggle = findViewById(R.id.tv_manage_toggle);
        tvManageToggle.setOnClickListener(this);

        lvUserManage = findViewById(R.id.lv_user_manage);

        // Item taps pass the tapped LocalUser to changeUser. The adapter is set in onResume, which
        // runs before any tap can arrive.
        lvUserManage.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        LocalUser localUser =
                                (LocalUser)
                                        ChangeUserActivity.this.adapter.getItem(position);

                        changeUser(localUser);

                    }
                });

    }

    /**
     * 每次回到页面时重新加载用户列表
     */
    @Override
    public void onResume() {
        super.onResume();

        // Building the adapter here rather than in onCreate means additions and deletions made
        // elsewhere show up whenever the screen returns.
        initDataAdapter();

    }

}
