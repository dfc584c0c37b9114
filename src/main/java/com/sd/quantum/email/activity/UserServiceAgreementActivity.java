/*
 * Shows the user service agreement in a WebView: initView inflates the layout, wires the back
 * arrow to onBackPressed, and loads the English or the default agreement URL depending on
 * AppVersionUtil.isEnglish.
 */
package com.sd.quantum.email.activity;

import android.webkit.WebView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.manager.UrlManager;

import unnamed.AppVersionUtil;

/**
 * 用户服务协议：显示平台上的页面
 */
public class UserServiceAgreementActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_user_service_agreement);
        findViewById(R.id.iv_agreement_back).setOnClickListener(v -> onBackPressed());
        WebView webView = findViewById(R.id.wv_user_service);
        webView.loadUrl(AppVersionUtil.isEnglish(this) ? UrlManager.SERVICE_AGREEMENT_URL_EN : UrlManager.SERVICE_AGREEMENT_URL);
    }
}
