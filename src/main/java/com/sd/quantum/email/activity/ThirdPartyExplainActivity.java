/*
 * Shows the third-party mailbox setup guide as a web page. initView hides the native scroll view,
 * adds a WebView created at runtime inside the layout's WebView, configures it, and loads the
 * English or default guide URL depending on the app language.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.manager.UrlManager;

import unnamed.AppVersionUtil;

public class ThirdPartyExplainActivity extends BaseActivity {

    /**
     * Assigned in initView from the layout.
     */
    public LinearLayout contentLayout;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_third_party_explain);
        findViewById(R.id.iv_return_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        contentLayout = findViewById(R.id.content_layout);
        NestedScrollView vScrollView = findViewById(R.id.vScrollView);
        WebView mWebView = findViewById(R.id.mWebView);
        TextView mDomainTv = findViewById(R.id.mDomainTv);
        TextView mImapTv = findViewById(R.id.mImapTv);
        TextView mSmtpTv = findViewById(R.id.mSmtpTv);

        TextView mImap1Tv = findViewById(R.id.mImap1Tv);
        TextView mImap2Tv = findViewById(R.id.mImap2Tv);
        TextView mImap3Tv = findViewById(R.id.mImap3Tv);
        TextView mImap4Tv = findViewById(R.id.mImap4Tv);

        TextView mSmtp1Tv = findViewById(R.id.mSmtp1Tv);
        ImageView ivQQ = findViewById(R.id.iv_qq);
        // The native scroll content is hidden and the web view shown, so the page replaces the
        // layout's own text.
        vScrollView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        // WebView is a ViewGroup, so the runtime WebView can be added as a child of the layout's
        // WebView, and the page loads in that child.
        WebView webView = new WebView(this);
        mWebView.addView(webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so that the guide page can run its scripts.
        webSettings.setJavaScriptEnabled(true);
        //调整图片至适合webView的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        // A cached copy is used even when expired, and the network is contacted only when no
        // cached copy exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");


        // The app language chooses between the English URL and the default URL.
        if (AppVersionUtil.isEnglish(this)) {
            webView.loadUrl(UrlManager.AUTHORIZATION_CODE_URL_EN);//显示三方邮箱配置流程
        } else {
            webView.loadUrl(UrlManager.AUTHORIZATION_CODE_URL);//显示三方邮箱配置流程
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
