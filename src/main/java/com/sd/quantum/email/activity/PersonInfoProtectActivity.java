package com.sd.quantum.email.activity;

import android.view.View;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;

/**
 * 个人信息保护协议
 */
public class PersonInfoProtectActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_person_info_protect);
        findViewById(R.id.iv_protect_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
