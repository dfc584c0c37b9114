/*
 * Shows the personal information protection policy in a WebView. It loads the English URL from
 * UrlManager when AppVersionUtil reports English and the default URL otherwise, and the back view
 * calls onBackPressed.
 */
package com.sd.quantum.email.activity;

import android.webkit.WebView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.manager.UrlManager;

import unnamed.AppVersionUtil;

/**
 * 个人信息保护协议：显示平台上的页面
 */
public class PersonInfoProtectActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_person_info_protect);
        findViewById(R.id.iv_protect_back).setOnClickListener(v -> onBackPressed());
        WebView webView = findViewById(R.id.wv_person_info_protect);
        webView.loadUrl(AppVersionUtil.isEnglish(this) ? UrlManager.PROTECTION_POLICY_URL_EN : UrlManager.PROTECTION_POLICY_URL);
    }
}
