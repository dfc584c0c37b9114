/*
 * Shows TypeItem entries in a RecyclerView as selectable rows, each with a name, a check mark
 * visible only when the item is selected, and a background and text color that follow the same
 * flag. Taps on the row container go to the SelectCallback with the item and its bound position;
 * the adapter keeps no selection state of its own, so callers change the items' flags and call
 * setTypeList to redraw.
 */
package com.sd.quantum.email.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.model.TypeItem;

import java.util.List;

public class KeyTypeAdapter extends RecyclerView.Adapter<KeyTypeAdapter.RecyclerHolder> {
    /**
     * May be null; getItemCount then returns zero and no row is bound.
     */
    public List<TypeItem> typeList;
    public Context context;
    public SelectCallback selectCallback;

    public KeyTypeAdapter(Context context, List<TypeItem> typeList){
        this.context = context;
        this.typeList = typeList;
    }

    /**
     * Stores the caller's list reference without copying and redraws every row.
     */
    public void setTypeList(List<TypeItem> typeList){
        this.typeList = typeList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        TypeItem item = typeList.get(position);
        boolean isSelected = item.isSelected();

        holder.tv_type_name.setText(item.getName());
        // Each branch sets text color, check mark visibility and background, so a recycled holder
        // never keeps the previous item's look.
        if (isSelected){
            holder.tv_type_name.setTextColor(context.getColor(R.color.key_type_text_selected));
            holder.iv_key_type_selected.setVisibility(View.VISIBLE);
            holder.ll_key_type_item.setBackground(context.getDrawable(R.drawable.key_type_selected_bg));
        } else {
            // The unselected text color is the same resource the AI option list uses for its
            // unselected chips.
            holder.tv_type_name.setTextColor(context.getColor(R.color.ai_option_text));
            holder.iv_key_type_selected.setVisibility(View.GONE);
            holder.ll_key_type_item.setBackground(context.getDrawable(R.drawable.key_type_unselected_bg));
        }

        // The listener is bound to the ll_key_type_item container rather than to itemView.
        holder.ll_key_type_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: setSelectCallback must have run before the first tap; position is
                // the value captured at bind time.
                selectCallback.onItemClick(item, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.key_type_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public int getItemCount() {
        if (typeList == null){
            return 0;
        } else {
            return typeList.size();
        }
    }

    public void setSelectCallback(SelectCallback selectCallback){
        this.selectCallback = selectCallback;
    }

    public interface SelectCallback{
        void onItemClick(TypeItem typeItem, int position);
    }

    /**
     * Caches the three views each bind updates so binding skips findViewById.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder{
        private final LinearLayout ll_key_type_item;
        private final ImageView iv_key_type_selected;
        private final TextView tv_type_name;
        private RecyclerHolder(View view){
            super(view);
            ll_key_type_item = view.findViewById(R.id.ll_key_type_item);
            iv_key_type_selected = view.findViewById(R.id.iv_key_type_selected);
            tv_type_name = view.findViewById(R.id.tv_type_name);
        }
    }
}
