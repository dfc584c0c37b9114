/*
 * Lets the user pick one of six colour themes and turn following the system dark mode on or off.
 * initView restores the saved theme key and current theme colour, and checks the matching box. A
 * tap clears all boxes, checks the tapped one and calls changeTheme. changeTheme saves the key and
 * starts AntiSplashActivity with the old and new colours, and 500 ms later every activity in
 * ActivityStack is recreated. The dark-mode switch saves its state and applies the night mode at
 * once.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.sd.quantum.email.ActivityStack;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.Switch;
import com.sd.quantum.email.widget.ThemeCheckBox;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ThemeColorUtil;

/**
 * 主题设置界面
 */
public class ThemeChangeActivity extends BaseActivity {

    private LinearLayout colorLayout;
    private ThemeCheckBox orgTheme;
    private ThemeCheckBox blueTheme;
    private ThemeCheckBox blackTheme;
    private ThemeCheckBox orangeTheme;
    private ThemeCheckBox greenTheme;
    private ThemeCheckBox purpleTheme;
    private Switch swFollowSystemDark;

    /**
     * Cleared by the first accepted theme change and not set back anywhere in this class; a
     * recreated instance starts with it true again.
     */
    private boolean canStart = true;
    /**
     * Saved theme key; changeTheme compares against it to ignore a tap on the current theme.
     */
    private String theme = "";
    /**
     * Sent as the animation's start colour; initView replaces this default with the value from
     * ThemeColorUtil.
     */
    private int startColor = -2678498;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_theme_change);
        colorLayout = findViewById(R.id.color_layout);
        findViewById(R.id.iv_return).setOnClickListener(themeClickListener);
        orgTheme = findViewById(R.id.org_theme);
        blueTheme = findViewById(R.id.blue_theme);
        blackTheme = findViewById(R.id.black_theme);
        orangeTheme = findViewById(R.id.orange_theme);
        greenTheme = findViewById(R.id.green_theme);
        purpleTheme = findViewById(R.id.purple_theme);
        swFollowSystemDark = findViewById(R.id.sw_follow_system_dark);
        //注册点击事件
        orgTheme.setOnClickListener(themeClickListener);
        blueTheme.setOnClickListener(themeClickListener);
        blackTheme.setOnClickListener(themeClickListener);
        orangeTheme.setOnClickListener(themeClickListener);
        greenTheme.setOnClickListener(themeClickListener);
        purpleTheme.setOnClickListener(themeClickListener);
        theme = SharePreferenceUtil.getShowTheme(this);
        startColor = ThemeColorUtil.getThemeColor(this);
        // A stored key outside the six cases leaves every box unchecked.
        switch (theme) {
            case "ORG":
                orgTheme.setChecked(true);
                break;
            case "BLUE":
                blueTheme.setChecked(true);
                break;
            case "BLACK":
                blackTheme.setChecked(true);
                break;
            case "ORANGE":
                orangeTheme.setChecked(true);
                break;
            case "GREEN":
                greenTheme.setChecked(true);
                break;
            case "PURPLE":
                purpleTheme.setChecked(true);
                break;
        }

        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger the listener.
        swFollowSystemDark.setChecked(SharePreferenceUtil.getFollowSystemDarkMode(this));
        swFollowSystemDark.setOnCheckedChangeListener(new Switch.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch s, boolean isChecked) {
                SharePreferenceUtil.setFollowSystemDarkMode(ThemeChangeActivity.this, isChecked);
                // Checked follows the system night setting; unchecked forces the light mode.
                if (isChecked) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }
        });
    }

    /**
     * Applies a theme key; the same-theme check comes before canStart is cleared, so tapping the
     * current theme does not use up the change.
     */
    private void changeTheme(String mode) {
        if (!canStart) {//一次只能开启一个
            return;
        }
        if (theme.equals(mode)) {
            return;
        }
        canStart = false;
        // This fallback colour remains only for a key outside the six cases.
        int result = -2678498;
        switch (mode) {
            case "ORG":
                result = getResources().getColor(R.color.color_base_theme_org);
                break;
            case "BLUE":
                result = getResources().getColor(R.color.color_theme_blue);
                break;
            case "BLACK":
                result = getResources().getColor(R.color.color_theme_black);
                break;
            case "ORANGE":
                result = getResources().getColor(R.color.color_theme_orange);
                break;
            case "GREEN":
                result = getResources().getColor(R.color.color_theme_green);
                break;
            case "PURPLE":
                result = getResources().getColor(R.color.color_theme_purple);
                break;

        }

        // The key is saved before the transition starts, so the activities recreated afterwards
        // read the new theme.
        SharePreferenceUtil.setShowTheme(this, mode);
        startSplashActivity(result);


    }

    /**
     * The tapped box is checked before changeTheme runs, so its checked state moves even when
     * changeTheme returns early.
     */
    public View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_return:
                    onBackPressed();
                    break;
                case R.id.org_theme:
                    clearColorStatus();
                    orgTheme.setChecked(true);
                    changeTheme("ORG");
                    break;
                case R.id.blue_theme:
                    clearColorStatus();
                    blueTheme.setChecked(true);
                    changeTheme("BLUE");
                    break;
                case R.id.black_theme:
                    clearColorStatus();
                    blackTheme.setChecked(true);
                    changeTheme("BLACK");
                    break;
                case R.id.orange_theme:
                    clearColorStatus();
                    orangeTheme.setChecked(true);
                    changeTheme("ORANGE");
                    break;
                case R.id.green_theme:
                    clearColorStatus();
                    greenTheme.setChecked(true);
                    changeTheme("GREEN");
                    break;
                case R.id.purple_theme:
                    clearColorStatus();
                    purpleTheme.setChecked(true);
                    changeTheme("PURPLE");
                    break;
            }
        }
    };

    /**
     * 清除状态
     */
    private void clearColorStatus() {
        orgTheme.setChecked(false);
        blueTheme.setChecked(false);
        blackTheme.setChecked(false);
        orangeTheme.setChecked(false);
        greenTheme.setChecked(false);
        purpleTheme.setChecked(false);
    }

    /**
     * 系统当前是否为深色模式
     */
    private boolean isNightMode() {
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * start theme change anim
     */
    private void startSplashActivity(int color) {
        Intent intent = new Intent(this, AntiSplashActivity.class);
        //传递两个颜色一个表示开始颜色 一个表示结束颜色
        intent.putExtra("startColor", startColor);
        intent.putExtra("endColor", color);
        startActivity(intent);
        // Called right after startActivity so that this launch uses the custom enter and hold
        // animations.
        overridePendingTransition(R.anim.act_enter, R.anim.act_hold);

        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so recreation is posted back to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.recreateAll();
                    }
                });
            }
        };
        // The 500 ms delay lets the transition activity start before all activities are recreated.
        timer.schedule(timerTask, 500);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
