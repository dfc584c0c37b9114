package com.sd.quantum.email.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.appbar.AppBarLayout;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.decoder.TextDecoder;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.event.MsgReadEvent;
import com.sd.quantum.email.event.QueueEmptyEvent;
import com.sd.quantum.email.imagepicker.PhotoSinglePreviewActivity;
import com.sd.quantum.email.kit.BatchMessageTask;
import com.sd.quantum.email.kit.MessageOperator;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.table.LocalBc;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.Base64;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.utils.Watermark;
import com.sd.quantum.email.widget.BaseDialog;
import com.sd.quantum.email.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import unnamed.ByteArrays;
import unnamed.DateFormatUtil;
import unnamed.DisplayConfig;
import unnamed.FileNames;
import unnamed.FileUtils;
import unnamed.FolderUtils;
import unnamed.HtmlText;
import unnamed.MailHelper;
import unnamed.MailNotices;
import unnamed.MessageOperationCallback;
import unnamed.TransitionOptions;
import unnamed.TransitionHelper;
import unnamed.StringHelper;

public class WatchActivity extends BaseActivity {


    private String commandSessionHandle;
    private EditText et_command;
    private String commandText;
    private LinearLayout ll_mail_err_tip;
    private LinearLayout ll_mail_content_err_tip;//正文过大
    private LinearLayout ll_command_tip;//口令提示
    private LinearLayout ll_watch_command_parent;

    /**
     * 整个撤回邮件的布局
     */
    private LinearLayout ll_revocation_msg;

    private long lastClickTime;

    private boolean isCommandMail = false;

    private NestedScrollView scrollView;

    private TextView tvSubject;
    private TextView tvHeadTitle;
    private TextView tvSendDate;
    private TextView tvSenderHead;
    private TextView tvSendTo;
    private TextView senderInfo;
    private TextView attachmentCount;
    private String sendToText = "";

    public View contentView;

    private LocalMsg localMsg;

    private List<LocalTo> toList = new ArrayList<>();
    private List<LocalCc> ccList = new ArrayList<>();
    private List<LocalBc> bcList = new ArrayList<>();

    public List<LocalFile> attachmentFiles = new LinkedList<>();

    private String folderName = "INBOX";
    private boolean commandMailSuccess = false;
    private String account = "";
    private long uid;
    public ImageView encryptIcon;
    private ImageView ivLock;
    public boolean detailExpanded;

    public BaseDialog loadingDialog;
    public androidx.appcompat.app.b dialog;
    public View.OnClickListener clickListener;
    private WebView webView;
    private String text = "";
    private AppBarLayout appBarLayout;
    private String groupKeyId;


    private long mail_load_err = 0;


    public List<LocalCloudFile> cloudFiles = new ArrayList<>();

    private byte[] decryptFileKey;

    private void loadMessageBody() {
        groupKeyId = localMsg.getGroupKeyId();
        int emailType = localMsg.getEmailType();
        String msgText = localMsg.getText();
        if (localMsg.getText_length() >= BatchMessageTask.MailReadLimitEn) {
            ll_mail_content_err_tip.setVisibility(View.VISIBLE);
            ll_mail_err_tip.setVisibility(View.GONE);
            ll_watch_command_parent.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            return;
        }
        ll_mail_content_err_tip.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(groupKeyId)) {
            // emailType 2 为口令邮件
            if (emailType == 2) {
                isCommandMail = true;
            } else if (!TextUtils.isEmpty(msgText) && msgText.contains("id=\"QPasswordMail\">")
                    && msgText.contains("name=\"QSalt\"")) {
                String passwordBlock = StringUtils.substringBetween(msgText, "id=\"QPasswordMail\">", "</div>");
                if (!TextUtils.isEmpty(passwordBlock) && StringHelper.isBase64(HtmlText.strip(passwordBlock))) {
                    isCommandMail = true;
                    localMsg.setEmailType(2).save();
                }
            } else {
                isCommandMail = false;
            }
        }
        markReadState(true);
        EventDispatcher.post(new MsgReadEvent(localMsg.getUID(), true));
        if (isCommandMail && TextUtils.isEmpty(groupKeyId)) {
            ivLock.setVisibility(View.VISIBLE);
            if (localMsg.isText_loaded() && !TextUtils.isEmpty(localMsg.getText())) {
                ll_mail_err_tip.setVisibility(View.GONE);
                String passwordBlock = StringUtils.substringBetween(localMsg.getText(), "id=\"QPasswordMail\">", "</div>");
                if (!TextUtils.isEmpty(passwordBlock)) {
                    passwordBlock = passwordBlock.replaceAll("\\s*", "");
                }
                // 已解密的口令邮件直接显示，否则等待输入口令
                if (localMsg.isText_decoded() && !TextUtils.isEmpty(passwordBlock) && !StringHelper.isBase64(passwordBlock)) {
                    text = localMsg.getText();
                    commandMailSuccess = true;
                    ll_watch_command_parent.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    richTextPicture();
                    webviewLoadBigContent();
                } else {
                    showCommandInput();
                }
            } else if (mail_load_err == -2L) {
                ll_mail_err_tip.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            } else {
                ll_mail_err_tip.setVisibility(View.GONE);
                reloadInfo();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WatchActivity.tipLayoutOf(WatchActivity.this).setVisibility(View.GONE);
                    WatchActivity.scrollViewOf(WatchActivity.this).setVisibility(View.VISIBLE);
                }
            });
            if (TextUtils.isEmpty(groupKeyId)) {
                ivLock.setVisibility(View.GONE);
                if (localMsg.isText_loaded()) {
                    text = localMsg.getText().replaceAll("<quantumcloudfile>.*?</quantumcloudfile>", "");
                    BaseActivity.resetExecutor().execute(() -> loadPlainBody());
                } else if (mail_load_err == -2L) {
                    ll_mail_err_tip.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                } else {
                    ll_mail_err_tip.setVisibility(View.GONE);
                    reloadInfo();
                }
            } else {
                verifyData();
                ivLock.setVisibility(View.VISIBLE);
                if (localMsg.isText_decoded() && !TextUtils.isEmpty(localMsg.getText())) {
                    // 去掉加密邮件附带的提示内容
                    text = localMsg.getText()
                            .replaceAll(MailNotices.NOTICE_1, "").replaceAll(MailNotices.NOTICE_2, "")
                            .replaceAll(MailNotices.NOTICE_3, "").replaceAll(MailNotices.NOTICE_4, "")
                            .replaceAll(MailNotices.NOTICE_5, "").replaceAll(MailNotices.NOTICE_6, "")
                            .replaceAll(MailNotices.NOTICE_7, "").replaceAll(MailNotices.NOTICE_8, "")
                            .replaceAll(MailNotices.NOTICE_9, "").replaceAll(MailNotices.NOTICE_10, "")
                            .replaceAll(MailNotices.NOTICE_12, "").replaceAll(MailNotices.NOTICE_11, "")
                            .replace(MailNotices.NOTICE_13, "").replace(MailNotices.NOTICE_14, "")
                            .replace(MailNotices.NOTICE_15, "")
                            .replace("<div>Hello,</div><div><p>&nbsp;&nbsp;&nbsp;&nbsp;This is an email protected by <font color=\"#FF0000\"><b>QuantumMail</b></font>. Please download the <a href=\"https://mail.example/mail\"><font color=\"#FF0000\">QuantumMail</font></a> to view the specific content of the email.</p></div><hr/>",
                                    "")
                            .replaceAll("<div>Hello,</div><div><p>&nbsp;&nbsp;&nbsp;&nbsp;This is an email protected by <font color=\"#FF0000\"><b>QuantumMail</b></font>. Please download the <a href=\"https://mail.example/mail\"><font color=\"#FF0000\">QuantumMail</font></a> to view the specific content of the email.</p></div><hr/>",
                                    "")
                            .replace(MailNotices.NOTICE_16, "");
                    String greeting = StringUtils.substringBetween(text, "<div>您好", "</p></div>");
                    if (greeting != null && !greeting.isEmpty()) {
                        String greetingBlock = "<div>您好" + greeting + "</p></div>";
                        text = text.replace(greetingBlock, "");
                    }
                    text = text.replaceAll("<div><hr/></div>", "")
                            .replaceAll("</p></div><hr/></div>", "")
                            .replaceAll("<quantumcloudfile>.*?</quantumcloudfile>", "");
                    if (text.startsWith("<hr/>")) {
                        text = text.replaceFirst("<hr/>", "");
                    }
                    BaseActivity.resetExecutor().execute(() -> loadDecryptedBody());
                } else {
                    String encodeText = localMsg.getEncodeText();
                    if (TextUtils.isEmpty(encodeText) && (localMsg.getText_length() >= BatchMessageTask.contentSizeLimit
                            || localMsg.getText_length() == 0L)) {
                        if (mail_load_err == -2L) {
                            ll_mail_err_tip.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        } else {
                            ll_mail_err_tip.setVisibility(View.GONE);
                            reloadInfo();
                        }
                    } else {
                        decodeContent(encodeText);
                    }
                }
            }
        }
        if (DisplayConfig.hideLockIcon()) {
            ivLock.setVisibility(View.GONE);
        }
    }

    private void loadMessageHead() {
        long sendDateMillis = localMsg.getSendDateMillis();
        String sendDate = sendDateMillis > 0L ? DateFormatUtil.format(sendDateMillis) : "UNKNOWN";
        String subject;
        if (TextUtils.isEmpty(PartUtil.decodeText(localMsg.getSubject()))) {
            subject = getResources().getString(2131756039);
        } else {
            subject = PartUtil.decodeText(localMsg.getSubject());
        }
        tvSubject.setText(subject);
        tvHeadTitle.setText(subject);
        tvSendDate.setText(sendDate);
        String senderNickname = localMsg.getSenderNickname();
        String senderHead = StringHelper.toHeadText(TextUtils.isEmpty(senderNickname) ? localMsg.getSenderAddress()
                : PartUtil.decodeNickName(senderNickname));
        tvSenderHead.setText(senderHead);
        sendToText = getResources().getString(2131756036);
        toList = localMsg.getToList();
        ccList = localMsg.getCcList();
        bcList = localMsg.getBcList();
        fillHeadParentContact();
        // 去掉末尾多余的分隔符
        sendToText = sendToText.substring(0, sendToText.length() - 1);
        tvSendTo.setText(sendToText);
        senderInfo.setText(localMsg.getSenderAddress());
        if ("false".equals(localMsg.getXForward())) {
            String loginAccount = EmailApplication.getConfig().getAccount();
            String watermarkText = TextUtils.isEmpty(loginAccount) ? localMsg.getSenderAddress() : loginAccount;
            Watermark.getInstance().addWatermark(this, watermarkText);
            if (Build.VERSION.SDK_INT >= 11) {
                Window window = getWindow();
                if (window != null) {
                    // 禁止截屏，重新添加窗口使其生效
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    WindowManager windowManager = getWindowManager();
                    windowManager.removeViewImmediate(window.getDecorView());
                    windowManager.addView(window.getDecorView(), window.getAttributes());
                }
            }
        }
    }

    private void loadMessageView() {
        if (webView == null) {
            return;
        }
        if (text != null && text.contains("id=\"QuantumEnc\"") && groupKeyId.isEmpty()) {
            String encBlock = StringUtils.substringBetween(text, "id=\"QuantumEnc\">", "</div>");
            String encData = encBlock.replaceAll("\\s*", "");
            if (TextUtils.isEmpty(encData) || !StringHelper.isBase64(encData)) {
                richTextPicture();
                webviewLoadBigContent();
                return;
            }
            String decoded = new String(Base64.getInstance().decode(encData));
            String data;
            String groupId;
            if (!decoded.isEmpty()) {
                groupId = StringUtils.substringBetween(decoded,
                        "<div><input type=\"hidden\" name=\"EncData\" value=\"{&quot;groupID&quot;:&quot;",
                        "&quot;,&quot;data&quot;:&quot;");
                String encodedData = StringUtils.substringBetween(decoded, "&quot;,&quot;data&quot;:&quot;", "&quot;}\"/></div>");
                data = !TextUtils.isEmpty(encodedData) ? ByteArrays.encode(Base64.getInstance().decode(encodedData)) : "";
            } else {
                data = "";
                groupId = "";
            }
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(data)) {
                TextDecoder.decodeGroupText(this, data, groupId, account, folderName, new TextDecoder.DecodeCallback() {
                    @Override
                    public void onFailed(String error) {
                        WatchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(error)) {
                                    if (error.contains("无权限获取组密钥")) {
                                        WatchActivity.showLoadError(WatchActivity.this, 8, error);
                                    } else if (error.contains("-18")) {
                                        WatchActivity.showLoadError(WatchActivity.this, 10, error);
                                    } else {
                                        WatchActivity.showLoadError(WatchActivity.this, 5, error);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String result) {
                        String content = WatchActivity.textOf(WatchActivity.this).replace(encData, result)
                                .replace(MailNotices.NOTICE_1, "").replace(MailNotices.NOTICE_2, "")
                                .replace(MailNotices.NOTICE_3, "").replace(MailNotices.NOTICE_4, "")
                                .replace(MailNotices.NOTICE_5, "").replace(MailNotices.NOTICE_6, "")
                                .replace(MailNotices.NOTICE_7, "").replace(MailNotices.NOTICE_8, "")
                                .replace(MailNotices.NOTICE_9, "").replace(MailNotices.NOTICE_10, "")
                                .replace(MailNotices.NOTICE_12, "").replace(MailNotices.NOTICE_11, "")
                                .replace(MailNotices.NOTICE_13, "").replace(MailNotices.NOTICE_14, "")
                                .replace(MailNotices.NOTICE_15, "")
                                .replace("<div>Hello,</div><div><p>&nbsp;&nbsp;&nbsp;&nbsp;This is an email protected by <font color=\"#FF0000\"><b>QuantumMail</b></font>. Please download the <a href=\"https://mail.example/mail\"><font color=\"#FF0000\">QuantumMail</font></a> to view the specific content of the email.</p></div><hr/>",
                                        "").replace(MailNotices.NOTICE_16, "");
                        String greeting = StringUtils.substringBetween(content, "<div>您好", "</p></div>");
                        String cleaned = (greeting != null && !greeting.isEmpty()
                                ? content.replace("<div>您好" + greeting + "</p></div>", "") : content)
                                .replaceAll("<div><hr/></div>", "").replaceAll("</p></div><hr/></div>", "")
                                .replaceAll("<quantumcloudfile>.*?</quantumcloudfile>", "");
                        String finalText = cleaned.startsWith("<hr/>") ? cleaned.replaceFirst("<hr/>", "") : cleaned;
                        WatchActivity.updateText(WatchActivity.this, finalText);
                        WatchActivity.refreshRichText(WatchActivity.this);
                        WatchActivity.refreshWebContent(WatchActivity.this);
                    }
                });
            } else {
                richTextPicture();
                webviewLoadBigContent();
            }
        } else {
            richTextPicture();
            webviewLoadBigContent();
        }
        if (!"0".equals(localMsg.getAttachmentCount())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WatchActivity.attachmentListOf(WatchActivity.this).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void loadNeighbourMail(boolean isNext) {
        long step = SystemClock.elapsedRealtime() - lastClickTime;
        if (step < 1000) {
            showMessage(FolderUtils.getResString(2131756041), false);
            return;
        }

        if (attachmentFiles != null) {
            new StringBuilder().append("上下切换localFileList.size()===").append(attachmentFiles.size());
            if (attachmentFiles.size() == 0) {
                if (attachmentCount != null) {
                    String attachment_count = attachmentCount.getText().toString().trim();
                    String fid = localMsg.getFid();

                    if (!attachment_count.equals("0") && isCommandMail && commandMailSuccess && TextUtils.isEmpty(fid)) {
                        showMessage(FolderUtils.getResString(2131755987), false);
                        return;
                    }
                }
            } else {
                int count = 0;
                for (int i = 0; i < attachmentFiles.size(); i++) {
                    if ("0".equals(attachmentFiles.get(i).getLoadState())) {
                        count = count + 1;
                    }
                }
                if (count > 0) {
                    showMessage(FolderUtils.getResString(2131755987), false);
                    return;
                }
            }
        }
        BaseActivity.resetExecutor().shutdownNow();
        commandText = "";
        isCommandMail = false;
        commandMailSuccess = false;
        commandSessionHandle = "";
        if (et_command != null) {
            et_command.setText("");
        }
        //重置Task解密过程中生成的秘钥
        cloudFiles = new ArrayList<>();
        decryptFileKey = null;
        attachmentFiles = new LinkedList<>();
        LocalMsg previousMsg = MailHelper.findAdjacentMessage(folderName, uid, isNext);

        if (previousMsg == null) {
            if (isNext) {
                showMessage(getResources().getString(2131755988), false);
            } else {
                showMessage(getResources().getString(2131755992), false);
            }
            return;
        }

        if ("false".equals(localMsg.getXForward())) {
            RelativeLayout view = findViewById(R.id.parentView);
            int child = view.getChildCount();
            if (child > 0) {
                for (int i = 0; i < child; i++) {
                    View view1 = view.getChildAt(i);
                    if (view1.getTag() != null && Watermark.watermarkTag.equals(view1.getTag().toString())) {
                       view.removeView(view1);
                        break;
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= 11) { // 只能在 API Level 11 及以上使用
                Window window = getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }

        localMsg = previousMsg;
        uid = localMsg.getUID();
        if (appBarLayout != null) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            // 重置为展开状态
            if (behavior != null) {
                behavior.G(0);
                appBarLayout.setExpanded(true,true);

            }
        }
        if (webView != null) {
            webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
        }
        ll_mail_err_tip.setVisibility(View.GONE);
        ll_mail_content_err_tip.setVisibility(View.GONE);
        ll_revocation_msg.setVisibility(View.GONE);
        ll_command_tip.setVisibility(View.GONE);
        onDeferredInit();
        lastClickTime = SystemClock.elapsedRealtime();
    }

    private void markReadState(boolean isRead) {

        localMsg.setRead(isRead);
        localMsg.save();
        EventDispatcher.post(new QueueEmptyEvent());
        long arrowDimBodyFrameDrawableUID = 0;
        if (uid < 0) {
            long messageUID = localMsg.getUID();
            arrowDimBodyFrameDrawableUID = messageUID;
        } else {
            arrowDimBodyFrameDrawableUID = uid;
        }
        if (!TextUtils.isEmpty(folderName) && arrowDimBodyFrameDrawableUID > 0) {
            MessageOperator.readMessage(folderName, uid, isRead, new MessageOperationCallback());
        }
        setMessageReadState(isRead);
    }

    /**
     * 标记设置星标状态
     */
    private void markStarState(boolean isStar) {
        localMsg.setStared(isStar);
        localMsg.save();

        EventDispatcher.post(new QueueEmptyEvent());

        MessageOperator.starMessage(folderName, uid, isStar, new MessageOperationCallback());

        setMessageStarState(isStar);
    }

    private void move(String folderName) {

        if (folderName != null && folderName.equalsIgnoreCase(localMsg.getFolderName())) {
            showMessage(getResources().getString(2131755989), false);
            return;
        }

        showProgressDialog2(this, getResources().getString(2131755998), false, false);
        MessageOperator.moveMsg(this.folderName, folderName, localMsg.getUID(), new MessageOperationCallback() {
            @Override
            public void onFailure(String err) {
                super.onFailure(err);
                forwardToND(WatchActivity.this, true);
                forwardToZD(WatchActivity.this, getResources().getString(2131755997) + err, true);
            }

            @Override
            public void onSuccess() {
                forwardToNC(WatchActivity.this, true);
                WatchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });

            }
        });
    }

    

    public boolean canLoad = true;

    

    private void openAllFile(LocalFile localFile, RoundImageView mime_type_icon_iv) {
        String mFilePath = localFile.getPath();
        if (mFilePath != null) {
            for (int i = 0; i < FileNames.IMAGE_SUFFIXES.length; i++) {
                if (mFilePath.endsWith(FileNames.IMAGE_SUFFIXES[i])
                        || mFilePath.endsWith(FileNames.IMAGE_SUFFIXES[i].toUpperCase())) {
                    Intent intent = new Intent(this,
                            PhotoSinglePreviewActivity.class);
                    TransitionOptions activityOptionsCompat = TransitionOptions
                            .makeSceneTransition(this,
                                    TransitionHelper.transitionName(mime_type_icon_iv, "zoneView"));

                    intent.putExtra("PREVIEW_MEDIA_PATH",
                            mFilePath);
                    startActivity(intent, activityOptionsCompat.toBundle());

                    return;
                }
            }
        }
        openFile(new File(mFilePath), localFile.getType());

    }

    @SuppressLint("WrongConstant")
    private void openFile(File file, String mimeType) {
        String temp = Environment.getExternalStorageDirectory().getPath()
                + "/" + this.getPackageName() + "/attachments/"
                + SharePreferenceUtil.getUserAccount(this) + "/"
                + localMsg.getFolderName() + "/" + localMsg.getUID() + "/";

        FileUtils.copyAndOpenFile(this, file, mimeType,
                temp);
    }

}
