/*
 * Lists attachments with their file name, formatted size and upload status. Each FileEntity's
 * upload state picks exactly one of five status panels in the row, and state 1 also shows a
 * progress ring with a percentage. Tapping the re-upload panel (states 3 and 5) reports the entry
 * to the ReuploadListener. Tapping the waiting panel (any other unlisted state) reports it to the
 * DeleteListener. Callers replace the list through setFileList for a full refresh, or through
 * setFileListAndNotify when only one row changed.
 */
package com.sd.quantum.email.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.widget.CircleWaterWaveView;

import java.util.ArrayList;

import unnamed.FileSizeFormatter;
import unnamed.FolderUtils;

public class CloudAttachmentAdapter extends RecyclerView.Adapter<CloudAttachmentAdapter.RecyclerHolder> {

    public Context context;

    /**
     * The empty list is only an initial value, because the constructor overwrites it with the
     * caller's list. getItemCount treats a null list as empty.
     */
    public ArrayList<FileEntity> fileList = new ArrayList<>();

    public CloudAttachmentAdapter( Context context, ArrayList<FileEntity> list) {
        this.context = context;
        this.fileList = list;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cloud_attachment, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, @SuppressLint("RecyclerView") int position) {

        // Guards against a position beyond the current list; in that case nothing in the row is
        // bound.
        if (position < fileList.size()) {
            FileEntity fileEntity = fileList.get(position);
            holder.tv_item_cloud_file_name.setText(fileEntity.getName());
            long fileSize = fileEntity.getSize();
            // A negative size leaves the size text untouched, and formatted text is written only
            // when it is non-empty.
            if (fileSize >= 0) {
                String size = FileSizeFormatter.formatSize(fileSize);
                if (!TextUtils.isEmpty(size)) {
                    holder.tv_item_cloud_file_size.setText(size);
                }
            }

            // Every branch sets all five panels and the progress ring. The panels share one spot
            // in the row, and recycled holders keep whatever state they last showed.
            int state = fileEntity.getUploadState();
            //等待上传状态，0 待上传（新添加一个附件）
            if (state == 0) {
                holder.ll_cloud_status_encrypting.setVisibility(View.VISIBLE);
                holder.ll_cloud_status_uploading.setVisibility(View.GONE);
                holder.ll_cloud_status_waiting.setVisibility(View.GONE);
                holder.ll_cloud_status_uploaded.setVisibility(View.GONE);
                holder.ll_cloud_status_reupload.setVisibility(View.GONE);
                holder.cww_progress.setVisibility(View.GONE);
            //上传中状态，1上传中
            } else if (state == 1) {
                holder.ll_cloud_status_encrypting.setVisibility(View.GONE);
                holder.ll_cloud_status_uploading.setVisibility(View.VISIBLE);
                holder.ll_cloud_status_waiting.setVisibility(View.GONE);
                holder.ll_cloud_status_uploaded.setVisibility(View.GONE);
                holder.ll_cloud_status_reupload.setVisibility(View.GONE);
                holder.cww_progress.setVisibility(View.VISIBLE);
                // Progress is written only when it is zero or more. For example, 45 moves the ring
                // to 45 and sets the text to "45%"; a negative value keeps the previous reading.
                int progress = fileEntity.getProgress();
                if(progress >= 0){
                    holder.cww_progress.setProgress(progress);
                    holder.tv_upload_progress.setText(progress+"%");
                }
            //已上传状态，2已上传
            } else if (state == 2) {
                holder.ll_cloud_status_encrypting.setVisibility(View.GONE);
                holder.ll_cloud_status_uploading.setVisibility(View.GONE);
                holder.ll_cloud_status_waiting.setVisibility(View.GONE);
                holder.ll_cloud_status_uploaded.setVisibility(View.VISIBLE);
                holder.ll_cloud_status_reupload.setVisibility(View.GONE);
                holder.cww_progress.setVisibility(View.GONE);
                //本地已加密，3本地已加密
            } else if (state == 3 || state == 5) {
                // States 3 and 5 share the re-upload panel and differ only in its caption.
                holder.ll_cloud_status_encrypting.setVisibility(View.GONE);
                holder.ll_cloud_status_uploading.setVisibility(View.GONE);
                holder.ll_cloud_status_waiting.setVisibility(View.GONE);
                holder.ll_cloud_status_uploaded.setVisibility(View.GONE);
                holder.ll_cloud_status_reupload.setVisibility(View.VISIBLE);
                holder.cww_progress.setVisibility(View.GONE);
                //重传
                if (state == 3) {
                    holder.tv_err_msg.setText( FolderUtils.getResString(R.string.reupload));
                }
                //上传失败重加密 5 上传失败
                else {
                    //重试，重新加密、上传
                    holder.tv_err_msg.setText(FolderUtils.getResString(R.string.retry));
                }
                // Reattached on every bind, so it carries this bind's entry and position.
                // reuploadListener must be set through reuploadCallback before the panel is
                // tapped.
                holder.ll_cloud_status_reupload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reuploadListener.onReupload(fileEntity, position);
                    }
                });
                //其他异常状态
            } else {
                // Any state other than 0, 1, 2, 3 and 5 lands here (for example 4 or -1) and shows
                // the waiting panel.
                holder.ll_cloud_status_encrypting.setVisibility(View.GONE);
                holder.ll_cloud_status_uploading.setVisibility(View.GONE);
                holder.ll_cloud_status_waiting.setVisibility(View.VISIBLE);
                holder.ll_cloud_status_uploaded.setVisibility(View.GONE);
                holder.ll_cloud_status_reupload.setVisibility(View.GONE);
                holder.cww_progress.setVisibility(View.GONE);
                // A tap on the waiting panel passes this entry and its bound position to
                // deleteListener, which is set through deleteCallback.
                holder.ll_cloud_status_waiting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteListener.onDelete(fileEntity, position);
                    }
                });
            }

        }
    }

    public ReuploadListener reuploadListener;

    public void reuploadCallback(ReuploadListener listener){
        reuploadListener = listener;
    }

    public DeleteListener deleteListener;

    public void deleteCallback(DeleteListener listener){
        deleteListener = listener;
    }

    /**
     * Rebinds every row, which suits entries being added, removed or reordered.
     */
    public void setFileList(ArrayList<FileEntity> list) {
        fileList = list;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the row at position, for example after a progress or state change of a single
     * upload.
     */
    public void setFileListAndNotify(ArrayList<FileEntity> list, int position) {
        fileList = list;
        notifyItemChanged(position);
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {

        private final TextView tv_item_cloud_file_name;
        private final TextView tv_item_cloud_file_size;

        //下面五个标签代表了上传状态
        private final LinearLayout ll_cloud_status_uploaded;
        private final LinearLayout ll_cloud_status_uploading;
        private final LinearLayout ll_cloud_status_waiting;
        private final LinearLayout ll_cloud_status_reupload;
        private final LinearLayout ll_cloud_status_encrypting;

        private final TextView tv_err_msg;

        //这个属性用于定义上传的进度
        private final CircleWaterWaveView cww_progress;
        private final TextView tv_upload_progress;

        private RecyclerHolder(View view) {
            super(view);
            tv_item_cloud_file_name = view.findViewById(R.id.tv_item_cloud_file_name);
            tv_item_cloud_file_size = view.findViewById(R.id.tv_item_cloud_file_size);

            //下面五个标签会被填充到同一个位置，所以只能在代码中显示出那种状态，不能用xml去布局
            ll_cloud_status_uploaded = view.findViewById(R.id.ll_cloud_status_uploaded);
            ll_cloud_status_uploading = view.findViewById(R.id.ll_cloud_status_uploading);
            ll_cloud_status_waiting = view.findViewById(R.id.ll_cloud_status_waiting);
            ll_cloud_status_reupload = view.findViewById(R.id.ll_cloud_status_reupload);
            ll_cloud_status_encrypting = view.findViewById(R.id.ll_cloud_status_encrypting);

            tv_err_msg = view.findViewById(R.id.tv_cloud_err_state);

            cww_progress = view.findViewById(R.id.cww_upload_progress);
            tv_upload_progress = view.findViewById(R.id.tv_upload_progress);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (fileList == null)
            return 0;

        return fileList.size();
    }

    /**
     * Receives the entry and its bound position when the re-upload or retry panel is tapped.
     */
    public interface ReuploadListener {
        void onReupload(FileEntity fileEntity, int position);
    }

    public interface DeleteListener{
        void onDelete(FileEntity fileEntity, int position);
    }


}
