package com.sd.quantum.email.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.AiEmailContentAdapter;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.decoder.TextDecoder;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import org.litepal.LitePal;
import unnamed.ConfirmDialog;
import unnamed.FileUtils;
import unnamed.FolderUtils;
import unnamed.AppVersionUtil;
import unnamed.DensityUtil;
import unnamed.ImagePathExtractor;
import unnamed.MailHelper;
import unnamed.NetworkUtils;
import unnamed.SimpleTextWatcher;
import unnamed.PrefixUtil;
import unnamed.ToastUtil3;

public class WatchActivity extends BaseActivity {

    private String commandSessionHandle;
    private long uid;
    private String signText;
    private String downloadPath;
    private String path;
    private String folderName = "INBOX";
    private String account = "";
    public androidx.appcompat.app.b alertDialog2;
    private String groupKeyId;
    private byte[] decryptFileKey;
    private List<LocalTo> sendList;
    private TextView tv_email_send_num;
    private LinearLayout ll_en_mail_read_status;
    public List<LocalCloudFile> cloudFiles = new ArrayList<>();
    private RelativeLayout reRevocationKey;
    private RelativeLayout reMsgAnswer;
    private RelativeLayout reMsgReplyAll;
    private RelativeLayout reMsgTransmit;
    private BottomSheetDialog folderDialog;
    private BottomSheetDialog moreDialog;
    private TextView tvMailAddress;
    private LinearLayout writeMsg;
    private BottomSheetDialog mailLinkDialog;
    private boolean isCommandMail = false;
    private LinearLayout ll_command_tip;
    private LinearLayout ll_watch_command_parent;
    private TextView tv_command_title;
    private EditText et_command;
    private TextView tv_command_sure;
    private NestedScrollView scrollView;
    private int haveReadNum = 0;
    public View.OnClickListener clickListener2;
    private long mail_load_err = 0;
    private String text = "";
    private int textSizeLimit = 512 * 1024;
    private LocalMsg localMsg;
    private AiEmailContentAdapter aiWriteAdapter;

    /**
     * 控制底部按钮显示
     */
    private void showBottomButton() {
        String senderAddress = localMsg.getSenderAddress();
        String folderName = SharePreferenceUtil.getCurrentMailFolderName(WatchActivity.this);
        EmailKit.Config config = EmailApplication.getConfig();
        String account = "";
        if (config != null) {
            account = config.getAccount();
        }
        if (TextUtils.isEmpty(senderAddress) && TextUtils.isEmpty(account)) {
            return;
        }
        //查看已读状态的条件：①邮件是自己发送的  ②是加密邮件 ③不是普通邮箱 ④在已发送文件夹中
        if (!TextUtils.isEmpty(groupKeyId) && account.equals(senderAddress) && folderName.equals(getResources().getString(R.string.send))
                && !isCommandMail && !AppVersionUtil.isNormalMailOnly()) {
            reRevocationKey.setVisibility(View.VISIBLE);
            reMsgAnswer.setVisibility(View.GONE);
            reMsgReplyAll.setVisibility(View.GONE);
            reMsgTransmit.setVisibility(View.GONE);
            //已读状态数量
            if (sendList != null && sendList.size() > 0) {
                ll_en_mail_read_status.setVisibility(View.VISIBLE);
                int readNum = haveReadNum;
                String readNumStr = "--";
                if (readNum != 0) {
                    readNumStr = readNum + "";
                }
                if (AppVersionUtil.isEnglish(this)) {
                    tv_email_send_num.setText(Html.fromHtml(
                            "<font color='#848587' font-size='12px'>Send to </font>" +
                                    "<font color='#07C160' font-size='12px' >" + sendList.size() + "</font>" +
                                    "<font color='#848587' font-size='12px'> recipient，</font>" +
                                    "<font color='#07C160' font-size='12px' bold>" + readNumStr + "</font>" +
                                    "<font color='#848587' font-size='12px'> of whom has viewed your message.</font>"));
                } else {
                    tv_email_send_num.setText(Html.fromHtml(
                            "<font color='#848587' font-size='12px'>发送给 </font>" +
                                    "<font color='#07C160' font-size='12px' >" + sendList.size() + "</font>" +
                                    "<font color='#848587' font-size='12px'> 个收件人，其中 </font>" +
                                    "<font color='#07C160' font-size='12px' bold>" + readNumStr + "</font>" +
                                    "<font color='#848587' font-size='12px'> 人已查阅您的邮件。</font>"));
                }
            } else {
                ll_en_mail_read_status.setVisibility(View.GONE);
            }
        } else {
            ll_en_mail_read_status.setVisibility(View.GONE);
            reRevocationKey.setVisibility(View.GONE);
            reMsgAnswer.setVisibility(View.VISIBLE);
            reMsgReplyAll.setVisibility(View.VISIBLE);
            reMsgTransmit.setVisibility(View.VISIBLE);
            //口令邮件：①邮件是自己发送的  ②是口令邮件 ③在已发送文件夹中
            if (isCommandMail && account.equals(senderAddress) && folderName.equals(getResources().getString(R.string.send))) {
                ll_command_tip.setVisibility(View.VISIBLE);
            } else {
                ll_command_tip.setVisibility(View.GONE);
            }
        }
    }

    private void showCloudFileDownloadDialog(final int position) {        //下载附件，解密附件
        if (uid > 0) {
            if (position < cloudFiles.size()) {
                String fid = cloudFiles.get(position).getFid();
                LocalCloudFile cloudFile = LitePal.where("uid= ? and fid = ?", String.valueOf(uid), fid).findFirst(LocalCloudFile.class);
                if (cloudFile != null && !TextUtils.isEmpty(cloudFile.getPath())) {
                    File file = new File(cloudFile.getPath());
                    if (file.exists() && file.length() > 0) {
                        FileUtils.openFile(this, file, null);
                        return;
                    }
                }
            }
            String relativePath = getPackageName() + "/attachments/" + SharePreferenceUtil.getUserAccount(this)
                    + "/" + account + "/" + localMsg.getFolderName() + "/" + localMsg.getUID() + "/";
            final String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + relativePath;
            File fileDirectory = new File(filePath);
            if (!fileDirectory.exists()) {
                boolean mkdirs = fileDirectory.mkdirs();
                if (!mkdirs) {
                    showMessage(FolderUtils.getResString(R.string.file_create_exception), true);
                    return;
                }
            }
            for (int i = 0; i < cloudFiles.size(); i++) {
                LocalCloudFile localCloudFile = cloudFiles.get(i);
                localCloudFile.setUID(uid);
                String attachmentName = attachmentFileName(localCloudFile.getName());
                localCloudFile.setPath(filePath + attachmentName);
                localCloudFile.setEncryptPath(downloadPath + attachmentName);
            }
            if (position < cloudFiles.size()) {
                String name = cloudFiles.get(position).getName();
                if (!TextUtils.isEmpty(groupKeyId) || isCommandMail) {      //密邮
                    final ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.show();
                    String title = "是否下载并解密  " + name + "  文件？";
                    String message = "该附件解密后将被保存至" + relativePath + "文件夹下，请妥善保管（" + name + "）解密文件。";
                    if (AppVersionUtil.isEnglish(this)) {
                        title = "Do you want to download and decrypt" + name + "files?";
                        message = "The attachment will be saved to the" + filePath + "folder after decryption, please keep (" + name + ") the decrypted file properly.";
                    }
                    dialog.setTitleText(title);
                    dialog.setContentText(message);
                    dialog.setCancelText(FolderUtils.getResString(R.string.cancel));
                    dialog.setConfirmText(FolderUtils.getResString(R.string.download));
                    dialog.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnSaveClickListener(new ConfirmDialog.OnSaveClickListener() {
                        @Override
                        public void SaveOnClick() {
                            dialog.dismiss();
                            if (NetworkUtils.isNetworkConnected(WatchActivity.this)) {
                                invokeCloudFileDownload(WatchActivity.this, position, name, cloudFiles.get(position).getEncryptPath(),
                                        cloudFiles.get(position).getFid(), cloudFiles.get(position).getSize());
                            } else {
                                showWarningToast(WatchActivity.this, getResources().getString(R.string.net_not_work), true);
                            }
                        }
                    });
                } else {      //普邮
                    cloudFileDownload(position, name, cloudFiles.get(position).getPath(), cloudFiles.get(position).getFid(), cloudFiles.get(position).getSize());
                }
            }
        }
    }

    private static String attachmentFileName(String name) {
        if (name == null) {
            return null;
        }
        String baseName = new File(name).getName();
        if (".".equals(baseName) || "..".equals(baseName)) {
            return "_" + baseName;
        }
        return baseName;
    }

    private void showCommandInput() {
        ll_watch_command_parent.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        String commandTvSize = DensityUtil.dip2px(WatchActivity.this, 12) + "";
        String mailSubject = getResources().getString(R.string.app_name);
        if (AppVersionUtil.isEnglish(this)) {
            tv_command_title.setText(Html.fromHtml("<font color='#323233' font-size='" + commandTvSize + "px'>This is a password email sent to you by </font>" +
                    "<font color='#1473E6' font-size='" + commandTvSize + "px' >" +
                    localMsg.getSenderAddress() + "</font><font color='#323233' font-size='" + commandTvSize + "px'> through " + mailSubject + " Mail. </font>"));
        } else {
            tv_command_title.setText(Html.fromHtml("<font color='#323233' font-size='" + commandTvSize + "px'>这是由 </font>" +
                    "<font color='#1473E6' font-size='" + commandTvSize + "px' >" +
                    localMsg.getSenderAddress() + "</font><font color='#323233' font-size='" + commandTvSize + "px'> 通过" + mailSubject +
                    "密邮发给您的口令邮件。 </font>"));
        }
        SpannableString hintSpannableString = new SpannableString(getResources().getString(R.string.input_password));
        AbsoluteSizeSpan fontSize = new AbsoluteSizeSpan(14, true);
        hintSpannableString.setSpan(fontSize, 0, hintSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_command.setHint(hintSpannableString);
        et_command.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String commandText = s.toString().trim();
                if (!TextUtils.isEmpty(commandText) && commandText.length() >= 6 && commandText.length() <= 12) {
                    getCommandSureView(WatchActivity.this).setTextColor(getColor(R.color.white));
                    getCommandSureView(WatchActivity.this).setBackground(getDrawable(R.drawable.conner_btn_blue));
                } else {
                    getCommandSureView(WatchActivity.this).setTextColor(getColor(R.color.unable_blue));
                    getCommandSureView(WatchActivity.this).setBackground(getDrawable(R.drawable.conner_btn_gray));
                }
            }
        });
        tv_command_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommandText(WatchActivity.this, getCommandEditText(WatchActivity.this).getText().toString().trim());
                if (TextUtils.isEmpty(getCommandText(WatchActivity.this))) {
                    ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.input_password_null));
                } else if (getCommandText(WatchActivity.this).length() >= 6 && getCommandText(WatchActivity.this).length() <= 12) {
                    decryptCommandFor(WatchActivity.this);
                } else {
                    ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.password_format_error));
                }
            }
        });
    }

    private void showHideFolder() {
        if (folderDialog.isShowing()) {
            folderDialog.dismiss();
        } else {
            folderDialog.show();
        }
    }

    private void showHideMore() {
        if (moreDialog.isShowing()) {
            moreDialog.dismiss();
        } else {
            moreDialog.show();
        }
    }

    private void showMailClick(String address) {
        if (mailLinkDialog == null) {
            initMailDialog();
        }
        String mailAddress = ImagePathExtractor.extractAddress(address);
        tvMailAddress.setText(mailAddress);
        writeMsg.setOnClickListener(v -> WatchActivity.this.onMailWriteClick(mailAddress, v));
        mailLinkDialog.show();
    }

    private void stopPlay(int position) {
        if (aiWriteAdapter != null) {
            aiWriteAdapter.stopSpeech(position);
        }
    }

    private void transmitMsg() {      //转发
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
        if ("false".equals(localMsg.getXForward())) {
            showMessage(getResources().getString(R.string.email_transmit_tip), false);
        } else {
            if (localMsg.getText().length() > 349525) {
                showMessage(getResources().getString(R.string.file_exc), false);
                return;
            }
            LinkedHashSet<String> to = new LinkedHashSet<>();
            to.add(localMsg.getSenderAddress());
            String replyTransmitPre = PrefixUtil.build(SharePreferenceUtil.getReplyTransmitPre(this), 2);
            String emailSubjectReplace;
            if (TextUtils.isEmpty(PartUtil.decodeText(localMsg.getSubject()))) {
                emailSubjectReplace = getResources().getString(R.string.empty_subject);
            } else {
                emailSubjectReplace = PartUtil.decodeText(localMsg.getSubject());
            }
            if (emailSubjectReplace == null)
                emailSubjectReplace = getResources().getString(R.string.empty_subject);
            Draft draft = new Draft()
                    .setSubject(replyTransmitPre + emailSubjectReplace)
                    .setText(MailHelper.buildMessageHtml(localMsg, true, replyTransmitPre, signText, ""));
            if (TextUtils.isEmpty(groupKeyId)) {
                draft.setEncrypt(false);
                if (isCommandMail) {
                    draft.setCommandMail(true);
                }
            } else {
                draft.setEncrypt(true);
            }
            String commandKey = "";
            String commandSalt = "";
            if (localMsg != null) {
                commandKey = localMsg.getCommandKey();
                commandSalt = localMsg.getSalt();
                draft.setOriginalText(localMsg.getText());
                draft.setUid(localMsg.getUID());
                draft.setFolderName(localMsg.getFolderName());
                String localFid = localMsg.getFid();
                if (!TextUtils.isEmpty(localFid)) {
                    draft.setFid(localFid);
                }
            }
            if (cloudFiles != null && cloudFiles.size() > 0 && (isCommandMail || draft.isEncrypt())) {
                if (decryptFileKey == null || decryptFileKey.length != 16) {
                    int keyAlgType = isCommandMail ? 2 : 1;
                    TextDecoder.fetchFileKey(keyAlgType, cloudFiles.get(0).getFileKey(), groupKeyId, commandSessionHandle, commandKey, commandSalt, new TextDecoder.FileKeyCallback() {
                        @Override
                        public void onFailed(String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    forwardToZP(WatchActivity.this, msg, false);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(byte[] key) {
                            //转发接口加载完毕，设置解密文件密钥和key变量
                            setDecryptFileKey(WatchActivity.this, key);
                            draft.setFileKey(key);
                            invokeGoSendActivity(WatchActivity.this, draft, 2);
                        }
                    });
                    return;
                }
            }
            draft.setFileKey(decryptFileKey);
            goSendActivity(draft, 2);
        }
    }


    private void updateMessageContentUI(final String key, final String str) {
        text = text.replace(key, str);
        localMsg.setText(text).save();
        runOnUiThread(() -> onMessageContentUpdated());
    }

    /**
     * 查看群成员
     */
    private void verifyData() {
        String senderAddress = localMsg.getSenderAddress();
        String folderName = SharePreferenceUtil.getCurrentMailFolderName(WatchActivity.this);
        EmailKit.Config config = EmailApplication.getConfig();
        String account = "";
        if (config != null) {
            account = config.getAccount();
        }
        if (TextUtils.isEmpty(senderAddress) && TextUtils.isEmpty(account)) {
            return;
        }
        //查看已读状态的条件：①邮件是自己发送的  ②是加密邮件 ③不是普通邮箱 ④在已发送文件夹中
        if (!TextUtils.isEmpty(groupKeyId) && account.equals(senderAddress) && folderName.equals(getResources().getString(R.string.send))
                && !AppVersionUtil.isNormalMailOnly()) {
            //查询密邮海是否有该邮件的群成员列表
            CipherCache.getInquireGroupMembers(groupKeyId);
            //查询密邮海是否有该邮件的查阅状态
            CipherCache.getApplyRecordsWithGroupID(groupKeyId, 1);
        }
    }

    private void viewEnEmailReadStatus() {      //查看查阅状态
        Intent intent = new Intent(this, EnEmailReadStatusActivity.class);
        intent.putParcelableArrayListExtra("sendList", (ArrayList<? extends Parcelable>) sendList);
        intent.putExtra("groupKeyId", groupKeyId);
        startActivity(intent);
    }

    private void webviewLoadBigContent() {
        FileWriter fileWriter = null;
        try {
            // 检查内容长度
            if (text.length() > textSizeLimit) {
                // 创建文件路径
                String dataPath = Environment.getDataDirectory().getPath();
                String userEmail = SharePreferenceUtil.getUserAccount(this);
                String appName = getPackageName();
                String myString = dataPath + "/data/" + appName + "/" + userEmail;
                String attachmentsPath = myString + "/attachments/mailBigText/";
                String folderPath = attachmentsPath + account + "/" + folderName + "/";
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs(); // 如果文件夹不存在，则创建
                }
                String filePath = folderPath + uid + ".html";
                File file = new File(filePath);
                if (!file.exists()) {
                    // 创建文件并写入内容
                    fileWriter = new FileWriter(filePath);
                    fileWriter.write(adaptScreen(text));
                } else {
                    if (file.length() < text.length() / 2) {
                        file.delete();
                        // 创建文件并写入内容
                        fileWriter = new FileWriter(filePath);
                        fileWriter.write(adaptScreen(text));
                    }
                }
                // 在主线程中更新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 使用WebView加载文件内容
                        if (file.exists()) {
                            getWebView(WatchActivity.this).loadUrl(filePath);
                        } else {
                            getWebView(WatchActivity.this).loadDataWithBaseURL("about:blank", adaptScreenFor(WatchActivity.this, ""), "text/html", "utf-8", null);
                        }
                        invokeRichTextTwo(WatchActivity.this);
                    }
                });
            } else {
                // 不需要保存到文件，直接在主线程中更新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 使用WebView加载内容
                        String result = adaptScreenFor(WatchActivity.this, getText3(WatchActivity.this));
                        if (TextUtils.isEmpty(result)) {
                            result = "";
                        }
                        getWebView(WatchActivity.this).loadDataWithBaseURL("about:blank", result, "text/html", "utf-8", null);
                        invokeRichTextTwo(WatchActivity.this);
                    }
                });
            }
        } catch (IOException e) {
            String errorMessage = "保存HTML文件时出错：" + e.getMessage();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showMessageFor(WatchActivity activity, String message, boolean isWarning) {
        activity.showMessage(message, isWarning);
    }

    @Override
    public void onDeferredInit() {
        if (localMsg == null) {
            localMsg = MailHelper.findMessage(folderName, uid);
        }
        mail_load_err = 0;
        createFilePath();
        setLocalDraftInfo();
        if (localMsg == null) {
            resetExecutor().execute(this::loadLocalMessage);
        } else {
            loadMessageHead();
            loadMessageBody();
            showBottomButton();
            if ("0".equals(localMsg.getAttachmentCount())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invokeSetAttachmentCount(WatchActivity.this, "0");
                        getAttachmentListView(WatchActivity.this).setVisibility(View.GONE);
                    }
                });
            } else {
                loadAttachFile(null);
            }
        }
        sendListData();
        initMoreDialog();
    }
}
