/*
 * Checks a drawn gesture against the one stored by SharePreferenceUtil and opens MainActivity on a
 * match. Each wrong pattern uses one of five tries and shows the remaining count in English or
 * Chinese; when none are left the screen finishes. The forget button only closes this screen.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.MainActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.PatternLocker;

import java.util.List;

import unnamed.AppVersionUtil;

/**
 * 
 *	手势密码验证，通过后进入主界面
 *
 */
public class PatternVerifyActivity extends BaseActivity {

	private PatternLocker setter;
	private TextView tvMsgInfo;
	private int leftCount = 5;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_pattern_verify);
		setter = findViewById(R.id.pattern_setter);
		tvMsgInfo = findViewById(R.id.tv_msg_info);
		findViewById(R.id.btn_forget).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PatternVerifyActivity.this.finish();
						
					}
				});
		setter.setPatternListener(new PatternLocker.PatternListener() {
			
			@Override
			public void onPatternResult(boolean success, String msgInfo,
					List<Integer> patternCodeList) {
				// Ignores callbacks that arrive after the last try but before finish takes effect.
				if (leftCount <= 0) {
					return;
				}
				if (!success) {
					tvMsgInfo.setText(msgInfo);
					tvMsgInfo.setTextColor(Color.RED);
				} else {
					String pattern = getPattern(patternCodeList);
					if (!pattern.equals(SharePreferenceUtil
							.getPatternLock(PatternVerifyActivity.this))) {
						// Counting down from 5, the fifth mismatch shows 0 remaining and finishes
						// the screen.
						leftCount--;
						if (AppVersionUtil
								.isEnglish(PatternVerifyActivity.this)) {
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
							PatternVerifyActivity.this.finish();
						}
					} else {
						// MainActivity starts with the custom enter and exit animations, and then
						// this screen finishes so that back does not return to the lock.
						PatternVerifyActivity.this.startActivity(new Intent(
								PatternVerifyActivity.this,
								MainActivity.class));
						PatternVerifyActivity.this.overridePendingTransition(
								R.anim.activity_enter,
								R.anim.activity_exit);
						PatternVerifyActivity.this.finish();
					}
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * list 转 String
	 */
	private String getPattern(List<Integer> patternCodeList) {
		// Joins codes the same way as the setter screen, so [2, 4, 6] becomes "246" and both sides
		// compare equal strings.
		String pattern = "";
		for (int index = 0; index < patternCodeList.size(); index++) {
			pattern += String.valueOf(patternCodeList.get(index));
		}
		return pattern;
	}
}
