/*
 * Shows black- or white-list entries in a RecyclerView, each row giving a nickname, an address and
 * an avatar built from the address. A shared selectMode flag switches every row between a plain
 * view and a multi-select view, which has a checkbox, a shrunken avatar and a tinted background
 * for entries whose isSelect() is true. Callers push new lists through the setData methods and
 * register click and long-click listeners that receive the bound position and entry. A long click
 * also turns selectMode on.
 */
package com.sd.quantum.email.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.utils.CharacterParser;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.table.LocalBlackAndWhiteList;
import com.sd.quantum.email.widget.CheckBox;

import java.util.List;

import unnamed.AddressUtil;

public class BlackOrWhiteListAdapter extends RecyclerView.Adapter<BlackOrWhiteListAdapter.RecyclerHolder> {

    public Context context;

    /**
     * Replaced wholesale by the setters. The adapter keeps the caller's list reference rather than
     * a copy, so changes made through that reference show after the next notify call.
     */
    public List<LocalBlackAndWhiteList> list;

    public BlackOrWhiteListAdapter(Context context, List<LocalBlackAndWhiteList> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list but rebinds only the row at position, so it fits when just that one entry
     * changed, such as toggling one entry's selection.
     */
    public void setDataAndNotifyItem(List<LocalBlackAndWhiteList> data, int position){
        this.list = data;
        notifyItemChanged(position);
    }

    public void setData(List<LocalBlackAndWhiteList> data){
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Read on every bind, so changing it alone does not redraw rows. setDataWithSelectMode pairs
     * the change with a full refresh.
     */
    public boolean selectMode = false;

    /**
     * ARGB color with alpha 0x22 (about 13 percent opaque) over red, used as the background of
     * selected rows in select mode.
     */
    public int selectedColor = 0x22ff0000;

    public void setDataWithSelectMode(List<LocalBlackAndWhiteList> data, boolean enterSelectMode){
        selectMode = enterSelectMode;
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
        return new RecyclerHolder(view);
    }



    @Override
    public void onBindViewHolder(RecyclerHolder holder, @SuppressLint("RecyclerView") int position) {

        LocalBlackAndWhiteList item = list.get(position);
        String blackAddress = item.getAddress();
        holder.tv_black_mail_nickname.setText(item.getNickName());
        holder.tv_black_mail_address.setText(item.getAddress());

        // Both branches set the background, the checkbox visibility and the avatar scale. Holders
        // are recycled, so a row would otherwise keep the look of the entry it showed before.
        if(selectMode){
            //选中状态下显示背景和选中状态
            holder.cb_item_select.setVisibility(View.VISIBLE);
            holder.tv_item_head.setScaleX(0.8f);
            holder.tv_item_head.setScaleY(0.8f);
            if(item.isSelect()){
                holder.itemView.setBackgroundColor(selectedColor);
            }else{
                holder.itemView.setBackgroundColor(0xffffffff);
            }
            holder.cb_item_select.setChecked(item.isSelect());

        }else {
            //未选中状态下关闭选中状态和背景
            holder.itemView.setBackgroundColor(0xffffffff);
            holder.cb_item_select.setVisibility(View.GONE);
            holder.tv_item_head.setScaleX(1.0f);
            holder.tv_item_head.setScaleY(1.0f);
        }

        // The avatar text comes from the decoded address. The avatar background is picked from the
        // sort letter of the raw address.
        String head = AddressUtil.getShortName(PartUtil.decodeNickName(blackAddress));
        String sortChars = CharacterParser.getSortLetter(item.getAddress());
        Drawable headIcon = AddressUtil.getAvatarDrawable(context, sortChars);
        if(headIcon != null){
            holder.tv_item_head.setBackground(headIcon);
        }
        holder.tv_item_head.setText(head);

        // The listener captures position and item from this bind, and clickListener must be set
        // before a row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position, item);
            }
        });

        // Sets selectMode before calling the listener but does not refresh any rows, so checkboxes
        // appear only after the next rebind. Returning true consumes the long press, so no normal
        // click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectMode = true;
                longClickListener.onItemLongClick(position, item);
                return true;
            }
        });
    }

    /**
     * Looks up each row's views once, so onBindViewHolder does no findViewById work.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_head;
        private final TextView tv_item_head;

        private final CheckBox cb_item_select;

        private final View v_black_bottom_line;

        private final TextView tv_black_mail_nickname;
        private final TextView tv_black_mail_address;

        private RecyclerHolder(View view) {
            super(view);
            rl_head = view.findViewById(R.id.rl_head);
            tv_item_head = view.findViewById(R.id.tv_item_head);

            cb_item_select = view.findViewById(R.id.cb_item_select);

            v_black_bottom_line = view.findViewById(R.id.v_black_bottom_line);
            tv_black_mail_nickname = view.findViewById(R.id.tv_black_mail_nickname);
            tv_black_mail_address = view.findViewById(R.id.tv_black_mail_address);

        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return list != null ? list.size() : 0;
    }

    public interface ItemClickListener{
        void onItemClick(int position, LocalBlackAndWhiteList item);
    }

    public interface ItemLongClickListener{
        void onItemLongClick(int position, LocalBlackAndWhiteList item);
    }

    public ItemClickListener clickListener;

    public void setOnItemClickListener(ItemClickListener listener){
        clickListener = listener;
    }

    public ItemLongClickListener longClickListener;

    public void setOnItemLongClickListener(ItemLongClickListener listener){
        longClickListener = listener;
    }
}
