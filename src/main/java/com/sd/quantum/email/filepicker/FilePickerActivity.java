/*
 * Lets the user pick attachment files from external storage. onDeferredInit records the paths
 * already attached, scans storage on a background thread, and swaps the result into files on the
 * UI thread. The adapter renders files and toggles entries in checkedFiles, and updateConfirm
 * keeps the confirm button in step. Confirm copies the checked entries into the shared
 * PickerManager.selectedFiles. It then returns RESULT_OK, or, if the combined size exceeds 50 MB,
 * forwards every intent extra to the cloud attachment upload screen.
 */
package com.sd.quantum.email.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.activity.UploadCloudAttachmentActivity;
import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.filepicker.model.FileType;
import com.sd.quantum.email.widget.CheckBox;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.FileSizeFormatter;

/**
 * 附件选择：列出存储中可识别类型（PickerManager.fileTypes）的文件，勾选后放入 PickerManager.selectedFiles 返回
 */
public class FilePickerActivity extends BaseActivity {
    // 普通附件总大小上限 50M
    private static final long MAX_ATTACHMENT_SIZE = 50L * 1024 * 1024;
    private RecyclerView rvContainer;
    private ProgressBar pbLoading;
    private TextView empty, tvConfirm;
    /**
     * Replaced as a whole on the UI thread when the scan finishes; the adapter reads it directly.
     */
    private final List<FileEntity> files = new ArrayList<>();
    /**
     * Kept in tap order; contains and remove rely on FileEntity equality.
     */
    private final List<FileEntity> checkedFiles = new ArrayList<>();
    // 已添加到邮件的附件路径，不再列出
    private final Set<String> oldPaths = new HashSet<>();
    private FileAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
    }

    @Override
    public void initView() {
        super.initView();
        ImageView ivBack = findViewById(R.id.iv_file_back);
        rvContainer = findViewById(R.id.rvContainer);
        pbLoading = findViewById(R.id.pbLoading);
        empty = findViewById(R.id.empty);
        tvConfirm = findViewById(R.id.tv_confirm);
        ivBack.setOnClickListener(v -> finish());
        tvConfirm.setOnClickListener(v -> {
            // Clearing first leaves only this pick in selectedFiles, with nothing from an earlier
            // pick.
            PickerManager.getInstance().selectedFiles.clear();
            PickerManager.getInstance().selectedFiles.addAll(checkedFiles);
            // Attachments already on the mail (selectedFileSize, default 0) count toward the
            // limit: 30 MB already attached plus a 25 MB pick gives 55 MB, which is over the
            // 52,428,800-byte limit.
            long totalSize = getIntent().getLongExtra("selectedFileSize", 0);
            for (FileEntity entity : checkedFiles) {
                totalSize += entity.getSize();
            }
            // The comparison is strictly greater than, so exactly 50 MB still returns normally.
            if (totalSize > MAX_ATTACHMENT_SIZE) {
                // 超过附件大小上限：全部附件作为云附件上传（fileKey、isEnMail、oldFileList 一并交给上传页）
                startActivity(new Intent(this, UploadCloudAttachmentActivity.class).putExtras(getIntent()));
            } else {
                // The caller reads the picked files from PickerManager.selectedFiles, because the
                // result carries no data intent.
                setResult(RESULT_OK);
            }
            // Runs in both branches; when the upload screen is launched, no result is set here.
            finish();
        });
        rvContainer.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileAdapter();
        rvContainer.setAdapter(adapter);
        // Called once here so the button starts disabled with a count of 0.
        updateConfirm();
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // Already attached paths are collected before the scan starts, so the background thread
        // reads a set that is already complete.
        ArrayList<FileEntity> oldFileList = getIntent().getParcelableArrayListExtra("oldFileList");
        if (oldFileList != null) {
            for (FileEntity entity : oldFileList) {
                oldPaths.add(entity.getPath());
            }
        }
        pbLoading.setVisibility(View.VISIBLE);
        new Thread(() -> {
            List<FileEntity> result = new ArrayList<>();
            scan(Environment.getExternalStorageDirectory(), result);
            runOnUiThread(() -> {
                // Drops the result if the activity is closing by the time the scan ends.
                if (isFinishing()) {
                    return;
                }
                pbLoading.setVisibility(View.GONE);
                files.clear();
                files.addAll(result);
                adapter.notifyDataSetChanged();
                empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    // 递归查找可识别类型的文件，跳过隐藏文件夹
    private void scan(File dir, List<FileEntity> result) {
        // A null directory, or one whose listFiles returns null because it is unreadable, ends
        // that branch silently.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        List<FileType> fileTypes = PickerManager.getInstance().fileTypes;
        for (File file : children) {
            // Names starting with a dot are skipped for files and folders alike, so hidden folders
            // are never entered.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, result);
                continue;
            }
            FileType fileType = FileSizeFormatter.getFileType(fileTypes, file.getPath());
            // Files whose extension matches no known type are left out, and so are files already
            // attached; the check uses the absolute path, the same form stored in each entity
            // below.
            if (fileType == null || oldPaths.contains(file.getAbsolutePath())) {
                continue;
            }
            FileEntity entity = new FileEntity();
            entity.setName(file.getName());
            entity.setPath(file.getAbsolutePath());
            entity.setSize(file.length());
            entity.setFileType(fileType);
            // Modification time is formatted as yyyy-MM-dd HH:mm in the device's default time
            // zone, using a new formatter for each file.
            entity.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified())));
            result.add(entity);
        }
    }

    private void updateConfirm() {
        tvConfirm.setEnabled(!checkedFiles.isEmpty());
        // The format string receives the number of checked files, for example 3 once three rows
        // are ticked.
        tvConfirm.setText(getString(R.string.file_picker_confirm, checkedFiles.size()));
    }

    class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_picker, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            FileEntity entity = files.get(position);
            holder.ivFileType.setImageResource(entity.getFileType().getIconRes());
            holder.tvFileName.setText(entity.getName());
            holder.tvTime.setText(entity.getTime() + "  " + FileSizeFormatter.formatSize(entity.getSize()));
            // The tick is recomputed from checkedFiles on every bind, so recycled rows never keep
            // a stale state.
            holder.cb.setChecked(checkedFiles.contains(entity));
            holder.itemView.setOnClickListener(v -> {
                if (checkedFiles.contains(entity)) {
                    checkedFiles.remove(entity);
                } else {
                    checkedFiles.add(entity);
                }
                // The position is read at click time, so the right row refreshes even if it has
                // moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
                updateConfirm();
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView ivFileType;
            TextView tvFileName, tvTime;
            CheckBox cb;

            Holder(View itemView) {
                super(itemView);
                ivFileType = itemView.findViewById(R.id.ivFileType);
                tvFileName = itemView.findViewById(R.id.tvFileName);
                tvTime = itemView.findViewById(R.id.tvTime);
                cb = itemView.findViewById(R.id.cb);
            }
        }
    }
}
