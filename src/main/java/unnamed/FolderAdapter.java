/*
 * Binds FolderItem entries into item_other_folder rows. Each row shows an icon looked up from
 * chName, the name, and an unread count fetched per row from MailHelper.countUnread with enName.
 * One selected index is kept: setSelected changes it and redraws, and getView marks only the row
 * at that index as selected. Rows reuse their views through a ViewHolder stored as the tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.model.FolderItem;

import java.util.List;

/**
 * 侧边栏的邮箱文件夹列表：图标、名称、未读数，标出当前文件夹
 */
public class FolderAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<FolderItem> mList;
    /**
     * Defaults to 0, so the first folder shows as selected until setSelected is called.
     */
    private int selected = 0;

    public static class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView unreadView;
    }

    public FolderAdapter(Context context, List<FolderItem> list) {
        mContext = context;
        mList = list;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_other_folder, parent, false);
            holder.iconView = convertView.findViewById(R.id.iv_flodar_detail_icon);
            holder.nameView = convertView.findViewById(R.id.tv_detail);
            holder.unreadView = convertView.findViewById(R.id.tv_flodar_detail_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FolderItem item = mList.get(position);
        holder.iconView.setImageDrawable(FolderUtils.getFolderIcon(mContext, item.chName));
        holder.nameView.setText(item.chName);
        //未读邮件数，没有时不显示
        int unread = MailHelper.countUnread(item.enName);
        holder.unreadView.setText(String.valueOf(unread));
        holder.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Set on every bind because a recycled row may still carry the selected state of the row
        // it showed before.
        convertView.setSelected(position == selected);
        return convertView;
    }
}
