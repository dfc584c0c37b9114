/*
 * Shows FileEntity items as rows of item_crash_log, each with the file name and a size string from
 * Android's Formatter. Rows are inflated once and reused through a ViewHolder stored as the view
 * tag. setData replaces the list reference and triggers a redraw.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.filepicker.model.FileEntity;

import java.util.List;

/**
 * 崩溃/运行日志文件列表：文件名与大小
 */
public class CrashFileAdapter extends BaseAdapter {

    private final Context mContext;
    private List<FileEntity> mList;

    public static class ViewHolder {
        public TextView nameView;
        public TextView sizeView;
    }

    public CrashFileAdapter(Context context, List<FileEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<FileEntity> list) {
        // The list must be non-null, because getCount reads its size on the next layout.
        mList = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crash_log, parent, false);
            // The layout's tv_msg and tv_level views are used here to hold the name and the size.
            holder.nameView = convertView.findViewById(R.id.tv_msg);
            holder.sizeView = convertView.findViewById(R.id.tv_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileEntity file = mList.get(position);
        holder.nameView.setText(file.getName());
        // Formatter picks the unit and the rounding from the byte count and the context's locale.
        holder.sizeView.setText(Formatter.formatFileSize(mContext, file.getSize()));
        return convertView;
    }
}
