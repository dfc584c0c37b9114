/*
 * Shows one blacklist or whitelist entry and lets the user remove it. onDeferredInit reads the
 * entry's uuid, list type, send type, nickname and address from the launching Intent and picks the
 * title and button texts by type. The remove button deletes the matching LocalBlackAndWhiteList
 * rows and returns the uuid and send type as the result. remove reads the fields that
 * onDeferredInit sets, so it relies on that method having run first.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.table.LocalBlackAndWhiteList;

import org.litepal.LitePal;

/**
 * 黑白名单详情：显示地址和昵称，可从名单中移除
 */
public class BlackWhiteListDetailActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvNickName;
    private TextView tvAddress;
    private TextView tvRemove;

    private String uuid;
    //1 黑名单  2 白名单
    private int type;
    private int sendType;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_black_white_list_detail);
        tvTitle = findViewById(R.id.tv_black_white_list_title);
        tvNickName = findViewById(R.id.tv_black_mail_nickname);
        tvAddress = findViewById(R.id.tv_black_mail_address);
        tvRemove = findViewById(R.id.tv_remove);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvRemove.setOnClickListener(this);
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        Intent intent = getIntent();
        uuid = intent.getStringExtra("CONTACT_UUID_KEY");
        // A missing ACTIVITY_TYPE extra defaults to 1, so the entry is shown as blacklist; any
        // value other than 1 shows the whitelist texts.
        type = intent.getIntExtra("ACTIVITY_TYPE", 1);
        sendType = intent.getIntExtra("SEND_TYPE", 0);
        tvNickName.setText(intent.getStringExtra("NICK_NAME"));
        tvAddress.setText(intent.getStringExtra("ADDRESS_KEY"));
        if (type == 1) {
            tvTitle.setText(R.string.black_list);
            tvRemove.setText(R.string.remove_from_blacklist);
        } else {
            tvTitle.setText(R.string.white_list);
            tvRemove.setText(R.string.remove_from_white_list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_remove:
                remove();
                break;
        }
    }

    /**
     * 从名单中移除，并把移除的 uuid 返回给名单页
     */
    private void remove() {
        // The delete matches on both uuid and type, with the type passed as a string such as "2",
        // so the same uuid in the other list is kept. Zero matching rows is not treated as an
        // error.
        LitePal.deleteAll(LocalBlackAndWhiteList.class, "uuid = ? and type = ?", uuid, type + "");
        Intent data = new Intent();
        // SEND_TYPE is passed back unchanged from the launching Intent, and is 0 if that extra was
        // absent.
        data.putExtra("SEND_TYPE", sendType);
        data.putExtra("uuid", uuid);
        setResult(RESULT_OK, data);
        finish();
    }
}
