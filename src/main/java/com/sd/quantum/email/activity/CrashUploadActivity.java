/*
 * Shows the log files kept under the app's private data directory and uploads them as one zip
 * attached to an email. The intent extra "activityType" picks the mode: 1 works on the logback
 * directory, and any other value works on the crash_logInfo directory. onDeferredInit reads that
 * extra and fills the list. The confirm button then zips the directory, builds a Draft with device
 * info and sends it over SMTP on a background thread. After a successful send the log and zip
 * directories are deleted and the list is emptied, and tapping a row opens LogViewActivity for
 * that file.
 */
package com.sd.quantum.email.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.filepicker.model.FileEntity;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActivityLinkSpan;
import unnamed.CrashFileAdapter;
import unnamed.DateFormatUtil;
import unnamed.FileSizeFormatter;
import unnamed.ExtensionFilter;
import unnamed.FileUtils;
import unnamed.AppVersionUtil;
import unnamed.LogCleaner;
import unnamed.MailHelper;
import unnamed.FolderUtils;
import unnamed.UuidUtil;

/**
 * 程式崩溃日志上传
 */
public class CrashUploadActivity extends BaseActivity {
    /**
     * Set by loadCrashFileList from Environment.getDataDirectory(), usually "/data".
     * uploadDebugInfo builds the zip paths from it, so it stays empty until the list has been
     * loaded.
     */
    public String dataRoot = "";
    /**
     * 日志目录
     */
    public String logDirPath = "";
    /**
     * 压缩包目录
     */
    public String zipDirPath = "";
    /**
     * 压缩包文件
     */
    public String zipFilePath = "";
    /**
     * 崩溃文件列表
     */
    public List<FileEntity> fileEntities = new ArrayList<>();
    public ListView fileListView;
    public TextView tipText;
    /**
     * Created empty in initView and filled by loadCrashFileList; the item click handler reads
     * entries back from it by position.
     */
    public CrashFileAdapter fileAdapter;
    //标题
    private TextView tv_title;
    //页面类型
    private int activityType = 0;

    /**
     * Routes the back icon and the confirm button by view id; initView registers both on this
     * listener.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_upload_log_back://返回
                    onBackPressed();
                    break;
                case R.id.tv_common_sure://上传日志
                    uploadDebugInfo();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 加载崩溃文件列表
     */
    private void loadCrashFileList() {

        // Paths are rebuilt on every load. For example, a dataRoot of "/data" in mode 0 gives
        // "/data/data/<package>/crash_logInfo/".
        dataRoot = Environment.getDataDirectory().getPath();
        if (activityType == 1) {
            logDirPath = dataRoot + "/data/" + getPackageName() + "/logback";
        } else {
            logDirPath = dataRoot + "/data/" + getPackageName() + "/crash_logInfo/";
        }
        // The result replaces fileEntities, which uploadDebugInfo checks before zipping.
        // fileAdapter must already exist, so initView has to run before this.
        fileEntities = FileSizeFormatter.listFiles(logDirPath, new ExtensionFilter(new String[0]));
        //显示到页面上
        fileAdapter.setData(fileEntities);

    }

    /**
     * 设置文本高亮
     */
    private void setTextSpan(Context context, TextView targetText, String showTipUs, String showTipCn) {
        // Both ranges are searched in the view's current text, so both strings must occur in it.
        // Otherwise indexOf gives -1 and setSpan rejects the negative start.
        String ttt = targetText.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(targetText.getText().toString());
        //设置部分文字点击事件
        ActivityLinkSpan clickableSpanCn = new ActivityLinkSpan(context, Color.BLUE, PhoneTypeActivity.class);
        ActivityLinkSpan clickableSpanUs = new ActivityLinkSpan(context, Color.BLUE, DeveloperActivity.class);

        // Text matching showTipUs, which initView fills with the crash_warn_msg_cn string, gets
        // the span that opens DeveloperActivity. Text matching showTipCn gets the span that opens
        // PhoneTypeActivity. Example: in "see developer", "developer" gives start 4 and end 4 + 9
        // = 13.
        int startCn = ttt.indexOf(showTipUs);
        int endCn = startCn + showTipUs.length();

        int startUs = ttt.indexOf(showTipCn);
        int endUs = startUs + showTipCn.length();

        //设置部分文字点击事件
        style.setSpan(clickableSpanUs, startCn, endCn, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(clickableSpanCn, startUs, endUs, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        targetText.setText(style);
        // The transparent highlight hides the tap background, and LinkMovementMethod is what lets
        // the spans receive clicks.
        targetText.setHighlightColor(Color.TRANSPARENT);
        targetText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 通过邮件上传崩溃日志
     */
    private void uploadDebugInfo() {

        // Stops before any folder or zip is made when no file was listed; the initial empty list
        // counts too.
        if (fileEntities == null || fileEntities.size() == 0) {
            showMessage(getResources().getString(R.string.check_log_files_not_exist), false);
            return;
        }
        final Draft draft;
        if (activityType == 1) {

            // Each upload gets a new archive name from the current timestamp, for example
            // "logback-<timestamp>.zip" in logback_zip in mode 1 or "crash-<timestamp>.zip" in
            // crash_zip otherwise.
            zipDirPath = dataRoot + "/data/" + getPackageName() + "/logback_zip/";
            zipFilePath = zipDirPath + "logback-" + DateFormatUtil.getFileTimestamp() + ".zip";


        } else {
            zipDirPath = dataRoot + "/data/" + getPackageName() + "/crash_zip/";
            zipFilePath = zipDirPath + "crash-" + DateFormatUtil.getFileTimestamp() + ".zip";
        }
        File targetFile = new File(zipDirPath);
        // The zip folder is created on demand, and if mkdirs fails the upload is abandoned with a
        // message.
        if (!targetFile.exists()) {
            if (!targetFile.mkdirs()) {
                showMessage(getResources().getString(R.string.check_create_zip_folder_failed), false);
                return;
            }
        }
        // The whole log directory is zipped, not only the listed entries. A failure shows an error
        // and nothing is sent.
        try {
            //压缩log文件
            FileUtils.zipDirectory(logDirPath, zipFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getResources().getString(R.string.check_zip_crashlog_failed), false);
            return;
        }

        //发件人
        String appAccount = SharePreferenceUtil.getUserAccount(this);
        // The same crash_sendto array that DeveloperActivity displays is used as the recipient
        // list.
        String to[] = getResources().getStringArray(R.array.crash_sendto);
        // Each entry becomes one line of the HTML body, with the phone info lines added after the
        // four labelled lines. The file path line is the fixed text "crash_log" in both modes.
        List<String> msgTmps = new ArrayList<>();
        //邮箱
        msgTmps.add(getResources().getString(R.string.crashlog_msg_tag_2) + SharePreferenceUtil.getUserAccount(this));
        //文件路径
        msgTmps.add(getResources().getString(R.string.crashlog_msg_tag_3) + "crash_log");
        //上传时间
        msgTmps.add(getResources().getString(R.string.crashlog_msg_tag_4) + DateFormatUtil.getCurrentTime());
        //压缩包文件路径
        msgTmps.add(getResources().getString(R.string.crashlog_msg_tag_5) + zipFilePath);
        //系统信息
        msgTmps.addAll(AppVersionUtil.getPhoneInfo());

        String msg = MailHelper.buildSpanListHtml(msgTmps);

        //发送草稿
        draft = new Draft();

        //邮件主题
        draft.setSubject(getResources().getString(R.string.crash_mail_subject) + appAccount);
        // Each draft gets a fresh UUID.
        draft.setxQuantumUUID(UuidUtil.newUuid());
        //邮件主体
        draft.setText(msg);
        //收件人
        Set<String> toSet = new HashSet<>();
        // The set drops any duplicate address in the array.
        for (String t : to) {
            toSet.add(t);
        }
        draft.setTo(toSet);

        //普通邮件，不开启端到端加密
        draft.setEncrypt(false);

        //是否开启自动转发功能
        draft.setXForward(true);

        //附件封装
        List<File> fileList = new ArrayList<>();
        // The only attachment is the zip written just above.
        fileList.add(new File(zipFilePath));
        draft.setAttachmentList(fileList);
        // The dialog cannot be cancelled by the user; both send callbacks dismiss it.
        showProgressDialog2(this, getResources().getString(R.string.pls_wait_tips1), false, false);
        // Sending runs off the UI thread, and draft is final so this anonymous thread can use it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                EmailKit.useSMTPService(EmailApplication.getConfig()).send(draft, new EmailKit.GetSendCallback() {


                    @Override
                    public void onSuccess() {
                        // Cleanup happens only on success, so a failed send keeps the logs and the
                        // zip for another try.
                        dismissProgressDialog(true);
                        showMessage(getResources().getString(R.string.upload_success_tips), true);
                        // Deletion errors are only printed, so the list is still cleared below
                        // even if some files remain.
                        try {
                            FileUtils.deleteRecursively(new File(logDirPath));
                            FileUtils.deleteRecursively(new File(zipDirPath));

                            //日志类型页面上传后清除日志
                            if (activityType == 1) {
                                LogCleaner.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //清空显示列表
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted with runOnUiThread because the send callback is not
                                // guaranteed to run on the UI thread. The new empty list makes a
                                // second upload tap stop at the empty check.
                                fileEntities = new ArrayList<FileEntity>();
                                if (fileAdapter != null) {
                                    fileAdapter.setData(fileEntities);
                                }
                            }
                        });


                    }

                    @Override
                    public void onFailure(String errMsg) {
                        dismissProgressDialog(true);
                        // Only the exact message "Invalid Addresses" gets a localized prefix; any
                        // other error text is shown as received.
                        if ("Invalid Addresses".equals(errMsg)) {
                            showMessage(getResources().getString(R.string.update_group_msg_tag_16) + ": " + errMsg, true);
                        } else {
                            showMessage(errMsg, true);
                        }
                    }
                });
            }

        }.start();


    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_crash_upload);
        findViewById(R.id.iv_upload_log_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_common_sure).setOnClickListener(clickListener);
        tipText = findViewById(R.id.tv_upload_crash_warn);
        fileListView = findViewById(R.id.lv_crash_file_list);
        tv_title = findViewById(R.id.tv_common_title);
        // Starts with an empty list; loadCrashFileList supplies the files later.
        fileAdapter = new CrashFileAdapter(this, new ArrayList<FileEntity>());
        fileListView.setAdapter(fileAdapter);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped file's path is passed to LogViewActivity under the "LOG_PATH" extra.
                FileEntity fileEntity = (FileEntity) fileAdapter.getItem(position);
                String filePath = fileEntity.getPath();

                //点击查看日志
                Intent intent = new Intent(CrashUploadActivity.this, LogViewActivity.class);
                intent.putExtra("LOG_PATH", filePath);
                startActivity(intent);

            }
        });
        setTextSpan(this, tipText, getResources().getString(R.string.crash_warn_msg_cn), getResources().getString(R.string.crash_warn_msg_us));

    }

    @Override
    public void onDeferredInit() {
        super.onDeferredInit();

        // Read here, so both the title and the directory chosen by loadCrashFileList depend on it.
        // Without the extra it is 0, crash mode, which is how FeedbackActivity starts this screen.
        activityType = getIntent().getIntExtra("activityType", 0);
        if (activityType == 1) {
            // Only mode 1 changes the title; otherwise the layout's title stays.
            tv_title.setText(FolderUtils.getResString(R.string.upload_log_title));
        }
        loadCrashFileList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
