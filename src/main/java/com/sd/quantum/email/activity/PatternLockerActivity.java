/*
 * Runs one of four gesture flows chosen by the GESTURE_TYPE extra: 0 ignores input, 1 sets a new
 * pattern, 2 removes the stored one and 3 changes it. Each drawn pattern arrives in the
 * PatternLocker callback as a list of point codes. getPattern joins the list into a string, which
 * is compared with the first entry or with the pattern in SharePreferenceUtil. Removing and
 * changing allow five wrong tries, counted together in leftCount, before the screen closes. A
 * successful set or remove shows a tip and closes the screen through finishOperate.
 */
package com.sd.quantum.email.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.PatternLocker;
import com.sd.quantum.email.widget.PatternLockerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppVersionUtil;
import unnamed.TipUtil;

/**
 * 
 * 手势密码的设置、修改与移除
 *
 */
public class PatternLockerActivity extends BaseActivity {

	private PatternLocker setter;
	private PatternLockerIndicator indicator;
	/**
	 * Holds the first entry in set mode. While it is empty, the next accepted pattern becomes the
	 * first entry, and a matching second entry saves it.
	 */
	private String firstPattern = "";
	private int operateType = 0;// 0 input 1 set 2 remove 3 edit
	private TextView tvMsgInfo;
	private int leftCount = 5;
	public Timer timer;
	public TimerTask timerTask;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_pattern_locker);
		operateType = getIntent().getIntExtra(
				"GESTURE_TYPE",
				0);
		findViewById(R.id.iv_pattern_back).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		setter = findViewById(R.id.pattern_setter);
		indicator = findViewById(R.id.pattern_lock_indicator_view);
		tvMsgInfo = findViewById(R.id.tv_msg_info);
		setter.setPatternListener(new PatternLocker.PatternListener() {
			
			@Override
			public void onPatternResult(boolean success, String msgInfo,
					List<Integer> patternCodeList) {
				if (operateType == 0)
					return;
				// Once all five tries are used, any later input in remove or change mode is
				// ignored, even if the screen has not closed yet.
				if ((operateType == 2 || operateType == 3) && leftCount <= 0)
					return;
				if (!success) {
					// A rejected drawing clears the indicator and shows the locker's own message
					// in red.
					indicator.setPoints(new ArrayList<Integer>());
					tvMsgInfo.setText(msgInfo);
					tvMsgInfo.setTextColor(Color.RED);
				} else {
					indicator.setPoints(patternCodeList);
					String pattern = getPattern(patternCodeList);
					if (operateType == 1) {
						if (TextUtils.isEmpty(firstPattern)) {
							firstPattern = pattern;
							tvMsgInfo
									.setText(getResources().getString(R.string.setting_gesture_tip_two));
							tvMsgInfo.setTextColor(Color.BLACK);
							setter.clearPattern();
						} else {
							// On a mismatch firstPattern is kept, so only the confirming entry
							// must be redrawn, and mismatches here use up no tries.
							if (!firstPattern.equals(pattern)) {
								tvMsgInfo
										.setText(getResources().getString(
												R.string.setting_gesture_tip_three));

								tvMsgInfo.setTextColor(Color.RED);
								setter.clearPattern();
							} else {
								tvMsgInfo.setText(getResources().getString(
										R.string.login_platform_tip_six));
								tvMsgInfo.setTextColor(Color.BLACK);
								SharePreferenceUtil.setPatternLock(
										PatternLockerActivity.this,
										firstPattern);
								finishOperate(getResources().getString(
										R.string.login_platform_tip_six));
							}
						}
					} else if (operateType == 2
							|| operateType == 3) {
						if (!pattern.equals(SharePreferenceUtil
								.getPatternLock(PatternLockerActivity.this))) {
							leftCount--;
							if (AppVersionUtil
									.isEnglish(PatternLockerActivity.this)) {
								tvMsgInfo
										.setText("The password is incorrect. The remaining times are "
												+ leftCount);
							}
							else {
								tvMsgInfo
								.setText("密码错误，剩余次数" + leftCount + "次");
							}
							tvMsgInfo.setTextColor(Color.RED);
							setter.clearPattern();
							if (leftCount <= 0) {
								PatternLockerActivity.this.finish();
							}
						} else {
							// Remove stores an empty string. Change switches to set mode, and
							// because firstPattern is still empty, the next pattern becomes the
							// new first entry.
							if (operateType == 2) {
								SharePreferenceUtil.setPatternLock(
										PatternLockerActivity.this, "");
								finishOperate(getResources().getString(
										R.string.setting_gesture_tip_four));
							} else {
								operateType = 1;
								tvMsgInfo
										.setText(getResources().getString(R.string.setting_gesture_tip_five));
								tvMsgInfo.setTextColor(Color.BLACK);
								indicator.setPoints(new ArrayList<Integer>());
								setter.clearPattern();
							}
						}
					}
				}
			}
		});
	}

	/**
	 *  提示后延时关闭界面
	 */
	private void finishOperate(String tipInfo) {
		TipUtil.show(PatternLockerActivity.this, indicator, tipInfo, 2000);
		
		// The 2100 ms delay is 100 ms longer than the tip's 2000 ms. TimerTask runs on the Timer's
		// own thread, so finish is posted back to the UI thread.
		timer = new Timer();
		timerTask = new TimerTask() {
			
			public void run() {
				runOnUiThread(new Runnable() {
					
					public void run() {
						PatternLockerActivity.this.finish();
					}
				});
			}
		};
		timer.schedule(timerTask, 2100);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * list 转 String
	 */
	private String getPattern(List<Integer> patternCodeList) {
		String pattern = "";
		// Codes are joined with no separator: [1, 5, 9] becomes "159", and an empty list gives an
		// empty string.
		for (int index = 0; index < patternCodeList.size(); index++) {
			pattern += String.valueOf(patternCodeList.get(index));
		}
		return pattern;
	}
}
