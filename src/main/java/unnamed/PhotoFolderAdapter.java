/*
 * Adapter for the picker's album list. Each row shows the first photo as a preview through Glide,
 * the folder name, and the selected count, which is hidden when zero. setData swaps the list and
 * redraws, and rows reuse views through the ViewHolder in the tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sd.quantum.email.R;

import java.util.List;

/**
 * 图片选择器侧栏的相册文件夹列表：首张图片、名称、已选中张数
 */
public class PhotoFolderAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Not final so setData can replace it; it must not be null, since getCount reads its size.
     */
    private List<PhotoFolder> mList;

    public static class ViewHolder {
        public ImageView previewView;
        public TextView nameView;
        public TextView selectedCountView;
    }

    public PhotoFolderAdapter(Context context, List<PhotoFolder> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<PhotoFolder> list) {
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
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_folder, parent, false);
            holder.previewView = convertView.findViewById(R.id.iv_flodar_preview);
            holder.nameView = convertView.findViewById(R.id.tv_floder_name);
            holder.selectedCountView = convertView.findViewById(R.id.tv_floder_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoFolder folder = mList.get(position);
        holder.nameView.setText(folder.name);
        // Empty folders load nothing into the preview view; otherwise the first photo's path is
        // used.
        if (folder.getPhotos().size() > 0) {
            Glide.with(mContext).load(folder.getPhotos().get(0).getPath()).into(holder.previewView);
        }
        //该文件夹中已选中的张数，没有时不显示
        holder.selectedCountView.setText(String.valueOf(folder.selectedCount));
        // GONE rather than INVISIBLE, so a zero count takes no space in the row; e.g.
        // selectedCount 3 shows "3", and 0 hides the view.
        holder.selectedCountView.setVisibility(folder.selectedCount > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
