/*
 * Adapts a list of FolderItem to a BaseAdapter list, showing each folder's chName in a row
 * inflated from bottom_folder_list_item_layout. Rows are recycled through convertView, with a
 * ViewHolder stored as the view's tag, so inflation and view lookup happen once per row view
 * rather than on every call.
 */
package com.sd.quantum.email.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.model.FolderItem;

import java.util.List;

public class BottomFolderAdapter extends BaseAdapter {

    private static String TAG = "MsgAdapter";
    private Context mContext;
    private List<FolderItem> mList;

    public BottomFolderAdapter(Context context, List<FolderItem> list) {
        mContext = context;
        mList = list;
    }

    public static class ViewHolder {
        public TextView nameView;
    }

    //所有文件夹都使用同一个图标
    private Drawable getFolderIconByChName(String chName){
        return mContext.getDrawable(R.drawable.icon_folder);
    }

    @Override
    public int getCount() {
        // Reads mList directly, so the list passed to the constructor must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow positions and not folder identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        FolderItem localFolderItem = mList.get(position);
        // A holder is created and tagged only for a freshly inflated view. A recycled convertView
        // already carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bottom_folder_list_item_layout, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.f_name);
            ImageView icon = convertView.findViewById(R.id.f_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(localFolderItem.chName);

        return convertView;
    }
}
