/*
 * Shows KeywordList entries in a RecyclerView, one keyword_item row each, with an edit icon and a
 * delete icon on every row. The list is held by reference and replaced through setKeywordLists,
 * which redraws all rows; while it is null, getItemCount reports zero. onBindViewHolder picks the
 * name to show and wires both icons to editListener and deleteListener, passing the bound position
 * and entry. Both listeners therefore need to be set before a row can be tapped.
 */
package com.sd.quantum.email.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.table.KeywordList;

import java.util.List;

import unnamed.AppVersionUtil;

public class KeywordListAdapter extends RecyclerView.Adapter<KeywordListAdapter.RecyclerHolder> {

    public Context context;
    public List<KeywordList> keywordLists;
    public DeleteListener deleteListener;
    public EditListener editListener;

    /**
     * Receives the position and entry of the row whose delete icon was tapped; the adapter removes
     * nothing itself, so the list only changes if the receiver changes it and rebinds.
     */
    public interface DeleteListener {
        void onDeleteClick(int position, KeywordList keywordList);
    }

    public interface EditListener {
        void onEditClick(int position, KeywordList keywordList);
    }

    public KeywordListAdapter(Context context, List<KeywordList> keywordLists) {
        this.context = context;
        this.keywordLists = keywordLists;
    }

    /**
     * Swaps in the new list by reference and asks for a full redraw, because no per-item change is
     * known; passing null makes the adapter show no rows.
     */
    public void setKeywordLists(List<KeywordList> keywordLists) {
        this.keywordLists = keywordLists;
        this.notifyDataSetChanged();
    }

    public void setDeleteListener(DeleteListener onDeleteClickListener) {
        this.deleteListener = onDeleteClickListener;
    }

    public void setEditListener(EditListener onEditClickListener) {
        this.editListener = onEditClickListener;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent but not attached (false), so the parent's layout
        // params apply and RecyclerView attaches the row when it chooses.
        View inflate = LayoutInflater.from(context).inflate(R.layout.keyword_item, viewGroup, false);
        return new RecyclerHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder recyclerHolder, @SuppressLint("RecyclerView") int position) {
        KeywordList keywordList = keywordLists.get(position);
        String name = keywordList.getName();
        // Entries of type "1" carry an English name used for the English locale
        if (AppVersionUtil.isEnglish(context)
                && "1".equals(keywordList.getNameType())) {
            recyclerHolder.getNameView().setText(keywordList.getNameEn());
        } else {
            recyclerHolder.getNameView().setText(name);
        }
        // The listener is replaced on each bind, so a recycled row reports the entry bound now;
        // position is the value captured at bind time.
        recyclerHolder.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeywordListAdapter.this.editListener.onEditClick(position, keywordList);
            }
        });
        recyclerHolder.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeywordListAdapter.this.deleteListener.onDeleteClick(position, keywordList);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView draws nothing instead of calling size on
        // null.
        return keywordLists != null ? keywordLists.size() : 0;
    }

    /**
     * Finds the three child views once, when the row is created, so binding does not search the
     * row's view tree again.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        private final TextView tv_keyword_name;
        private final ImageView iv_keyword_edit;
        private final ImageView iv_keyword_delete;

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            tv_keyword_name = itemView.findViewById(R.id.tv_keyword_name);
            iv_keyword_edit = itemView.findViewById(R.id.iv_keyword_edit);
            iv_keyword_delete = itemView.findViewById(R.id.iv_keyword_delete);
        }

        public TextView getNameView() {
            return this.tv_keyword_name;
        }

        public ImageView getEditView() {
            return this.iv_keyword_edit;
        }

        public ImageView getDeleteView() {
            return this.iv_keyword_delete;
        }
    }
}
