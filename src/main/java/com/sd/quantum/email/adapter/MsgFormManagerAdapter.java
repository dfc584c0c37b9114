/*
 * Feeds LocalQuickMsg entries to a list view through BaseAdapter, in either a display mode or an
 * edit mode switched by toggleEditMode. In display mode each row shows a state icon. In edit mode
 * that icon is hidden and edit and delete icons appear; these report the row's message to the
 * OperateCallback with code 1 for edit and 2 for delete. Rows keep their child views in a
 * ViewHolder stored as the view's tag. The list is never null, because the constructor and
 * setMessages both replace null with an empty list.
 */
package com.sd.quantum.email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.table.LocalQuickMsg;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppVersionUtil;
import unnamed.OperateCallback;

public class MsgFormManagerAdapter extends BaseAdapter {

    private static String TAG = "MsgFormManagerAdapter";

    private Context mContext;
    /**
     * Kept non-null by both the constructor and setMessages, so getCount and getView can use it
     * without checks.
     */
    private List<LocalQuickMsg> mList = new ArrayList<>();
    private boolean edit = false;
    private OperateCallback callback;

    public static class ViewHolder {
        public TextView msgText;
        public ImageView deleteIcon;
        public ImageView editIcon;
        public ImageView stateIcon;
    }

    public MsgFormManagerAdapter(Context mContext, List<LocalQuickMsg> mList) {
        this.mContext = mContext;
        if (mList == null) {
            this.mList = new ArrayList<>();
        } else {
            this.mList = mList;
        }
    }

    /**
     * The callback is optional: with none set, taps on the edit and delete icons are dropped.
     * state is 1 for edit and 2 for delete.
     */
    private void operateMsg(LocalQuickMsg msg, int state) {
        if (callback != null) {
            callback.onOperate(msg, state);
        }
    }

    /**
     * Flips the mode and redraws every row, since each row's icon visibility depends on this flag.
     */
    public void toggleEditMode() {
        edit = !edit;
        this.notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return edit;
    }

    public void setMessages(List<LocalQuickMsg> mList) {
        if (mList == null) {
            this.mList = new ArrayList<>();
        } else {
            this.mList = mList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an id names a different message once the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        LocalQuickMsg msg = mList.get(i);
        // A null view means there is no row to recycle. The row is inflated and its four child
        // views are cached in a ViewHolder on its tag; otherwise the holder from an earlier call
        // is read back.
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the row's own root layout params are not taken from
            // the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_quick_msg_manage, null);
            holder.msgText = view.findViewById(R.id.tv_quick_msg);
            holder.deleteIcon = view.findViewById(R.id.iv_quick_msg_remove);
            holder.editIcon = view.findViewById(R.id.iv_quick_msg_edit);
            holder.stateIcon = view.findViewById(R.id.iv_quick_msg_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set all three icons because a recycled row keeps whatever visibility it
        // had last.
        if (edit) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setVisibility(View.VISIBLE);
        } else {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.GONE);
        }
        // Listeners are set anew on each call so a recycled row reports the message bound now, not
        // the one it showed before.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateMsg(msg, 2);
            }
        });
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateMsg(msg, 1);
            }
        });
        // Messages of type "1" carry an English text used for the English locale
        if (AppVersionUtil.isEnglish(mContext)
                && "1".equals(msg.getMsgType())) {
            holder.msgText.setText(msg.getMsgEn());
        } else {
            holder.msgText.setText(msg.getMsg());
        }
        return view;
    }

    public void setCallback(OperateCallback iOperateCallback) {
        this.callback = iOperateCallback;
    }
}
