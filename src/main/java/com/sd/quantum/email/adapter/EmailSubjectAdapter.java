/*
 * Lists LocalAISelectSub subjects in a RecyclerView, each row pairing the subject text with a
 * checked or unchecked icon chosen by the item's select flag. Taps go to the SelectSubCallback
 * with the item and its bound position; the adapter itself never toggles selection, so the
 * callback's owner updates the items and calls setList to refresh the icons.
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
import com.sd.quantum.email.table.LocalAISelectSub;

import java.util.List;

public class EmailSubjectAdapter extends RecyclerView.Adapter<EmailSubjectAdapter.RecyclerHolder> {
    /**
     * May be null; getItemCount then reports zero, so no row is bound.
     */
    public List<LocalAISelectSub> list;
    public Context context;
    public SelectSubCallback selectSubCallback;

    public EmailSubjectAdapter(Context context, List<LocalAISelectSub> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        LocalAISelectSub item = list.get(position);
        holder.tv_select_email_sub.setText(item.getSubject());
        // Setting the icon in both branches matters because recycled holders would otherwise keep
        // the previous item's checked state.
        if (item.isSelect()){
            holder.iv_select_email_sub.setBackground(context.getDrawable(R.drawable.ai_subject_checked));
        } else {
            holder.iv_select_email_sub.setBackground(context.getDrawable(R.drawable.ai_subject_unchecked));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: setSelectSubCallback must have run before the first tap; the
                // position passed is the one captured at bind time.
                selectSubCallback.onItemClick(item, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ai_select_subject_item, parent, false);
        return new RecyclerHolder(view);
    }

    /**
     * Keeps the caller's list reference as is and redraws all rows.
     */
    public void setList(List<LocalAISelectSub> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (list == null){
            return 0;
        } else {
            return list.size();
        }
    }

    public void setSelectSubCallback(SelectSubCallback selectSubCallback){
        this.selectSubCallback = selectSubCallback;
    }

    public interface SelectSubCallback{
        void onItemClick(LocalAISelectSub item, int position);
    }

    public class RecyclerHolder extends RecyclerView.ViewHolder{
        private final ImageView iv_select_email_sub;
        private final TextView tv_select_email_sub;
        private RecyclerHolder(View view){
            super(view);
            iv_select_email_sub = view.findViewById(R.id.iv_select_email_sub);
            tv_select_email_sub = view.findViewById(R.id.tv_select_email_sub);
        }
    }
}
