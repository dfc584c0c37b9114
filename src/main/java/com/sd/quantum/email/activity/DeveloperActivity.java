/*
 * Shows the crash report recipient addresses from the crash_sendto array, the same array
 * CrashUploadActivity mails to, joined in one text view with two spaces after each.
 * CrashUploadActivity's tip text links here.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;

public class DeveloperActivity extends BaseActivity {
    public TextView logTextView;

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // logTextView must have been found in initView before this runs.
        String[] developerArray = getResources().getStringArray(R.array.crash_sendto);
        for (String d : developerArray) {
            logTextView.append(d);
            logTextView.append("  ");
        }


    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_developersurface);
        findViewById(R.id.iv_back_developer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        logTextView = findViewById(R.id.tv_my_developer);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
