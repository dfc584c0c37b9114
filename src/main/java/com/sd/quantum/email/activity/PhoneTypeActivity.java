/*
 * Lists device details from AppVersionUtil.getPhoneInfo, one per line, followed by the signed-in
 * account, all in a single text view with a back button.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import unnamed.AppVersionUtil;

/**
 * 
 * app 手机型号展示
 *
 */

public class PhoneTypeActivity extends BaseActivity {
	public TextView infoText;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_phone_type);
		findViewById((R.id.iv_phone_info_back)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		infoText = findViewById(R.id.tv_base_info);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDeferredInit() {
		super.onDeferredInit();
		// append adds to any text already in the view. Each entry ends with a line break, and the
		// account line comes last with no trailing break.
		for (String itr : AppVersionUtil.getPhoneInfo()) {
			infoText.append(itr);
			infoText.append("\n");
		}
		infoText.append(getResources().getString(R.string.setting_upload_current_account)
				+ ":" + SharePreferenceUtil.getUserAccount(this));
	}
}
