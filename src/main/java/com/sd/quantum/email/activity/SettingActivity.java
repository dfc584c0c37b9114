/*
 * Settings menu. initView binds one shared listener to every row, and handleClick maps each view
 * id to the screen it starts. onResume shows the change-gesture row only while a pattern lock is
 * stored. Blacklist and whitelist both open AddBlackListActivity and differ only in the type
 * extra. The two gesture rows both open PatternLockerActivity with GESTURE_TYPE 1, 2 or 3.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import unnamed.AppVersionUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    private View llChangeGesture;

    /**
     * 点击事件
     */
    public View.OnClickListener clickListener = v -> handleClick(v);

    private void handleClick(View clickView) {
        // Declared once outside the switch because several cases build an Intent with extras; the
        // other cases start screens without one.
        Intent intent;
        switch (clickView.getId()) {
            case R.id.iv_setting_back://返回
                onBackPressed();
                break;
            case R.id.ll_to_mine://个人中心
                startActivity(new Intent(this, MineActivity.class));
                break;
            case R.id.ll_account_setting://邮箱账号
                startActivity(new Intent(this, SettingOldActivity.class));
                break;
            case R.id.ll_send_setting://发信设置
                startActivity(new Intent(this, SendSettingActivity.class));
                break;
            case R.id.ll_sync_mail_count://同步邮件数
                startActivity(new Intent(this, MailSyncCountActivity.class));
                break;
            case R.id.ll_theme://主题
                startActivity(new Intent(this, ThemeChangeActivity.class));
                break;
            case R.id.ll_attachment_manage://附件管理
                startActivity(new Intent(this, AttachmentManageActivity.class));
                break;
            case R.id.ll_black_list_setting://黑名单
                intent = new Intent(this, AddBlackListActivity.class);
                // The list screen is told which list to show through type: 1 here, and 2 in the
                // whitelist case below.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_white_list_setting://白名单
                intent = new Intent(this, AddBlackListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.ll_folder_manage://文件夹管理
                startActivity(new Intent(this, FolderManageActivity.class));
                break;
            case R.id.ll_pattern_locker://手势密码：未设置时设置，已设置时关闭
                intent = new Intent(this, PatternLockerActivity.class);
                // The mode is chosen at click time from the stored pattern: 2 when one exists, 1
                // when none is set.
                intent.putExtra("GESTURE_TYPE", hasPattern() ? 2 : 1);
                startActivity(intent);
                break;
            case R.id.ll_change_gesture://修改手势密码
                intent = new Intent(this, PatternLockerActivity.class);
                // Mode 3 can only be reached while this row is visible, and onResume shows the row
                // only when a pattern is stored.
                intent.putExtra("GESTURE_TYPE", 3);
                startActivity(intent);
                break;
            case R.id.ll_feedback://意见反馈
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    private boolean hasPattern() {
        // A pattern counts as set only when the stored value is non-empty; both null and "" mean
        // none.
        return !TextUtils.isEmpty(SharePreferenceUtil.getPatternLock(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_setting_back).setOnClickListener(clickListener);
        findViewById(R.id.ll_to_mine).setOnClickListener(clickListener);
        findViewById(R.id.ll_account_setting).setOnClickListener(clickListener);
        findViewById(R.id.ll_send_setting).setOnClickListener(clickListener);
        findViewById(R.id.ll_sync_mail_count).setOnClickListener(clickListener);
        findViewById(R.id.ll_theme).setOnClickListener(clickListener);
        findViewById(R.id.ll_attachment_manage).setOnClickListener(clickListener);
        findViewById(R.id.ll_black_list_setting).setOnClickListener(clickListener);
        findViewById(R.id.ll_white_list_setting).setOnClickListener(clickListener);
        findViewById(R.id.ll_folder_manage).setOnClickListener(clickListener);
        findViewById(R.id.ll_pattern_locker).setOnClickListener(clickListener);
        // Kept in a field because onResume changes its visibility after initView.
        llChangeGesture = findViewById(R.id.ll_change_gesture);
        llChangeGesture.setOnClickListener(clickListener);
        findViewById(R.id.ll_feedback).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.tv_version)).setText(AppVersionUtil.getVersionName(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //已设置手势密码时才可修改
        llChangeGesture.setVisibility(hasPattern() ? View.VISIBLE : View.GONE);
    }
}
