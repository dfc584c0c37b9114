package com.sd.quantum.email.activity;

import android.view.View;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;

/**
 * 用户服务协议
 */
public class UserServiceAgreementActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_user_service_agreement);
        findViewById(R.id.iv_agreement_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
