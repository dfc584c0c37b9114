/*
 * Feeds a grid with the current folder's photos and keeps its own selection list, which survives
 * folder switches through setData. Both a tap on the check mark and an event from the preview
 * screen go through setChecked, which updates the list, redraws the grid and passes the new count
 * and list to the two listeners. A tap on the photo opens the preview with the folder name, the
 * selected list and the tapped path. The constructor registers this adapter on the default
 * EventBus.
 */
package com.sd.quantum.email.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sd.quantum.email.R;
import com.sd.quantum.email.event.PhotoEntityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择网格：点图片进入预览，点右上角勾选；预览页中的勾选经事件同步回来
 */
public class PhotoPickerAdapter extends BaseAdapter {

    private final Context mContext;
    private List<PhotoEntity> mList;
    /**
     * This is a list separate from the one passed to the constructor. contains and remove rely on
     * PhotoEntity.equals, so the same path counts as the same photo across folders.
     */
    private final ArrayList<PhotoEntity> selectedPhotos = new ArrayList<>();
    private String folderName;
    private OnPhotoSelectListener onPhotoSelectListener;
    private OnSelectCountListener onSelectCountListener;

    public interface OnPhotoSelectListener {
        void onPhotoSelect(List<PhotoEntity> selectedPhotos);
    }

    public interface OnSelectCountListener {
        void onSelectCount(int count);
    }

    public static class ViewHolder {
        public ImageView photoView;
        public ImageView checkView;
    }

    public PhotoPickerAdapter(List<PhotoEntity> list, List<PhotoEntity> selected, Context context) {
        mList = list;
        if (selected != null) {
            selectedPhotos.addAll(selected);
        }
        mContext = context;
        EventBus.getDefault().register(this);
    }

    public void setData(List<PhotoEntity> list, String folderName) {
        mList = list;
        this.folderName = folderName;
        notifyDataSetChanged();
    }

    public List<PhotoEntity> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        onPhotoSelectListener = listener;
    }

    public void setOnSelectCountListener(OnSelectCountListener listener) {
        onSelectCountListener = listener;
    }

    private void setChecked(PhotoEntity photo, boolean checked) {
        if (checked) {
            // Skipping duplicates means a repeated check event cannot list a photo twice.
            if (!selectedPhotos.contains(photo)) {
                selectedPhotos.add(photo);
            }
        } else {
            selectedPhotos.remove(photo);
        }
        notifyDataSetChanged();
        if (onSelectCountListener != null) {
            onSelectCountListener.onSelectCount(selectedPhotos.size());
        }
        if (onPhotoSelectListener != null) {
            // The listener receives the live list rather than a snapshot, so any change it makes
            // shows up here.
            onPhotoSelectListener.onPhotoSelect(selectedPhotos);
        }
    }

    //预览页中勾选或取消了某张图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PhotoEntityEvent event) {
        setChecked(event.photo, event.checked);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_file, parent, false);
            holder.photoView = convertView.findViewById(R.id.photo_iv);
            holder.checkView = convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoEntity photo = mList.get(position);
        // Glide loads by path; when a row is recycled, a new load into the same view replaces the
        // previous request.
        Glide.with(mContext).load(photo.getPath()).into(holder.photoView);
        holder.checkView.setSelected(selectedPhotos.contains(photo));
        // Listeners are attached again on every bind because rows are recycled; each listener
        // captures the photo for this position.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(photo, !selectedPhotos.contains(photo));
            }
        });
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                intent.putExtra("PHOTO_FOLDER_NAME", folderName);
                // This extra can be attached because PhotoEntity is Serializable and the list is
                // an ArrayList.
                intent.putExtra("PHOTO_LIST", selectedPhotos);
                intent.putExtra("PREVIEW_MEDIA_PATH", photo.getPath());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
