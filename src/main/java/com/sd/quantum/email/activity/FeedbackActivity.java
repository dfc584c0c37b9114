/*
 * Feedback menu that goes back or opens one of three upload screens from its rows. Each screen is
 * started without extras, so CrashUploadActivity runs in its default crash log mode.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {


    /**
     * 点击事件
     */
    public View.OnClickListener clickListener = v -> handleClick(v);

    /**
     * One handler for the four views registered in initView; any other id does nothing.
     */
    private void handleClick(View clickView) {

        switch (clickView.getId()) {
            case R.id.iv_feedback_back://返回
                onBackPressed();
                break;
            case R.id.rl_crash_upload: //崩溃日志上传
                startActivity(new Intent(this, CrashUploadActivity.class));
                break;
            case R.id.rl_cipher_log_upload://服务器日志
                startActivity(new Intent(this, CipherLogUploadActivity.class));
                break;
            case R.id.rl_suggestion: //意见反馈点击跳转
                startActivity(new Intent(this, SuggestionUploadActivity.class));
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.iv_feedback_back).setOnClickListener(clickListener);
        findViewById(R.id.rl_crash_upload).setOnClickListener(clickListener);//崩溃日志上传
        findViewById(R.id.rl_suggestion).setOnClickListener(clickListener);//意见反馈
        findViewById(R.id.rl_cipher_log_upload).setOnClickListener(clickListener);//服务器日志

    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
    }
}
