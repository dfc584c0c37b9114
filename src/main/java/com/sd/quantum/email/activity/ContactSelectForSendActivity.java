/*
 * Lets the user pick contacts for a message and returns them to the caller. The list loads off the
 * calling code path: loadSortList queues a LoadSortListTask, which hands a LoadSortListRunnable to
 * the executor, which asks contactLoader for matches and posts them back through
 * ApplySortListRunnable into contactAdapter. Each search edit and each contact-save event starts
 * such a load. onDeferredInit must set contactLoader and contactAdapter before any load runs,
 * since the background steps read both from this activity.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.ContactSelectForSendAdapter;
import com.sd.quantum.email.contact.ContactLoader;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.contact.LocalContactSort;
import com.sd.quantum.email.event.ContactSaveEvent;
import com.sd.quantum.email.model.ContactItem;
import com.sd.quantum.email.table.LocalContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SimpleTextWatcher;

/**
 * 选择联系人;
 * </p>
 */

public class ContactSelectForSendActivity extends BaseActivity {
    private TextView tvSelectCancel;
    private TextView tvSelectConfirm;
    private ListView accountListView;
    private EditText searchInput;

    public ContactLoader contactLoader;
    private List<LocalContact> dbList;
    private List<LocalContactSort> sortList;

    //联系人选择类型
    private int sendType = 1;

    /**
     * Re-reads all contacts from the database and wraps each in a LocalContactSort; the visible
     * list itself comes from contactLoader.
     */
    private void syncQueryList() {
        dbList = ContactUtil.queryAll();

        sortList = new ArrayList<>();
        for (LocalContact contact : dbList) {
            LocalContactSort contactSort = new LocalContactSort(contact);
            sortList.add(contactSort);
        }
    }

    /**
     * Each call queues a separate load on the executor returned by BaseActivity.resetExecutor(),
     * and each result is applied to the adapter when that load finishes.
     */
    private void loadSortList(String keyword) {
        resetExecutor().execute(new LoadSortListTask(this, keyword));
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();

        Intent intent = getIntent();
        // Addresses the caller has already chosen, passed to the adapter; this is null when the
        // extra is absent.
        List contacts = (List) intent.getSerializableExtra("CONTACT_ADDRESS_LIST");
        // A missing SEND_TYPE becomes 0, and with 0 the confirm button returns no result.
        sendType = intent.getIntExtra("SEND_TYPE", 0);

        contactAdapter = new ContactSelectForSendAdapter(ContactSelectForSendActivity.this, new ArrayList<LocalContactSort>(), true, contacts);
        accountListView.setAdapter(contactAdapter);

        contactLoader = ContactLoader.getInstance();
        loadSortList("");

        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    loadSortList("");
                    return;
                }
                // The search uses trimmed text, so "  bob " searches "bob" and whitespace alone
                // shows the full list.
                String keyword = s.toString().trim();
                loadSortList(keyword);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_contact_select_for_send);
        accountListView = findViewById(R.id.lv);
        tvSelectCancel = findViewById(R.id.tv_select_cancel);
        tvSelectConfirm = findViewById(R.id.tv_select_confirm);
        searchInput = findViewById(R.id.et_search);

        tvSelectCancel.setOnClickListener(clickListener);
        tvSelectConfirm.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 取消选择，确认选择
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_select_cancel:
                    finish();
                    // finish() has already been called, so a failing transition override is
                    // ignored and cannot keep the screen open.
                    try {
                        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                    } catch (Exception e) {

                    }
                    break;
                case R.id.tv_select_confirm:
                    // Only send types 1 to 3 set a result; for any other type finish() leaves the
                    // caller with RESULT_CANCELED.
                    if (sendType == 1
                            || sendType == 2
                            || sendType == 3) {

                        List<ContactItem> list = contactAdapter.getSelectedContacts();
                        //当联系人昵称为空时,设置为邮箱地址
                        if (list != null && list.size() > 0) {
                            // Empty nicknames are filled with the address in the selected items
                            // themselves before they are returned.
                            for (ContactItem contactItem : list) {
                                if (TextUtils.isEmpty(contactItem.nickname)) {
                                    contactItem.nickname = contactItem.address;
                                }
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("SELECT_CONTACT_LIST", (Serializable) list);
                        intent.putExtra("SEND_TYPE", sendType);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    try {
                        overridePendingTransition(R.anim.bottom_out, R.anim.bottom_in);
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    };

    private ContactSelectForSendAdapter contactAdapter;

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ContactSaveEvent event) {
        // After a contact is saved, the local copy is refreshed and the search is cleared. setText
        // also passes through the text watcher, which queues its own empty-keyword load.
        syncQueryList();
        searchInput.setText("");
        loadSortList("");
    }

    /**
     * Static accessor that lets ApplySortListRunnable reach the private adapter.
     */
    public static ContactSelectForSendAdapter getContactAdapter(ContactSelectForSendActivity activity) {
        return activity.contactAdapter;
    }
}
