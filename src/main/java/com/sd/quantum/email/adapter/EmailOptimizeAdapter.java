/*
 * Shows LocalAISelectSub items as selectable text chips in a RecyclerView, styling each row by the
 * item's select flag and passing taps to an ItemClickListener. Selection lives in the items
 * themselves and the adapter never changes it, so whoever flips isSelect must call setList or
 * another notify method for the rows to be restyled.
 */
package com.sd.quantum.email.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.table.LocalAISelectSub;

import java.util.List;

public class EmailOptimizeAdapter extends RecyclerView.Adapter<EmailOptimizeAdapter.RecyclerHolder> {
    /**
     * May be null; getItemCount then reports zero, so no row is bound.
     */
    public List<LocalAISelectSub> list;
    public Context context;
    public ItemClickListener opCallback;

    public EmailOptimizeAdapter(Context context, List<LocalAISelectSub> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        LocalAISelectSub item = list.get(position);
        holder.tv_op_text.setText(item.getSubject());
        // Both branches set background and text color because a recycled holder keeps the styling
        // of whatever item it showed before.
        if (item.isSelect()){
            holder.tv_op_text.setBackground(context.getDrawable(R.drawable.ai_option_selected_bg));
            holder.tv_op_text.setTextColor(context.getColor(R.color.ai_option_text_selected));
        } else {
            holder.tv_op_text.setBackground(context.getDrawable(R.drawable.ai_option_default_bg));
            holder.tv_op_text.setTextColor(context.getColor(R.color.ai_option_text));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: setOPCallback must have been called before any row is tapped; the
                // position passed is the one captured when the row was bound.
                opCallback.onItemClick(item, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ai_optimize_item, parent, false);
        return new RecyclerHolder(view);
    }

    /**
     * Stores the given list reference without copying it and redraws every row.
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

    public void setOPCallback(ItemClickListener opCallback){
        this.opCallback = opCallback;
    }

    public interface ItemClickListener{
        void onItemClick(LocalAISelectSub item, int position);
    }

    //读邮件页（WatchActivity）使用的名字
    public interface OPCallback extends ItemClickListener {
    }

    /**
     * Caches the single text view so binding does not repeat findViewById.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder{
        private final TextView tv_op_text;
        private RecyclerHolder(View view){
            super(view);
            tv_op_text = view.findViewById(R.id.tv_op_text);
        }
    }
}
