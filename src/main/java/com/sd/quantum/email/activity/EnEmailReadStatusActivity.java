/*
 * Shows the recipients of a sent email with their read state and lets the user refresh it from the
 * group's records. onDeferredInit takes the recipient list and group key id from the intent and
 * binds them to a RecyclerView adapter. The refresh button asks CipherCache for that group's
 * records. The answer comes back as an ApplyRecordsWithGroupID event, whose records are parsed
 * with Gson and matched against recipient addresses to mark readers.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.ReadEmailStatusAdapter;
import com.sd.quantum.email.bean.UpdateGroupMembersBean;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.event.ApplyRecordsWithGroupID;
import com.sd.quantum.email.table.LocalTo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.JsonMapUtil;
import unnamed.ToastUtil3;

public class EnEmailReadStatusActivity extends BaseActivity {
    private ImageView iv_read_status_back;
    private TextView tv_status_refresh, tv_read_status_sure;
    private RecyclerView rv_read_status;
    private ReadEmailStatusAdapter adapter;
    private List<LocalTo> sendList;
    /**
     * Replaced on each successful refresh; setReadStatusData only reads it.
     */
    private ArrayList<UpdateGroupMembersBean> groupMemberReadStatusList;//群聊用户已读未读列表
    /**
     * Taken from the intent; when it is null or empty, refresh stops with a toast, since the
     * request is keyed by it.
     */
    private String groupKeyId;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back_read_status:
                    finish();
                    break;
                case R.id.tv_status_refresh:
                    refreshListView();
                    break;
                case R.id.tv_read_status_sure:
                    finish();
                    break;

            }
        }
    };

    /**
     * 刷新已读未读列表
     */
    private void refreshListView() {
        if (TextUtils.isEmpty(groupKeyId)) {
            ToastUtil3.show(EnEmailReadStatusActivity.this, getResources().getString(R.string.groupkeyid_is_null));
            return;
        }

        // Nothing is returned here; the result arrives later through onMessageEvent.
        CipherCache.getApplyRecordsWithGroupID(groupKeyId, 1);
    }

    private void setAdapter() {
        rv_read_status.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReadEmailStatusAdapter(this);
        // The adapter gets the intent's list, and setReadStatusData later changes those same
        // objects in place.
        adapter.setRecipients(sendList);
        rv_read_status.setAdapter(adapter);
    }

    /**
     * Delivered on the main thread, so views and toasts are used directly. Because the
     * subscription is sticky, the last posted event of this type is also delivered when the
     * subscriber registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ApplyRecordsWithGroupID result) {
        String message = result.json;
        Map<String, Object> resultMsgMap = JsonMapUtil.parseMap(message);
        // A result of 0 means success. Any other value only shows the failure toast and leaves the
        // statuses unchanged.
        double code = (double) resultMsgMap.get("result");
        if (code == 0) {
            String records = (String) resultMsgMap.get("records");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<UpdateGroupMembersBean>>() {
            }.getType();
            // The records field is itself a JSON string, parsed into a list of
            // UpdateGroupMembersBean; the TypeToken keeps the element type.
            groupMemberReadStatusList = gson.fromJson(records, type);
            setReadStatusData();
            ToastUtil3.show(EnEmailReadStatusActivity.this, getResources().getString(R.string.refresh_scuess));
        } else {
            //UpdateGroup失败
            ToastUtil3.show(EnEmailReadStatusActivity.this, getResources().getString(R.string.refresh_failed));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_enemial_read_status);
        iv_read_status_back = findViewById(R.id.iv_back_read_status);
        tv_status_refresh = findViewById(R.id.tv_status_refresh);
        tv_read_status_sure = findViewById(R.id.tv_read_status_sure);
        rv_read_status = findViewById(R.id.rv_read_status);
        iv_read_status_back.setOnClickListener(clickListener);
        tv_status_refresh.setOnClickListener(clickListener);
        tv_read_status_sure.setOnClickListener(clickListener);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // Either extra may be missing. setReadStatusData skips a null sendList, and refresh
        // rejects a null groupKeyId.
        sendList = getIntent().getParcelableArrayListExtra("sendList");
        groupKeyId = getIntent().getStringExtra("groupKeyId");
        setAdapter();
    }

    /**
     * 设置已读未读数据
     */

    private void setReadStatusData() {
        // Matching is exact, case-sensitive equality of the recipient address with appAccount. A
        // matched recipient is set to 1, and the inner loop stops at the first hit. Unmatched
        // recipients keep their status, so a refresh never marks anyone unread. Example:
        // recipients a and b with a record only for b leave a unchanged and set b to 1.
        if (groupMemberReadStatusList != null && groupMemberReadStatusList.size() > 0) {
            if (sendList != null && sendList.size() > 0) {
                for (int i = 0; i < sendList.size(); i++) {
                    LocalTo localTo = sendList.get(i);
                    for (int j = 0; j < groupMemberReadStatusList.size(); j++) {
                        if (localTo.getAddress().equals(groupMemberReadStatusList.get(j).getAppAccount())) {
                            localTo.setReadStatus(1);
                            break;
                        }
                    }
                }
                // The list was changed in place and is handed to the adapter again so it redraws.
                if (adapter != null) {
                    adapter.setRecipients(sendList);
                }

            }
        }
    }
}
