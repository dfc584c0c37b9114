/*
 * Searches the current account's stored messages as the user types. onDeferredInit loads the INBOX
 * messages on a background thread and keeps them in msgItemList. Each text change runs
 * searchContent on the UI thread, which either restores that full list for empty input or queries
 * LocalMsg with LIKE on sender address, subject and summary. Either way it refreshes the shared
 * MsgAdapter and toggles searchMask.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.MsgAdapter;
import com.sd.quantum.email.model.MsgItem;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.MailConverter;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import unnamed.MailHelper;

public class SearchActivity extends BaseActivity {

    private static String TAG = "SearchActivity";

    private TextView tvCancel;

    private EditText etSearch;

    private List<MsgItem> msgItemList;

    private MsgAdapter adapter;

    private ListView searchListView;

    private View searchMask;

    public static String defaultFolder = "INBOX";

    private boolean inLoading = false;

    /**
     * Closes the screen with onBackPressed, then calls overridePendingTransition(0, 0) so no
     * closing animation plays.
     */
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_cancel) {
                //取消搜索
                onBackPressed();
                overridePendingTransition(0, 0);
            }
        }
    };

    private void searchContent(String searchContent) {
        // Returns early while a search is marked as running; both normal return paths reset the
        // flag.
        if (inLoading){
            return;
        }
        inLoading = true;
        /**
         * 搜索主要根据from,desc,subject
         */

        new ArrayList<MsgItem>();

        // Empty input shows the preloaded folder list again and still makes searchMask visible.
        if (TextUtils.isEmpty(searchContent)){
            List temp = this.msgItemList;

            adapter.updateMessages(temp);
            searchMask.setVisibility(View.VISIBLE);
            inLoading = false;
            return;
        }

        String currentAccount = EmailApplication.getConfig().getAccount();
        // The input is wrapped in % on both ends and bound three times. For "abc" the query is
        // account = ? and (senderAddress like ? or subject like ? or summary like ?) with "%abc%"
        // in each placeholder. Any % or _ the user types acts as a LIKE wildcard.
        String likeContent = "%" + searchContent + "%";

        String whereStr = "account = ?";

        if (!TextUtils.isEmpty(searchContent)) {
            whereStr +=
                    " and (senderAddress like ?";

            whereStr +=
                    " or subject like ?";

            whereStr +=
                    " or summary like ?)";
        }
        List<LocalMsg> finds = LitePal.where(whereStr, currentAccount, likeContent, likeContent, likeContent).find(LocalMsg.class);
        List<MsgItem> msgItems = MailConverter.localMsgsToMsgItems(finds);

        adapter.updateMessages(msgItems);

        // For a non-empty query, searchMask shows only when nothing matched.
        if (msgItems == null || msgItems.size() == 0){
            searchMask.setVisibility(View.VISIBLE);
        } else {
            searchMask.setVisibility(View.GONE);
        }
        inLoading = false;
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        new Thread() {
            @Override
            public void run() {
                // Loading and conversion run off the UI thread; only the adapter update is posted
                // back with runOnUiThread.
                List<LocalMsg> msgs = MailHelper.listMessagesInFolder(defaultFolder);

                msgItemList = MailConverter.localMsgsToMsgItems(msgs);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateMessages(msgItemList);
                    }
                });
            }
        }.start();
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_search);
        searchListView = findViewById(R.id.search_list_view);
        searchMask = findViewById(R.id.search_mask);

        etSearch = findViewById(R.id.et_search);

        tvCancel = findViewById(R.id.tv_cancel);

        // The adapter starts empty and is filled later by onDeferredInit or by a search.
        adapter = new MsgAdapter(this, new ArrayList<>());

        adapter.setFolderName(defaultFolder);

        // Records the inbox as the current mail folder name in preferences.
        SharePreferenceUtil.setCurrentMailFolderName(getApplicationContext(), "收件箱");

        searchListView.setAdapter(adapter);


        tvCancel.setOnClickListener(cancelClickListener);

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchContent = s.toString().trim();
                // An exception from the query or conversion is only logged, so it does not
                // propagate out of the text watcher.
                try {
                    // 搜索功能
                    searchContent(searchContent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
