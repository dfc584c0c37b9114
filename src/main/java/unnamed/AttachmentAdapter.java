/*
 * Adapter for the attachment management list. Each row shows an image thumbnail loaded with Glide
 * or a generic file icon, the file name with the current search keyword highlighted, and a
 * readable size. updateData replaces the list and the keyword together before the redraw, and rows
 * reuse their views through ViewHolder.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sd.quantum.email.R;
import com.sd.quantum.email.model.AttachmentItem;
import com.sd.quantum.email.widget.SignKeyWordTextView;

import java.util.List;

/**
 * 附件管理列表：图片显示缩略图，其他显示文件图标；文件名高亮搜索词
 */
public class AttachmentAdapter extends BaseAdapter {

    private final Context mContext;
    private List<AttachmentItem> mList;
    /**
     * Null until updateData is first called; it is handed to setSignText on every bind.
     */
    private String keyword;

    public static class ViewHolder {
        public ImageView iconView;
        public SignKeyWordTextView nameView;
        public TextView sizeView;
    }

    public AttachmentAdapter(Context context, List<AttachmentItem> list) {
        mContext = context;
        mList = list;
    }

    public void updateData(List<AttachmentItem> list, String keyword) {
        mList = list;
        this.keyword = keyword;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attachment_manage, parent, false);
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.nameView = convertView.findViewById(R.id.tv_file_name);
            holder.sizeView = convertView.findViewById(R.id.tv_file_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttachmentItem item = mList.get(position);
        // The image check is made on the stored path, not the display name.
        if (FileNames.isImage(item.path)) {
            Glide.with(mContext).load(item.path).into(holder.iconView);
        } else {
            // Clearing first cancels any Glide load still pending for a recycled row. Without it,
            // an old thumbnail could arrive later and overwrite the file icon.
            Glide.with(mContext).clear(holder.iconView);
            holder.iconView.setImageResource(R.drawable.ic_attachment_file);
        }
        holder.nameView.setText(item.name);
        holder.nameView.setSignText(keyword);
        // Formatter turns the byte count into a localized string that includes units.
        holder.sizeView.setText(Formatter.formatFileSize(mContext, item.size));
        return convertView;
    }
}
