/*
 * Local drafts screen for the current account. initView sets up a RecyclerView with the inner
 * DraftAdapter, and loadDrafts queries LitePal for the account's LocalDraft rows, newest first.
 * Each row opens its draft in SendActivity or deletes it after confirmation. Deletion posts a
 * DraftSaveDeleteEvent; this screen also receives that event on the main thread and queries again,
 * so the list is refreshed through the event rather than by removing the row directly. The adapter
 * lasts as long as the screen, and each load replaces its whole list.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.event.DraftSaveDeleteEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.table.LocalDraft;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import unnamed.ConfirmDialog2;
import unnamed.DateFormatUtil;

/**
 * 本地草稿箱：当前账号保存在本地的草稿，点击继续编辑，长按或点删除可删除
 */
public class LocalDraftActivity extends BaseActivity {

    private ImageView ivLocalDraftBack;
    private RecyclerView rvLocalDraft;
    private DraftAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_local_draft);
        ivLocalDraftBack = findViewById(R.id.iv_local_draft_back);
        rvLocalDraft = findViewById(R.id.rv_local_draft);
        ivLocalDraftBack.setOnClickListener(this);

        adapter = new DraftAdapter();
        rvLocalDraft.setLayoutManager(new LinearLayoutManager(this));
        rvLocalDraft.setAdapter(adapter);
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        loadDrafts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_local_draft_back) {
            finish();
        }
    }

    //查询当前账号的本地草稿，最近保存的在前
    private void loadDrafts() {
        // The query filters on the account from the app config and sorts by saveDate, newest
        // first. An account with no drafts gives an empty list and an empty screen.
        List<LocalDraft> list = LitePal.where("account = ?", EmailApplication.getConfig().getAccount())
                .order("saveDate desc").find(LocalDraft.class);
        adapter.setData(list);
    }

    //继续编辑草稿
    private void openDraft(LocalDraft draft) {
        // The draft itself is passed as the local_draft extra; its reply uid, folder, group key
        // and forward flag are also copied into the source-mail extras.
        Intent intent = new Intent(this, SendActivity.class);
        intent.putExtra("local_draft", draft);
        intent.putExtra("MAIL_SRC_UID", draft.getReplyUid());
        intent.putExtra("MAIL_SRC_FOLDER", draft.getFolderName());
        intent.putExtra("MAIL_SRC_GROUP_KEY", draft.getSrc_group_key_id());
        intent.putExtra("MAIL_SRC_CAN_FORWARD", draft.getSrc_forward_enabled());
        // The draft type is sent under both DRAFT_TYPE and MAIL_TYPE.
        intent.putExtra("DRAFT_TYPE", draft.getDraftType());
        intent.putExtra("MAIL_TYPE", draft.getDraftType());
        startActivity(intent);
    }

    //确认后删除草稿
    private void deleteDraft(LocalDraft draft) {
        // The dialog is shown before its listeners are set. The draft is deleted only when the
        // save button is pressed; cancel just dismisses the dialog.
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.show();
        dialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
            @Override
            public void SaveOnClick() {
                dialog.dismiss();
                // The row is removed through the draft's own delete call, and the event posted
                // next makes loadDrafts drop it from the list.
                draft.delete();
                EventDispatcher.post(new DraftSaveDeleteEvent());
            }
        });
        dialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
    }

    //草稿保存或删除后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DraftSaveDeleteEvent event) {
        loadDrafts();
    }

    /**
     * setData keeps the list it is given rather than copying it, and a null argument becomes a new
     * empty list, so getItemCount never sees null.
     */
    private class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.ViewHolder> {

        private List<LocalDraft> list = new ArrayList<>();

        void setData(List<LocalDraft> data) {
            list = data == null ? new ArrayList<>() : data;
            // notifyDataSetChanged redraws every row because the whole list has been replaced.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_draft, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            LocalDraft draft = list.get(position);
            // The stored subject is passed through PartUtil.decodeText before display; an empty
            // decoded result shows the no-subject string.
            String subject = PartUtil.decodeText(draft.getSubject());
            holder.tvSubject.setText(TextUtils.isEmpty(subject) ? getString(R.string.no_subject) : subject);
            holder.tvAddress.setText(draft.getAddressTo());
            // A saveDate of 0 or less is treated as unset and shows blank instead of a formatted
            // date.
            holder.tvSaveDate.setText(draft.getSaveDate() > 0 ? DateFormatUtil.format(draft.getSaveDate()) : "");
            String text = draft.getText();
            // The draft body is rendered as HTML in each row's WebView with an about:blank base
            // URL; a null body loads an empty page.
            holder.wvDraftContent.loadDataWithBaseURL("about:blank", text == null ? "" : text, "text/html", "utf-8", null);

            // Listeners are set again on every bind because holders are recycled across positions;
            // each lambda captures the draft at this position.
            holder.itemView.setOnClickListener(v -> openDraft(draft));
            holder.tvDraftUse.setOnClickListener(v -> openDraft(draft));
            holder.tvDraftDelete.setOnClickListener(v -> deleteDraft(draft));
            holder.itemView.setOnLongClickListener(v -> {
                deleteDraft(draft);
                // Returning true consumes the long press, so the row's click does not also fire.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvSubject;
            final TextView tvAddress;
            final TextView tvSaveDate;
            final WebView wvDraftContent;
            final TextView tvDraftUse;
            final TextView tvDraftDelete;

            ViewHolder(View itemView) {
                super(itemView);
                tvSubject = itemView.findViewById(R.id.tv_subject);
                tvAddress = itemView.findViewById(R.id.tv_address);
                tvSaveDate = itemView.findViewById(R.id.tv_save_date);
                wvDraftContent = itemView.findViewById(R.id.wv_draft_content);
                tvDraftUse = itemView.findViewById(R.id.tv_draft_use);
                tvDraftDelete = itemView.findViewById(R.id.tv_draft_delete);
            }
        }
    }
}
