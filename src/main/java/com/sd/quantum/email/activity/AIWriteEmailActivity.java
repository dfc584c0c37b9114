/*
 * Screen for editing an AI-generated draft. initView fills the body and subject from the
 * originalContent and selectSub extras. Back finishes without a result, and apply returns both
 * texts with RESULT_OK.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;

/**
 * AI 写邮件：编辑 AI 生成的正文和主题，应用后以 AI_CONTENT、AI_SUBJECT 返回写邮件页
 */
public class AIWriteEmailActivity extends BaseActivity {
    private EditText etSubject, etResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here so it exists when BaseActivity.onPostCreate later calls initView.
        setContentView(R.layout.activity_ai_write_email);
    }

    @Override
    public void initView() {
        super.initView();
        ImageView ivBack = findViewById(R.id.iv_ai_write_back);
        etSubject = findViewById(R.id.et_ai_email_sub);
        etResult = findViewById(R.id.et_ai_result);
        TextView tvApply = findViewById(R.id.tv_ai_write_send);
        // A missing extra gives null, which setText shows as empty text.
        etResult.setText(getIntent().getStringExtra("originalContent"));
        etSubject.setText(getIntent().getStringExtra("selectSub"));
        ivBack.setOnClickListener(v -> finish());
        tvApply.setOnClickListener(v -> {
            Intent data = new Intent();
            // 正文按 html 写入编辑器
            data.putExtra("AI_CONTENT", etResult.getText().toString().replaceAll("\n", "<br>"));
            // The subject is trimmed; the body is not.
            data.putExtra("AI_SUBJECT", etSubject.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
