/*
 * Account settings screen: it lists the stored mail accounts and lets the user edit the nickname
 * and password of one, delete it, edit the outgoing signature, clear cached messages or log out.
 * One click listener serves every button on the page and in both bottom-sheet dialogs, and it
 * dispatches on the view id. A tap on a list row stores that row's LocalConfig in clickConfig,
 * fills the account dialog from it and shows the dialog. The dialog's save and delete handlers
 * then act on that same record. Any change to an account posts an AccountModifyEvent and reloads
 * the list from LitePal.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.ActivityStack;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.MainActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.event.AccountModifyEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.table.LocalFolder;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.MailConverter;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import unnamed.AccountAdapter;
import unnamed.AppVersionUtil;
import unnamed.AccountConfigStore;

/**
 * 设置页面
 */
public class SettingOldActivity extends BaseActivity {

    public TextView tvLogout;
    public TextView tvClearCache, tvSignText;
    public LinearLayout llSign;
    private ListView accountListView;
    private AccountAdapter accountAdapter;
    private TextView tvVersion;

    private LinearLayout llVersion;

    private BottomSheetDialog crudDialog;
    private TextView tvBottomCrudAccount, tvBottomCrudCancel, tvBottomCrudDelete, tvBottomCrudSave;
    private EditText etBottomCrudNickname, etBottomCrudPassword;
    private BottomSheetDialog signDialog;
    private EditText etBottomSignText;
    private TextView tvBottomSignCancel, tvBottomSignSave;

    /**
     * Account row picked in the list; it stays null until the first item click, and the save and
     * delete handlers depend on that click having happened.
     */
    private LocalConfig clickConfig = null;

    /**
     * The listener is attached in initView and in both init*Dialog methods, so a new button only
     * needs a case here and a setOnClickListener call.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvLogout:
                    //登出
                    logout();
                    break;
                case R.id.tvClearCache:
                    //清除缓存
                    clearCache();
                    break;
                case R.id.llSign:
                    //签名编辑
                    signDialog.show();
                    break;
                case R.id.tvBottomSignCancel:
                    //取消签名
                    signDialog.dismiss();
                    break;
                case R.id.tvBottomSignSave:
                    //保存签名
                    signDialog.dismiss();
                    saveSignText();
                    break;
                case R.id.tvBottomCrudCancel:
                    //关闭bottom crud dialog
                    crudDialog.dismiss();
                    break;
                case R.id.tvBottomCrudDelete:
                    //删除账号
                    if(clickConfig.getAccount().equals(EmailApplication.getConfig().getAccount())){
                        showMessage("正在使用，不允许删除", false);
                        return;
                    }
                    // Removes the account row and every message and folder row stored under the
                    // same account string, so nothing of the deleted account is left in LitePal.
                    LitePal.deleteAll(LocalConfig.class, "account = ?", clickConfig.getAccount());
                    LitePal.deleteAll(LocalMsg.class, "account = ?", clickConfig.getAccount());
                    LitePal.deleteAll(LocalFolder.class, "account = ?", clickConfig.getAccount());
                    EventDispatcher.post(new AccountModifyEvent(""));
                    crudDialog.dismiss();
                    showMessage("已删除", false);
                    loadAccount();
                    break;
                // saveConfig shows its own validation message and returns early on empty input,
                // but the dialog is dismissed either way.
                case R.id.tvBottomCrudSave:
                    //保存账号
                    saveConfig();
                    crudDialog.dismiss();
                    break;
            }
        }
    };

    private void initBottomCrudDialog(){
        crudDialog = new BottomSheetDialog(this);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet_crud_config, null);
        crudDialog.setContentView(bottomSheetView);
        tvBottomCrudAccount = bottomSheetView.findViewById(R.id.tvBottomCrudAccount);
        tvBottomCrudCancel = bottomSheetView.findViewById(R.id.tvBottomCrudCancel);
        tvBottomCrudDelete = bottomSheetView.findViewById(R.id.tvBottomCrudDelete);
        tvBottomCrudSave = bottomSheetView.findViewById(R.id.tvBottomCrudSave);
        etBottomCrudNickname = bottomSheetView.findViewById(R.id.etBottomCrudNickname);
        etBottomCrudPassword = bottomSheetView.findViewById(R.id.etBottomCrudPassword);

        tvBottomCrudCancel.setOnClickListener(buttonClickListener);
        tvBottomCrudDelete.setOnClickListener(buttonClickListener);
        tvBottomCrudSave.setOnClickListener(buttonClickListener);
    }

    private void initBottomSignDialog(){
        signDialog = new BottomSheetDialog(this);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet_sign, null);
        signDialog.setContentView(bottomSheetView);
        tvBottomSignSave = bottomSheetView.findViewById(R.id.tvBottomSignSave);
        tvBottomSignCancel = bottomSheetView.findViewById(R.id.tvBottomSignCancel);
        etBottomSignText = bottomSheetView.findViewById(R.id.etBottomSignText);

        tvBottomSignSave.setOnClickListener(buttonClickListener);
        tvBottomSignCancel.setOnClickListener(buttonClickListener);

        // The edit field is filled once here; Cancel only dismisses, so unsaved edits stay in the
        // field the next time the dialog opens.
        String msgSignText = SharePreferenceUtil.getMsgSignText(this);
        etBottomSignText.setText(msgSignText);
    }

    /**
     * Persists the signature to preferences and mirrors it into the summary row, which initView
     * filled from the same preference.
     */
    private void saveSignText() {
        String signText = etBottomSignText.getText().toString();
        SharePreferenceUtil.setMsgSignText(this, signText);
        tvSignText.setText(signText);
    }

    private void saveConfig(){
        // The nickname is trimmed, so "  Work " is saved as "Work" and all-space input is
        // rejected. The password is not trimmed, so its spaces are kept.
        String nickname = etBottomCrudNickname.getText().toString().trim();
        if(TextUtils.isEmpty(nickname)){
            showMessage("名称为空", false);
            return;
        }
        String password = etBottomCrudPassword.getText().toString();
        if(TextUtils.isEmpty(password)){
            showMessage("口令为空", false);
            return;
        }
        clickConfig.setNickName(nickname);
        clickConfig.setPassword(password);
        // Writes the edited row back through LitePal; the in-memory object is the same instance
        // the adapter holds.
        clickConfig.save();
        // When the edited account is the active one, a converted copy is also stored through
        // AccountConfigStore, so the running session is updated as well as the database row.
        if(clickConfig.getAccount().equals(EmailApplication.getConfig().getAccount())){
            AccountConfigStore.save(MailConverter.localConfigToConfig(clickConfig));
        }
        EventDispatcher.post(new AccountModifyEvent(""));
        loadAccount();
    }

    /**
     * Replaces the adapter's data with every LocalConfig row. accountAdapter must exist first, and
     * initView creates it.
     */
    private void loadAccount() {
        List<LocalConfig> configList = LitePal.findAll(LocalConfig.class);
        accountAdapter.setData(configList);
    }

    private void clearCache() {
        // Deletes stored messages for all accounts, not only the active one, then closes
        // MainActivity and this screen.
        LitePal.deleteAll(LocalMsg.class);
        ActivityStack.getInstance().finishActivity(MainActivity.class);
        finish();
    }

    private void logout() {
        MicroKV.c("config").a();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        //关闭所有活动
        ActivityStack.getInstance().finishActivity(MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts the account setup screen in a fresh task, so Back cannot
        // return to screens of the logged-out session.
        Intent intent = new Intent(this, AddCountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_setting_old);

        tvLogout = findViewById(R.id.tvLogout);
        tvClearCache = findViewById(R.id.tvClearCache);
        tvSignText = findViewById(R.id.tvSignText);
        llSign = findViewById(R.id.llSign);
        llVersion = findViewById(R.id.llVersion);

        tvVersion = findViewById(R.id.tvVersion);
        accountListView = findViewById(R.id.accountListView);

        tvLogout.setOnClickListener(buttonClickListener);
        tvClearCache.setOnClickListener(buttonClickListener);

        tvVersion.setText(AppVersionUtil.getVersionName(this));

        llSign.setOnClickListener(buttonClickListener);
        tvSignText.setText(SharePreferenceUtil.getMsgSignText(this));

        initBottomCrudDialog();
        initBottomSignDialog();

        // The list starts empty; onDeferredInit fills it through loadAccount.
        accountAdapter = new AccountAdapter(this, new ArrayList<LocalConfig>());
        accountListView.setAdapter(accountAdapter);
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is shared with the list, so edits made in saveConfig change the
                // same object the list shows.
                clickConfig = (LocalConfig) accountAdapter.getItem(position);
                tvBottomCrudAccount.setText(clickConfig.getAccount());
                etBottomCrudNickname.setText(clickConfig.getNickName());
                etBottomCrudPassword.setText(clickConfig.getPassword());
                crudDialog.show();
            }
        });
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        loadAccount();
    }
}
