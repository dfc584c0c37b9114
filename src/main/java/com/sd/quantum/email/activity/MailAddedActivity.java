/*
 * Shows the address, sender nickname and mail name of one mail account, found by the uuid passed
 * in the "ACCOUNT_UUID_KEY" intent extra and loaded from LitePal's LocalConfig table. The activity
 * itself is the click listener for every view and bottom-sheet button, and onClick dispatches by
 * view id. Each name is edited in a bottom-sheet dialog that is built on first use. Saving writes
 * the LocalConfig row and, when the edited account matches EmailApplication's current config, also
 * updates that config and the MicroKV store of the signed-in user. Back, the back arrow and the
 * add-account button all leave the screen and finish it.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.MainActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.event.AccountModifyEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;

import org.litepal.LitePal;

import unnamed.FolderUtils;

/**
 * 帐号添加完成界面
 */
public class MailAddedActivity extends BaseActivity {

    private TextView tv_sender_name_status,tv_mail_name_status;
    private TextView tvMailAddress,tvNickName,tvMailName;      //邮箱地址 //发件人名称 //发件人邮箱别名

    private EditText etMailName,etNickName;
    private BottomSheetDialog mailNameDialog,nicknameDialog;
    public View mailNameView,nicknameView;
    /**
     * Set from the intent extra in onDeferredInit; an empty value sends the user straight to the
     * main screen.
     */
    private String uuid = "";
    /**
     * The row being edited. It must be loaded before either dialog is first built, since both read
     * it for their initial text.
     */
    public LocalConfig localConfig = null;

    /**
     * The dialog is built once and filled from localConfig only here. Later openings show the
     * field's last contents, not a fresh reload.
     */
    private void initMailNameDialog(){
        mailNameDialog = new BottomSheetDialog(this,R.style.MyBottomSheetDialog);
        mailNameView = LayoutInflater.from(this).inflate(R.layout.dialog_mail_name_layout , null);
        mailNameView.findViewById(R.id.tv_cancel_mail_name).setOnClickListener(this);
        mailNameView.findViewById(R.id.tvConfirmMailName).setOnClickListener(this);
        etMailName = mailNameView.findViewById(R.id.et_mail_name);
        etMailName.setText(localConfig.getMailName());
        mailNameDialog.setContentView(mailNameView);
    }
    private void initNickNameDialog(){
        nicknameDialog = new BottomSheetDialog(this,R.style.MyBottomSheetDialog);
        nicknameView = LayoutInflater.from(this).inflate(R.layout.dialog_sender_name_layout , null);
        nicknameView.findViewById(R.id.tv_cancel_sender_name).setOnClickListener(this);
        nicknameView.findViewById(R.id.tvConfirmSenderName).setOnClickListener(this);
        etNickName = nicknameView.findViewById(R.id.et_sender_name);
        etNickName.setText(localConfig.getNickName());
        nicknameDialog.setContentView(nicknameView);
    }

    /**
     * The dialog is dismissed before validation, so an empty name closes it with a message and
     * saves nothing.
     */
    private void saveMailName(){
        if(mailNameDialog!=null){mailNameDialog.dismiss();}
        String mailName = etMailName.getText().toString().trim();
        if(TextUtils.isEmpty(mailName)){
            showMessage(getResources().getString(R.string.name_set_empty_tip),false);
            return;
        }
        localConfig.setMailName(mailName);
        localConfig.save();
        tvMailName.setText(mailName);
        EmailKit.Config config = EmailApplication.getConfig();
        // The running config and MicroKV are touched only when the edited account matches the
        // active account; other accounts change only in the database row.
        if(config != null && localConfig.getAccount().equals(config.getAccount())){      //如果当前修改的账号就是正在使用的账号，则同时修改正在的配置中的邮箱名称
            config.setMailName(mailName);
//            同步保存到数据库
            try {
                // The new name is passed under key "mailname" to the MicroKV instance for the
                // signed-in user account. Exceptions are printed and the save still reports
                // success.
                MicroKV kv = MicroKV.d(SharePreferenceUtil.getUserAccount(this), true);
                kv.k("mailname", mailName);
                kv.i();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showMessage(getResources().getString(R.string.save_success),false);
        tv_mail_name_status.setText(FolderUtils.getResString(R.string.already_set));
        // Tells listeners the account changed; the event is given an empty string.
        EventDispatcher.post(new AccountModifyEvent(""));
    }

    /**
     * Same flow as saveMailName, but for the nickname field, using key "nickname".
     */
    private void saveNickName(){
        if(nicknameDialog!=null){nicknameDialog.dismiss();}
        String nickname = etNickName.getText().toString().trim();
        if(TextUtils.isEmpty(nickname)){
            showMessage(getResources().getString(R.string.name_set_empty_tip),false);
            return;
        }
        localConfig.setNickName(nickname);
        localConfig.save();
        tvNickName.setText(nickname);
        EmailKit.Config config = EmailApplication.getConfig();
        if(config!=null && localConfig.getAccount().equals(config.getAccount())){       //如果当前修改的邮箱账号合咋正在使用的账号相同，则同时修改正在使用的邮箱账号信息中的昵称，并同步保存到数据库
            config.setNickName(nickname);
//            同步保存到数据库
            try {
                MicroKV kv = MicroKV.d(SharePreferenceUtil.getUserAccount(this), true);
                kv.k("nickname", nickname);
                kv.i();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showMessage(getResources().getString(R.string.save_success),false);
        tv_sender_name_status.setText(FolderUtils.getResString(R.string.already_set));
        EventDispatcher.post(new AccountModifyEvent(""));

    }

    /**
     * Builds the dialog on first use, then shows the same instance each time.
     */
    private void showMailNameDialog() {
        if(mailNameDialog==null){
            initMailNameDialog();
        }
        mailNameDialog.show();
    }
    private void showNickNameDialog() {
        if(nicknameDialog == null){
            initNickNameDialog();
        }
        nicknameDialog.show();
    }


    /**
     * Finishing here removes this screen from the back stack, so it is not returned to.
     */
    private void toMainActivity(){
        startActivity(new Intent(MailAddedActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.push_right_in_no_alpha,R.anim.push_right_out_no_alpha);
        finish();
    }

    private void toAddActivity(){
        startActivity(new Intent(MailAddedActivity.this,AddCountActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * System back goes to the main screen instead of the previous activity.
     */
    @Override
    public void onBackPressed() {
        toMainActivity();
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // With a missing uuid or no matching LocalConfig row, the user is sent to the main screen
        // before any field is filled.
        uuid = getIntent().getStringExtra("ACCOUNT_UUID_KEY");
        if(TextUtils.isEmpty(uuid)){
            toMainActivity();
            return;
        }
        localConfig = LitePal.where("uuid = ?",uuid).findFirst(LocalConfig.class);
        if(localConfig == null){
            toMainActivity();
            return;
        }
        String accountName = localConfig.getAccount();
        String nickName = localConfig.getNickName();
        String mailName = localConfig.getMailName();
        tvMailAddress.setText(accountName);
        tvNickName.setText(nickName);
        tvMailName.setText(mailName);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_mail_added);

        View ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tv_mail_name_status = findViewById(R.id.tv_mail_name_status);
        tv_sender_name_status = findViewById(R.id.tv_sender_name_status);

        View rl_nickname = findViewById(R.id.rl_sender_name);
        View rl_mail_name = findViewById(R.id.rl_mail_name);
        rl_nickname.setOnClickListener(this);
        rl_mail_name.setOnClickListener(this);

        View tv_add_account = findViewById(R.id.tv_add_account);
        tv_add_account.setOnClickListener(this);

        tvMailAddress = findViewById(R.id.tv_mail_address);
        tvNickName = findViewById(R.id.tv_sender_name);
        tvMailName = findViewById(R.id.tv_mail_name);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                toMainActivity();
                break;
            case R.id.rl_sender_name:
                showNickNameDialog();
                break;
            case R.id.rl_mail_name:

                showMailNameDialog();

                break;
            case R.id.tv_cancel_sender_name:
                if(nicknameDialog!=null){nicknameDialog.dismiss();}
                break;
            case R.id.tv_cancel_mail_name:
                if(mailNameDialog!=null){mailNameDialog.dismiss();}
                break;
            case R.id.tvConfirmSenderName:
                saveNickName();
                break;
            case R.id.tvConfirmMailName:
                saveMailName();
                break;
            case R.id.tv_add_account:
                toAddActivity();
                break;
        }
    }
}
