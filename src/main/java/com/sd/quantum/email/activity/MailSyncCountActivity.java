/*
 * Lets the user choose how many mails to sync with a point bar. Each value change is saved to
 * preferences, passed to UIDHandler and shown in a label with the 封 suffix. onDeferredInit later
 * loads the saved count back into the bar and the label, so it needs initView to have already
 * looked up both views.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.kit.UIDHandler;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.PointBar;

/**
 * 
 * 邮件同步条 
 *
 */
public class MailSyncCountActivity extends BaseActivity {

	public PointBar pointBar;
	public TextView tvCount;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_mail_sync_count);
		findViewById(R.id.iv_sync_count_back).setOnClickListener(clickListener);
		pointBar = findViewById(R.id.pointBar);
		tvCount = findViewById(R.id.tv_count);
		// The count is saved and passed to UIDHandler.setLoadCount on every change, so the stored
		// value and the value in use stay the same.
		pointBar.setListener(new PointBar.ValueChangeListener() {
			
			@Override
			public void onValueChanged(int value) {
				SharePreferenceUtil.setMailLoadCount(MailSyncCountActivity.this, value);
				UIDHandler.setLoadCount(value);
				tvCount.setText(value+"封");
				
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sync_count_back:
			MailSyncCountActivity.this.onBackPressed();
			break;
		default:
			break;
		}
		}
	};

	@Override
	public void onDeferredInit() {
		super.onDeferredInit();
		int loadCount = SharePreferenceUtil.getMailLoadCount(this);
		pointBar.setValue(loadCount);
		tvCount.setText(loadCount+"封");
	}
}
