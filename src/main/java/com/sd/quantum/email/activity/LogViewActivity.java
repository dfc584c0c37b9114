/*
 * Shows a text file whose path comes from the LOG_PATH extra; onDeferredInit reads the file line
 * by line into one string and puts it in a TextView.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 查看日志文件内容（LOG_PATH：日志文件路径）
 */
public class LogViewActivity extends BaseActivity {

    private TextView tvLog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_log_view);
        findViewById(R.id.iv_log_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvLog = findViewById(R.id.tv_log);
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        String logPath = getIntent().getStringExtra("LOG_PATH");
        StringBuilder text = new StringBuilder();
        // try-with-resources closes the reader even when reading fails. Each line gets a '\n'
        // appended, so a three-line file is shown with a trailing newline.
        try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        tvLog.setText(text);
    }
}
