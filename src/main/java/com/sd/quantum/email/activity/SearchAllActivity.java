/*
 * Searches local contacts and mail messages for the typed keyword, filtered by one of five tabs.
 * Each text change or tab click calls search. A blank keyword clears both lists and shows the
 * empty placeholder; any other keyword is handed as a SearchTask to the executor from
 * BaseActivity.resetExecutor. The task fills showContactList (tab 0 only) and messageList, then
 * posts a SearchResultUpdater that reads those fields and shows either the result lists or the
 * no-results placeholder. The type field, the two expand flags and the section arrows are shared
 * state that the click handlers and the tab listener change.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.SearchAllTitleAdapter;
import com.sd.quantum.email.adapter.SimpleMsgAdapter;
import com.sd.quantum.email.bean.SearchAllTitleBean;
import com.sd.quantum.email.contact.ContactLoader;
import com.sd.quantum.email.contact.LocalContactSort;
import com.sd.quantum.email.model.MsgItem;
import com.sd.quantum.email.table.LocalContact;
import com.sd.quantum.email.utils.MailConverter;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.ConstraintHeightListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactAdapter;
import unnamed.MailHelper;
import unnamed.SimpleTextWatcher;
import unnamed.UuidUtil;

public class SearchAllActivity extends BaseActivity {
    private ContactAdapter contactAdapter;
    private EditText etSearchKeyword;
    private ImageView ivOcContact;
    private ImageView ivOcMessage;
    private ImageView iv_search_result;

    /**
     * Expand flags for the two result sections, read by ocContact and ocMessage; the arrow clicks
     * flip them and every tab click sets both back to true.
     */
    public boolean contactExpanded = true;
    public boolean messageExpanded = true;
    private SimpleMsgAdapter simpleMsgAdapter;
    private ConstraintHeightListView lvContact;
    private ListView lvMessage;
    private LinearLayout llContent, llEmpty, ll_contact_title, ll_message_title;
    private TextView tvEmpty;
    private ImageView searchClear;
    /**
     * Written by loadSortList inside a SearchTask and read later by SearchResultUpdater; null
     * until the first contact search runs.
     */
    private List<LocalContactSort> showContactList;
    /**
     * Written by loadMessage on every non-blank search and read by SearchResultUpdater; null until
     * then.
     */
    private List<MsgItem> messageList;

    private RecyclerView rl_search_title;

    // Selected search tab; 0 searches contacts as well as messages
    private int type = 0;

    public ContactLoader contactLoader = ContactLoader.getInstance();

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_search_all);
        etSearchKeyword = findViewById(R.id.et_search_keyword);
        lvContact = findViewById(R.id.lv_contact);
        lvMessage = findViewById(R.id.lv_message);
        ivOcContact = findViewById(R.id.iv_oc_contact);
        ivOcMessage = findViewById(R.id.iv_oc_message);
        tvEmpty = findViewById(R.id.tv_empty);
        iv_search_result = findViewById(R.id.iv_search_result);
        llEmpty = findViewById(R.id.ll_empty);
        llContent = findViewById(R.id.ll_content);
        rl_search_title = findViewById(R.id.rl_search_title);
        ll_contact_title = findViewById(R.id.ll_contact_title);
        ll_message_title = findViewById(R.id.ll_message_title);

        // Both adapters start empty; only search and SearchResultUpdater fill them.
        contactAdapter = new ContactAdapter(this, new ArrayList<>(), false);
        simpleMsgAdapter = new SimpleMsgAdapter(this, new ArrayList<>());
        lvContact.setAdapter(contactAdapter);
        lvMessage.setAdapter(simpleMsgAdapter);
        findViewById(R.id.iv_title_back).setOnClickListener(clickListener);
        searchClear = findViewById(R.id.search_clear);
        searchClear.setOnClickListener(clickListener);
        ivOcContact.setOnClickListener(clickListener);
        ivOcMessage.setOnClickListener(clickListener);
        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A contact with no uuid gets a new one that is saved before the detail screen
                // opens, so the detail screen always receives a non-empty key.
                LocalContactSort contactSort = (LocalContactSort) contactAdapter.getItem(position);
                LocalContact localContact = contactSort.localContact;
                String uuid = localContact.getUuid();
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UuidUtil.newUuid();
                    localContact.setUuid(uuid);
                    localContact.save();
                }
                Intent intent = new Intent(SearchAllActivity.this, ContactDetailActivity.class);
                intent.putExtra("CONTACT_UUID_KEY", uuid);
                startActivity(intent);
            }
        });
        String currentMailFolderName = SharePreferenceUtil.getCurrentMailFolderName(this);
        // The hint is the base hint text, a space, then the stored current folder name.
        etSearchKeyword.setHint(getResources().getString(R.string.search_all_hint) + " " + currentMailFolderName);
        etSearchKeyword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable counts as an empty keyword. The clear button is hidden whenever
                // the trimmed text is empty, so input of only spaces hides it and shows the empty
                // placeholder.
                if (s == null) {
                    search("", type);
                    searchClear.setVisibility(View.GONE);
                    return;
                }
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    searchClear.setVisibility(View.GONE);
                } else {
                    searchClear.setVisibility(View.VISIBLE);
                }
                search(keyword, type);
            }
        });
        // Built last because its click listener touches views found above.
        setSearchTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_back:
                    onBackPressed();
                    break;
                case R.id.iv_oc_contact:
                    contactExpanded = !contactExpanded;
                    ocContact();
                    break;
                case R.id.iv_oc_message:
                    messageExpanded = !messageExpanded;
                    ocMessage();
                    break;
                case R.id.search_clear:
                    // Setting empty text fires afterTextChanged, so the lists reset through the
                    // same search path as typing.
                    etSearchKeyword.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    private void ocContact() {
        // Expanded shows the list with the arrow at 0 degrees; collapsed hides it with the arrow
        // turned 180 degrees.
        if (contactExpanded) {
            ivOcContact.setRotation(0);
            lvContact.setVisibility(View.VISIBLE);
        } else {
            ivOcContact.setRotation(180);
            lvContact.setVisibility(View.GONE);
        }
    }

    private void ocMessage() {
        if (messageExpanded) {
            ivOcMessage.setRotation(0);
            lvMessage.setVisibility(View.VISIBLE);
        } else {
            ivOcMessage.setRotation(180);
            lvMessage.setVisibility(View.GONE);
        }
    }

    private void loadSortList(String keyword) {
        // Called from SearchTask, so the load runs on the executor and only the view changes are
        // posted to the UI thread. The contact section is shown only when at least one contact
        // matches.
        showContactList = contactLoader.load(keyword);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showContactList != null && showContactList.size() >= 1) {
                    ll_contact_title.setVisibility(View.VISIBLE);
                    lvContact.setVisibility(View.VISIBLE);
                } else {
                    ll_contact_title.setVisibility(View.GONE);
                    lvContact.setVisibility(View.GONE);
                }
                contactAdapter.setData(showContactList);
            }
        });
    }

    private void loadMessage(String keyword) {
        // Chooses the query from the activity's type field: 0 searches all messages, 1 by sender,
        // 2 by address, 3 by subject, and any other value by summary.
        messageList = MailConverter.localMsgsToMsgItems(type == 0 ? MailHelper.searchMessages(keyword)
                : type == 1 ? MailHelper.searchBySender(keyword)
                : type == 2 ? MailHelper.findMessagesByAddress(keyword)
                : type == 3 ? MailHelper.searchBySubject(keyword)
                : MailHelper.searchBySummary(keyword));
    }

    private void search(String keyword, int type) {
        // TextUtils.isEmpty is true for both null and "". No task is started here, so both lists
        // are cleared directly and the search_empty placeholder is shown.
        if (TextUtils.isEmpty(keyword)) {
            contactAdapter.setData(new ArrayList<>());
            simpleMsgAdapter.setMessages(new ArrayList<>(), type);
            llEmpty.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            tvEmpty.setText(getResources().getString(R.string.search_empty));
            iv_search_result.setBackgroundResource(R.mipmap.full_search_ic_empty);
            return;
        }
        // Each call submits a new task that captures the tab and keyword as they are at this
        // moment.
        BaseActivity.resetExecutor().execute(new SearchTask(this, type, keyword));
    }

    private void setSearchTitle() {
        // Five columns, so the five tabs sit in one row; the ids run "0" to "4", matching the
        // positions used as type.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rl_search_title.setLayoutManager(gridLayoutManager);
        ArrayList<SearchAllTitleBean> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            SearchAllTitleBean searchAllTitle = new SearchAllTitleBean();
            searchAllTitle.setId(i + "");
            if (i == 0) {
                // Tab 0 starts selected, which matches the initial value of type.
                searchAllTitle.setSelect(true);
                searchAllTitle.setTitle(getResources().getString(R.string.search_all_text));
            } else if (i == 1) {
                searchAllTitle.setTitle(getResources().getString(R.string.search_name));
            } else if (i == 2) {
                searchAllTitle.setTitle(getResources().getString(R.string.search_messages_text));
            } else if (i == 3) {
                searchAllTitle.setTitle(getResources().getString(R.string.search_received));
            } else {
                searchAllTitle.setTitle(getResources().getString(R.string.search_email));
            }
            titles.add(searchAllTitle);
        }
        SearchAllTitleAdapter searchTitleAdapter = new SearchAllTitleAdapter(this, titles);
        rl_search_title.setAdapter(searchTitleAdapter);
        searchTitleAdapter.setTitleClickListener(new SearchAllTitleAdapter.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position, SearchAllTitleBean searchAllTitle) {
                // Marks only the clicked tab as selected, e.g. clicking position 2 sets select
                // true on index 2 and false on the other four.
                if (position < titles.size()) {
                    for (int i = 0; i < titles.size(); i++) {
                        if (position == i) {
                            titles.get(i).setSelect(true);
                        } else {
                            titles.get(i).setSelect(false);
                        }
                    }
                }
                searchTitleAdapter.setTitles(titles);
                type = position;

                // Only tab 0 searches contacts (SearchTask calls loadSortList only when searchType
                // is 0), so the contact section is hidden on the other tabs.
                if (type == 0) {
                    ll_contact_title.setVisibility(View.VISIBLE);
                    lvContact.setVisibility(View.VISIBLE);
                } else {
                    ll_contact_title.setVisibility(View.GONE);
                    lvContact.setVisibility(View.GONE);
                }
                // Both sections are reset to expanded with unrotated arrows, so a section
                // collapsed on an earlier tab stays open on the new one.
                contactExpanded = true;
                ivOcContact.setRotation(0);

                messageExpanded = true;
                ivOcMessage.setRotation(0);
                lvMessage.setVisibility(View.VISIBLE);
                // Reruns the current text under the new tab; a blank keyword just shows the empty
                // placeholder again.
                String keyword = etSearchKeyword.getText().toString().trim();
                search(keyword, type);
            }
        });
    }

    // Runs the search off the UI thread, then posts the result to the views
    private static class SearchTask implements Runnable {
        /**
         * The fields are fixed at construction; SearchResultUpdater reads searchType and keyword
         * through this task, not through the activity's type field.
         */
        private final SearchAllActivity activity;
        private final String keyword;
        private final int searchType;

        @Override
        public void run() {
            try {
                // For tabs other than 0, showContactList keeps whatever an earlier search stored;
                // the updater ignores it for those tabs.
                if (searchType == 0) {
                    activity.loadSortList(keyword);
                }
                activity.loadMessage(keyword);
                // Posted after loadSortList has posted its own runnable, so the contact section's
                // visibility is set before this updater runs.
                activity.runOnUiThread(new SearchResultUpdater(SearchTask.this));
            } catch (Exception e) {
                // An exception is printed and swallowed, no updater is posted, and the views keep
                // the previous result.
                e.printStackTrace();
            }
        }

        /**
         * Private, so only this activity's search method creates tasks.
         */
        private SearchTask(SearchAllActivity activity, int searchType, String keyword) {
            this.activity = activity;
            this.searchType = searchType;
            this.keyword = keyword;

        }
    }

    /**
     * Applies a finished SearchTask's results to the views on the UI thread, choosing between the
     * result lists and the no-results placeholder.
     */
    private static class SearchResultUpdater implements Runnable {
        private final SearchTask searchTask;

        @Override
        public void run() {
            // On tab 0 the content area is shown if either list has a match. For example, 0
            // contacts and 3 messages shows content, with the contact section already hidden by
            // loadSortList.
            if (searchTask.searchType == 0) {
                if ((searchTask.activity.showContactList != null && searchTask.activity.showContactList.size() >= 1) || (searchTask.activity.messageList != null && searchTask.activity.messageList.size() >= 1)) {
                    searchTask.activity.llEmpty.setVisibility(View.GONE);
                    searchTask.activity.llContent.setVisibility(View.VISIBLE);
                    if (searchTask.activity.contactAdapter != null) {
                        searchTask.activity.contactAdapter.setData(searchTask.activity.showContactList);
                    }
                    if (searchTask.activity.simpleMsgAdapter != null) {
                        searchTask.activity.simpleMsgAdapter.setMessagesWithKeyword(searchTask.activity.messageList, searchTask.keyword, searchTask.searchType);
                    }
                } else {
                    // Neither list matched, so the search_empty_result placeholder replaces the
                    // content.
                    searchTask.activity.llEmpty.setVisibility(View.VISIBLE);
                    searchTask.activity.llContent.setVisibility(View.GONE);
                    searchTask.activity.tvEmpty.setText(searchTask.activity.getResources().getString(R.string.search_empty_result));
                    searchTask.activity.iv_search_result.setBackgroundResource(R.mipmap.full_search_ic_no_results);
                }
            } else {
                // On the other tabs only messages count, and the contact section is always hidden
                // here.
                if (searchTask.activity.messageList != null && searchTask.activity.messageList.size() >= 1) {
                    searchTask.activity.llEmpty.setVisibility(View.GONE);
                    searchTask.activity.llContent.setVisibility(View.VISIBLE);
                    searchTask.activity.ll_contact_title.setVisibility(View.GONE);
                    searchTask.activity.lvContact.setVisibility(View.GONE);
                    if (searchTask.activity.simpleMsgAdapter != null) {
                        searchTask.activity.simpleMsgAdapter.setMessagesWithKeyword(searchTask.activity.messageList, searchTask.keyword, searchTask.searchType);
                    }
                } else {
                    // No message matched, so the same no-results placeholder and image are shown
                    // as on tab 0.
                    searchTask.activity.llEmpty.setVisibility(View.VISIBLE);
                    searchTask.activity.llContent.setVisibility(View.GONE);
                    searchTask.activity.tvEmpty.setText(searchTask.activity.getResources().getString(R.string.search_empty_result));
                    searchTask.activity.iv_search_result.setBackground(searchTask.activity.getResources().getDrawable(R.mipmap.full_search_ic_no_results));
                }
            }
        }

        /**
         * Holds the task so the updater can read its searchType, keyword and activity.
         */
        private SearchResultUpdater(SearchTask searchTask) {
            this.searchTask = searchTask;
        }
    }
}
