/*
 * Lets the user type a new mail folder name, checks it against the known folders, and asks the
 * IMAP service to create it. initView inflates the layout, fills both view fields, and wires the
 * clear, cancel and save views to one shared click listener; a text watcher shows the clear icon
 * only while the trimmed text is non-empty. Save runs saveFolder, which hides the keyboard,
 * rejects empty or duplicate names, shows a progress dialog and calls createFolder. The result
 * callbacks route their UI work through runOnUiThread. On success the folder is stored for the
 * account, a FolderChangeEvent is posted and the screen closes two seconds later.
 */
package com.sd.quantum.email.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.event.FolderChangeEvent;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.model.FolderItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.FolderUtils;
import unnamed.SimpleTextWatcher;
import unnamed.TipUtil;

public class AddFolderActivity extends BaseActivity {

    private EditText etFolderName;
    private ImageView ivFolderClear;

    /**
     * One listener shared by the three views registered in initView, dispatching on view id;
     * clearing the text also fires the text watcher, which hides the clear icon again.
     */
    public View.OnClickListener folderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_folder_clear:
                    getFolderNameEdit(AddFolderActivity.this).setText("");
                    break;
                case R.id.tv_add_conversation_cancel:
                    onBackPressed();
                    break;
                case R.id.tv_add_conversation_save:
                    triggerSaveFolder(AddFolderActivity.this);
                    break;
            }
        }
    };

    /**
     * 关闭输入法
     */
    private void closeInputMethod() {
        // Any exception while hiding the keyboard is printed and swallowed, so saving still goes
        // on.
        try {
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            // The hide request is sent only when the input method reports itself active, using the
            // name field's window token.
            if (imm.isActive()) {  //判断是否激活
                imm.hideSoftInputFromWindow(etFolderName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both this and hideProgressOnFailure forward the flag unchanged to dismissProgressDialog.
     */
    public static void hideProgressOnSuccess(AddFolderActivity activity, boolean v) {
        activity.dismissProgressDialog(v);
    }

    public static void hideProgressOnFailure(AddFolderActivity activity, boolean v) {
        activity.dismissProgressDialog(v);
    }

    private void saveFolder() {
        //保存文件夹
        closeInputMethod();
        // Trimming makes whitespace-only input count as empty, and makes " Work " compare as
        // "Work" in the duplicate check.
        String folderName = etFolderName.getText().toString().trim();
        if (TextUtils.isEmpty(folderName)) {
            TipUtil.show(this, etFolderName, "文件夹不能为空", 2000);
            return;
        }
        // Default and synced folders are merged into one list so a single loop covers both
        // sources.
        List<FolderItem> folderItems = new ArrayList<>();
        List<FolderItem> defaultFolders = FolderUtils.getDefaultFolders();
        List<FolderItem> syncFolders = FolderUtils.getSyncFolders();
        folderItems.addAll(defaultFolders);
        folderItems.addAll(syncFolders);
        for (int i = 0; i < folderItems.size(); i++) {
            FolderItem folderItem = folderItems.get(i);
            // English names match case-insensitively and Chinese names exactly; typing "work" is
            // rejected if any folder has enName "Work", and the first match stops the save.
            if (folderName.equalsIgnoreCase(folderItem.enName)
                    || folderName.equals(folderItem.chName)) {
                TipUtil.show(this, etFolderName, "文件夹已存在", 2000);
                return;
            }
        }
        // The account is read once, before the asynchronous call, so the success callback saves
        // the folder under it.
        final EmailKit.Config config = EmailApplication.getConfig();
        final String account = config.getAccount();
        showProgressDialog2(this, "保存文件夹中", false, false);
        // The callbacks below touch views only inside runOnUiThread.
        EmailKit.useIMAPService(EmailApplication.getConfig()).createFolder(config, folderName, new EmailKit.CreateFolderCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressOnFailure(AddFolderActivity.this, true);
                        TipUtil.show(AddFolderActivity.this, getFolderNameEdit(AddFolderActivity.this), "保存失败", 2000);
                    }
                });
            }

            @Override
            public void onSuccess(String s) {
                // The folder is stored and the change event posted on the callback's own thread,
                // before the UI update is queued.
                FolderUtils.saveFolder(account, s);
                EventDispatcher.post(new FolderChangeEvent());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressOnSuccess(AddFolderActivity.this, true);
                        TipUtil.show(AddFolderActivity.this, getFolderNameEdit(AddFolderActivity.this), "保存成功", 2000);
                    }
                });
                // The Timer runs on its own thread, so after 2000 ms, the same length as the tip,
                // it hops back to the UI thread to leave the screen.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        });
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Both view fields stay null until this runs, so the listeners and saveFolder depend on it
        // having run first.
        setContentView(R.layout.activity_merge);
        ivFolderClear = findViewById(R.id.iv_folder_clear);
        etFolderName = findViewById(R.id.et_folder_name);
        ivFolderClear.setOnClickListener(folderClickListener);
        findViewById(R.id.tv_add_conversation_cancel).setOnClickListener(folderClickListener);
        findViewById(R.id.tv_add_conversation_save).setOnClickListener(folderClickListener);
        // 编辑框输入监听
        etFolderName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Whitespace-only text counts as empty, so it hides the clear icon.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    getFolderClearView(AddFolderActivity.this).setVisibility(View.GONE);
                } else {
                    getFolderClearView(AddFolderActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static accessor that the click and callback code use to reach the private name field.
     */
    public static EditText getFolderNameEdit(AddFolderActivity addFolderActivity) {
        return addFolderActivity.etFolderName;
    }


    public static ImageView getFolderClearView(AddFolderActivity addFolderActivity) {
        return addFolderActivity.ivFolderClear;
    }

    /**
     * Static entry point the click listener uses to reach the private saveFolder.
     */
    public static void triggerSaveFolder(AddFolderActivity activity) {
        activity.saveFolder();
    }


}
