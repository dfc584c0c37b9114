/*
 * Lists every LocalConfig row from the LitePal database in a folder adapter and shows the progress
 * of folder operations that the adapter reports. The adapter receives folderEventListener and
 * calls it with FolderOperateEvent values. An event is tip-only, in progress (opening a blocking
 * dialog), or finished (closing the dialog, showing the message and optionally refreshing).
 */
package com.sd.quantum.email.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.FolderManagerAdapter;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.event.FolderChangeEvent;
import com.sd.quantum.email.event.FolderOperateEvent;
import com.sd.quantum.email.table.LocalConfig;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import unnamed.FolderOperateCallback;
import unnamed.TipUtil;

/**
 * 文件夹管理
 */
public class FolderManageActivity extends BaseActivity {

    private ListView lvFolder;
    public FolderManagerAdapter folderAdapter;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_folder_manage_back) {
                onBackPressed();
            }
        }
    };

    /**
     * 文件夹操作回调
     */
    public FolderOperateCallback folderEventListener = new FolderOperateCallback() {

        // The checks run in order, so showTip wins over inProgress when both are set.
        @Override
        public void onEvent(final FolderOperateEvent event) {
            if (event.showTip) {
                //只显示提示消息
                TipUtil.show(FolderManageActivity.this, lvFolder, event.message, 2000);
            } else if (event.inProgress) {
                //进行中事件
                showProgressDialog2(FolderManageActivity.this, event.message, false, false);
            } else {
                // The dialog closes first. The tip and refresh are posted to the UI thread because
                // the event may come from another thread.
                dismissProgressDialog(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipUtil.show(FolderManageActivity.this, lvFolder, event.message, 2000);
                        // Only when refresh is set are other screens told through
                        // FolderChangeEvent. The adapter is redrawn from its current list without
                        // reloading the database.
                        if (event.refresh) {
                            //通知文件夹变化并刷新列表
                            EventDispatcher.post(new FolderChangeEvent());
                            folderAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_folder_manage);
        findViewById(R.id.iv_folder_manage_back).setOnClickListener(clickListener);
        lvFolder = findViewById(R.id.lv_user_local_folders);

    }

    /**
     * The adapter starts with an empty list and needs lvFolder, which initView must already have
     * found; loadConfig then fills it.
     */
    @Override
    public void onDeferredInit() {
        //初始化列表
        folderAdapter = new FolderManagerAdapter(this, new ArrayList<LocalConfig>(), folderEventListener);
        lvFolder.setAdapter(folderAdapter);
        loadConfig();
    }

    /**
     * 加载配置
     */
    private void loadConfig() {
        // All rows are read on the calling thread and handed to the adapter in one update.
        List<LocalConfig> configList = LitePal.findAll(LocalConfig.class);
        folderAdapter.updateList(configList);
    }


}
