/*
 * Contact list screen with keyword search. onDeferredInit reads the mode from the Intent, attaches
 * a ContactAdapter and loads contacts through the ContactLoader singleton on a background
 * executor. It reloads on every keyword change and on each ContactSaveEvent. In selection mode
 * (activityType 1), a tapped row is returned to the caller together with the send type; otherwise
 * the row opens ContactDetailActivity. Both load paths post the result back to the UI thread
 * before touching the adapter.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.contact.ContactLoader;
import com.sd.quantum.email.contact.LocalContactSort;
import com.sd.quantum.email.event.ContactSaveEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ContactAdapter;
import unnamed.SimpleTextWatcher;

/**
 * 通讯录：按昵称排序的联系人列表，可搜索；
 * activityType 为 1 时用于选择联系人，点击后带回所选联系人
 */
public class ContactActivity extends BaseActivity {

    private ImageView ivContactBack;
    private ImageView ivContactAdd;
    private EditText etContactKeyword;
    private ListView contactList;

    private ContactAdapter contactAdapter;
    private ContactLoader contactLoader;

    //页面类型：1 为选择联系人
    private int activityType;
    private int sendType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_contact);
        ivContactBack = findViewById(R.id.iv_contact_back);
        ivContactAdd = findViewById(R.id.iv_contact_add);
        etContactKeyword = findViewById(R.id.et_contact_keyword);
        contactList = findViewById(R.id.contact_list);

        ivContactBack.setOnClickListener(this);
        ivContactAdd.setOnClickListener(this);
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        Intent intent = getIntent();
        // Absent extras default to 0, which means browse mode; only 1 switches to selection.
        activityType = intent.getIntExtra("activityType", 0);
        sendType = intent.getIntExtra("SEND_TYPE", 0);

        contactAdapter = new ContactAdapter(this, new ArrayList<>(), true);
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter holds LocalContactSort items, which is what
                // loadList supplies.
                LocalContactSort contactSort = (LocalContactSort) contactAdapter.getItem(position);
                if (activityType == 1) {
                    //选择联系人：带回所选联系人
                    Intent data = new Intent();
                    data.putExtra("SEND_TYPE", sendType);
                    // The whole localContact object is returned under contactData, next to the
                    // SEND_TYPE taken from the launching Intent.
                    data.putExtra("contactData", contactSort.localContact);
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
                Intent intent = new Intent(ContactActivity.this, ContactDetailActivity.class);
                intent.putExtra("ADDRESS_KEY", contactSort.address);
                intent.putExtra("CONTACT_UUID_KEY", contactSort.uuid);
                startActivity(intent);
            }
        });

        // This is assigned before the first loadList and before the text watcher is attached,
        // because both read contactLoader. onMessageEvent returns early while it is still null.
        contactLoader = ContactLoader.getInstance();
        loadList("");

        etContactKeyword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so "  ann " searches for "ann", and a box holding only
                // spaces loads the same as an empty keyword.
                loadList(s == null ? "" : s.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contact_back:
                finish();
                break;
            case R.id.iv_contact_add:
                //新建联系人
                Intent intent = new Intent(this, AddContactActivity.class);
                intent.putExtra("CONTACT_OPERATE_TYPE", "CONTACT_TYPE_EMPTY");
                startActivity(intent);
                break;
        }
    }

    //后台按关键字加载并排序
    private void loadList(String keyword) {
        // resetExecutor is called for each load. contactLoader.load runs off the main thread, and
        // only setData is posted back to the UI thread.
        resetExecutor().execute(() -> {
            List<LocalContactSort> list = contactLoader.load(keyword);
            runOnUiThread(() -> contactAdapter.setData(list));
        });
    }

    //联系人新增、修改或删除后刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactSaveEvent event) {
        // An event can arrive before onDeferredInit has created the loader; in that case nothing
        // is refreshed.
        if (contactLoader == null) {
            return;
        }
        // The current keyword is read on the main thread before switching to the executor, so the
        // refreshed list keeps the active filter.
        String keyword = etContactKeyword.getText().toString().trim();
        resetExecutor().execute(() -> {
            // refreshCache and load run in this order within the same background task.
            contactLoader.refreshCache();
            List<LocalContactSort> list = contactLoader.load(keyword);
            runOnUiThread(() -> contactAdapter.setData(list));
        });
    }
}
