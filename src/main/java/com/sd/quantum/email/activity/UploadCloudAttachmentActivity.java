/*
 * Screen that uploads the files picked for cloud attachment and shows each file's progress,
 * optionally encrypting them first. onDeferredInit merges eligible earlier attachments into the
 * picker's shared list, then starts one job per entry: a DelayedEncryptTask on a Timer thread in
 * encrypted mode, otherwise a direct upload. Results return through EncryptResultHandler,
 * FileUploadCallback and tasks posted to the UI thread, which update entries by list index. Upload
 * state drives the screen: 0 before encryption, 1 while uploading, 2 after success, 3 after an
 * upload failure, and 5 re-encrypts on retry. Confirming closes only once no entry is in state 0
 * or 1.
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.CloudAttachmentAdapter;
import com.sd.quantum.email.filepicker.PickerManager;
import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.utils.OKHttpUploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AddressUtil;
import unnamed.ConfirmDialog2;
import unnamed.FolderUtils;
import unnamed.ToastUtil3;

/**
 *  \u4e91\u9644\u4ef6\u5b58\u50a8
 */
public class UploadCloudAttachmentActivity extends BaseActivity {

    public static Logger LOG = LoggerFactory.getLogger(UploadCloudAttachmentActivity.class);

    private RecyclerView rv_cloud_attachment;
    private TextView tv_file_total_size;
    private TextView tv_cloud_cancel;
    private TextView tv_cloud_sure;

    /**
     * Same list object as PickerManager's selectedFiles, assigned in onDeferredInit, so additions
     * and removals here change the picker's selection too; the async tasks address entries in it
     * by index.
     */
    private ArrayList<FileEntity> filesList;

    private CloudAttachmentAdapter fileAdapter;

    /**
     * Static, so its value outlives one instance; onDestroy clears the picker selection only while
     * it is 0, and finishView is the only place in this class that sets it to 1.
     */
    public static int resultState; // 0:\u53d6\u6d88  1:\u786e\u8ba4

    /**
     * Key passed to FileCipher; in encrypted mode onDeferredInit rejects anything other than
     * exactly 16 bytes.
     */
    private byte[] fileKey; // \u52a0\u5bc6\u6587\u4ef6Key
    /**
     * Entries with cloud type 1 or upload state 2 are skipped when these are merged into
     * filesList.
     */
    public List<FileEntity> oldFileList;// \u4e0a\u4e00\u7ea7\u9875\u9762\u4e66\u9644\u4ef6\u4fe1\u606f\u96c6\u5408
    public boolean isEncryptMode;// True\u4e3a\u52a0\u5bc6\u6a21\u5f0f\uff0cFalse\u4e3a\u975e\u52a0\u5bc6\u6a21\u5f0f

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_cloudattachment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picker selection, which filesList shares, is discarded while resultState is 0;
        // finishView sets it to 1 so the selection is kept.
        if (resultState == 0) {
            PickerManager.getInstance().selectedFiles.clear();
        }
    }

    @Override
    public void initView() {
        super.initView();
        rv_cloud_attachment = findViewById(R.id.rv_cloud_attachment);
        tv_file_total_size = findViewById(R.id.tv_file_total_size);
        tv_cloud_cancel = findViewById(R.id.tv_cloud_cancel);
        tv_cloud_sure = findViewById(R.id.tv_cloud_sure);
    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        // Both extras come from the launching Intent; a missing isEnMail means a plain upload.
        this.fileKey = getIntent().getByteArrayExtra("fileKey");
        isEncryptMode = getIntent().getBooleanExtra("isEnMail", false);
        // A missing key, or one of any length other than 16, ends the screen before any job
        // starts; in plain mode the key is not checked.
        if(isEncryptMode && (fileKey == null || fileKey.length != 16)) {
            showMessage(FolderUtils.getResString(R.string.upload_aes_key_illegal), false);
            finish();
            return;
        }

        // Taking the picker's list itself rather than a copy is what lets finishView and the
        // cancel path act on the same selection.
        filesList = PickerManager.getInstance().selectedFiles; // \u5f85\u4e0a\u4f20\u9644\u4ef6\u96c6\u5408
        oldFileList = getIntent().getParcelableArrayListExtra("oldFileList");
        long totalFileSize = 0; // \u6240\u6709\u6587\u4ef6\u5927\u5c0f
        // Old attachments are merged only when at least one new file was picked; with none, no job
        // starts and the total is formatted from 0.
        if(filesList != null && filesList.size() > 0) {

            if (oldFileList != null && oldFileList.size() > 0) {
                for (int i = 0; i < oldFileList.size(); i++) {
                    //\u53bb\u6389\u5df2\u7ecf\u4e0a\u4f20\u6210\u529f\u7684\u4e91\u9644\u4ef6 \u548c loading\u72b6\u6001\u7684\u4e91\u9644\u4ef6
                    FileEntity fileEntity = oldFileList.get(i);
                    if (fileEntity.getCloudType() == 1 || fileEntity.getUploadState() == 2) {
                        continue;
                    }
                    // Appended after the new picks, so for example two new files and one eligible
                    // old one get indexes 0, 1 and 2.
                    filesList.add(fileEntity);
                }
            }

            // The adapter must exist before the jobs start so that encodeFile's redraw and the
            // callback tasks find it.
            initAttachmentAdapter();

            for(int i = 0; i < filesList.size(); i++) {
                FileEntity fileEntity = filesList.get(i);
                totalFileSize += fileEntity.getSize(); // \u6240\u6709\u6587\u4ef6\u5927\u5c0f\u7d2f\u52a0

                // Each entry is bound to its index i here, and later callbacks update filesList at
                // that index.
                if (isEncryptMode) {
                    encodeFile(i, fileEntity);
                } else {
                    fileEntity.setUploadState(1); //\u975e\u52a0\u5bc6\u6a21\u5f0f\u4e0b\u4e0a\u4f20\u72b6\u6001\u6539\u4e3a\u4e0a\u4f20\u4e2d
                    File file = new File(fileEntity.getPath());
                    uploadFile(i, file);
                }
            }
        }

        String total = AddressUtil.formatSize(totalFileSize); // \u6240\u6709\u6587\u4ef6\u5927\u5c0f
        tv_file_total_size.setText(total + "MB");

        tv_cloud_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog2 dialog = new ConfirmDialog2(UploadCloudAttachmentActivity.this);
                dialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                    @Override
                    public void SaveOnClick() {
                        // Discards the shared picker selection, including any merged old
                        // attachments, before closing; resultState is not changed here.
                        PickerManager.getInstance().selectedFiles.clear();
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setTitleText(FolderUtils.getResString(R.string.upload_cloud_cancel_title));
                dialog.setContentText(FolderUtils.getResString(R.string.upload_cloud_cancel_message));
            }
        });

        tv_cloud_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts entries left in state 3 after a failed upload.
                int allNoNetReportNum = 0;

                if (filesList != null && filesList.size() > 0) {
                    // Scans in list order and returns at the first entry still in state 1 or 0;
                    // for example states [2, 1, 3] show the uploading toast and never reach the
                    // failure count.
                    for (int i = 0; i < filesList.size(); i++) {
                        int fileId = filesList.get(i).getUploadState();
                        if (fileId == 1) {
                            // \u6587\u4ef6\u6b63\u5728\u4e0a\u4f20
                            ToastUtil3.show(UploadCloudAttachmentActivity.this, FolderUtils.getResString(R.string.upload_cloud_uploading_message));
                            return;
                        }

                        if (fileId == 0) {
                            // \u6587\u4ef6\u7b49\u5f85\u52a0\u5bc6
                            ToastUtil3.show(UploadCloudAttachmentActivity.this, FolderUtils.getResString(R.string.upload_cloud_wait_encrypt_message));
                            return;
                        }
                        if (fileId == 3)
                            allNoNetReportNum++;
                    }
                }

                // Failed entries do not block closing: the dialog lets the user confirm and keep
                // them, so for example states [2, 3] open it while [2, 2] close directly.
                if (allNoNetReportNum > 0) {
                    ConfirmDialog2 dialog = new ConfirmDialog2(UploadCloudAttachmentActivity.this);
                    dialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                        @Override
                        public void SaveOnClick() {
                            dialog.dismiss();
                            finishView();
                        }
                    });
                    dialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setTitleText(FolderUtils.getResString(R.string.upload_cloud_fail_title));
                    dialog.setContentText(FolderUtils.getResString(R.string.upload_cloud_fail_message));
                    dialog.setConfirmText(FolderUtils.getResString(R.string.upload_cloud_fail_bottom_btn));
                    dialog.setCancelText(FolderUtils.getResString(R.string.general_use_cancel));
                } else {
                    finishView();
                }
            }
        });
    }

    /**
     * Marks the entry as state 0, redraws its row, then starts a fresh Timer whose single task
     * runs the encryption 200 ms later on that Timer's thread; used for the first pass and for
     * state-5 retries.
     */
    private void encodeFile(final int index, final FileEntity fileEntity) {
        fileEntity.setUploadState(0); //\u7b49\u5f85\u52a0\u5bc6
        if (fileAdapter != null) {
            fileAdapter.setFileListAndNotify(filesList, index);
        }
        new Timer().schedule(new DelayedEncryptTask(this, fileEntity, index), 200);
    }

    /**
     * Starts an OKHttp upload of the given file and reports back through a FileUploadCallback
     * bound to this index and file; the file is the encrypted output in encrypted mode and the
     * original otherwise.
     */
    private void uploadFile(int index, File file) {
        // For a missing file the message is shown with the finish flag set to true and no upload
        // starts; the entry's state is left as the caller set it.
        if(!file.exists()) {
            showMessage(FolderUtils.getResString(R.string.file_not_exist), true);
            return;
        }

        OKHttpUploadUtil.upload(UrlManager.CLOUD_UPLOAD_FILE, file, new FileUploadCallback(this,index,file));
        return;
    }

    // \u5b8c\u6210\u52a0\u5bc6+\u4e0a\u4f20
    private void finishView() {
        // Hands the possibly extended and edited list back to PickerManager and sets resultState
        // to 1, so onDestroy keeps the selection.
        PickerManager.getInstance().selectedFiles = filesList;
        resultState = 1;
        finish();
    }

    private void initAttachmentAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rv_cloud_attachment.setLayoutManager(layoutManager);
        fileAdapter = new CloudAttachmentAdapter(this, filesList);
        rv_cloud_attachment.setAdapter(fileAdapter);

        // \u6dfb\u52a0\u5220\u9664\u51fd\u6570 \u70b9\u51fb\u56fe\u6807\u8fdb\u884c\u5220\u9664\u4e0d\u9700\u8981\u5f39\u6846\u63d0\u793a
        fileAdapter.deleteCallback(new CloudAttachmentAdapter.DeleteListener() {
            @Override
            public void onDelete(FileEntity fileEntity, int position) {
                // Removes an entry only when position is inside the list; the loop stops at the
                // matching index, and setFileList then gets the same list after the removal.
                if (filesList != null && filesList.size() > 0) {
                    if (position < filesList.size()) {
                        for (int i =0 ; i < filesList.size(); i++) {
                            if (i == position) {
                                filesList.remove(i);
                                // \u5220\u9664\u6210\u529f \u5237\u65b0\u9875\u9762
                                fileAdapter.setFileList(filesList);
                                break;
                            }
                        }
                    }
                }

            }
        });

        // \u6dfb\u52a0\u91cd\u8bd5\u51fd\u6570 \u8fdb\u884c\u4e0a\u4f20\u91cd\u8bd5 \u52a0\u5bc6\u91cd\u8bd5 \u4e0d\u9700\u8981\u63d0\u793a\u76f4\u63a5\u5f00\u59cb\u6267\u884c
        fileAdapter.reuploadCallback(new CloudAttachmentAdapter.ReuploadListener() {
            @Override
            public void onReupload(FileEntity fileEntity, int position) {

                // Only states 3 and 5 trigger a retry: 3 resets to state 1 and uploads the file at
                // the entity's path again, while 5 goes back through encodeFile; other states are
                // ignored.
                int state = fileEntity.getUploadState();
                if (state == 3) {  // \u7f51\u7edc\u4e0d\u597d\uff0c\u91cd\u65b0\u4e0a\u4f20
                    fileEntity.setUploadState(1); //\u4e0a\u4f20\u72b6\u6001\u6539\u4e3a\u4e0a\u4f20\u4e2d
                    File file = new File(fileEntity.getPath());
                    uploadFile(position, file);

                } else if (state == 5) {
                    encodeFile(position, fileEntity);
                }
            }
        });

    }

    /**
     * The six show helpers each forward unchanged to showMessage, giving UploadFailureTask one
     * named entry point per error category.
     */
    public static void showRawErrorMessage(UploadCloudAttachmentActivity activity , final String msg,
                                           final boolean isFinish) {
        activity.showMessage(msg , isFinish);
    }

    public static void showCertificateMessage(UploadCloudAttachmentActivity activity,final String msg,
                                              final boolean isFinish) {
        activity.showMessage(msg, isFinish);
    }

    public static void showConnectFailedMessage(UploadCloudAttachmentActivity activity,final String msg,
                                                final boolean isFinish) {
        activity.showMessage(msg, isFinish);
    }

    public static void showConnectionAbortMessage( UploadCloudAttachmentActivity activity ,final String msg, final boolean isFinish) {
        activity.showMessage(msg, isFinish);
    }

    public static void showEmptyErrorMessage( UploadCloudAttachmentActivity activity,final String msg, final boolean isFinish) {
        activity.showMessage(msg, isFinish);
    }

    public static void showNoFileMessage(UploadCloudAttachmentActivity activity, final String msg, final boolean isFinish) {
        activity.showMessage(msg, isFinish);
    }

    /**
     * Static accessors let the helper classes in this package read the private adapter, key and
     * list, and start an upload.
     */
    public static CloudAttachmentAdapter getFileAdapter(UploadCloudAttachmentActivity activity) {
        return activity.fileAdapter;
    }

    public static byte[] getFileKey(UploadCloudAttachmentActivity activity) {
        return activity.fileKey;
    }

    public static ArrayList<FileEntity> getFilesList(UploadCloudAttachmentActivity activity) {
        return activity.filesList;
    }

    public static void uploadFileFrom(UploadCloudAttachmentActivity activity, int index, File file) {
        activity.uploadFile(index, file);
    }

}
