package com.sd.quantum.email.activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.bean.AIChatListBean;
import com.sd.quantum.email.bean.CloudFileHeadBean;
import com.sd.quantum.email.decoder.TextDecoder;
import com.sd.quantum.email.kit.AttachmentDecryptLoader;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.EmailUtils;
import com.sd.quantum.email.kit.Folder;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.OKHttpDownloadUtil;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.WaveCountDownView;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import org.litepal.LitePal;
import unnamed.FileSizeFormatter;
import unnamed.MailHelper;
import unnamed.DensityUtil;
import unnamed.ConfirmDialog2;
import unnamed.CloudFileDecoder;
import unnamed.CloudFileDecryptor;
import unnamed.FolderUtils;

public class WatchActivity extends BaseActivity {
    private BottomSheetDialog aiAssistantDialog;
    private BottomSheetDialog aiReplyEmailDialog;
    private BottomSheetDialog aiWriteDialog;
    private String commandSessionHandle;
    private String downloadPath;
    private Folder folder;
    private String groupKeyId;
    private String linksImgPath;
    private LocalMsg localMsg;
    private String path;
    private String richPath;
    public androidx.appcompat.app.b alertDialog2;
    private long uid;
    private String folderName = "INBOX";
    private String account = "";
    public List<LocalFile> attachmentFiles = new LinkedList<>();
    public List<LocalCloudFile> cloudFiles = new ArrayList<>();
    private boolean isCommandMail = false;
    private List<AIChatListBean> chatList = new ArrayList<>();
    private List<AIChatListBean> replyChatList = new ArrayList<>();

    private byte[] decryptFileKey;
    public boolean detailExpanded;

    public class AttachmentDecryptTask implements Runnable {

        public LocalFile currentFile;
        public List<LocalFile> files;

        public AttachmentDecryptTask(List<LocalFile> files) {
            this.files = files;
        }

        @Override
        public void run() {
            String threadName = Thread.currentThread().getName();
            int int_i = Integer.parseInt(threadName);
            new StringBuilder().append(threadName).append("线程开始---------");
            if (int_i < files.size()) {
                currentFile = files.get(int_i);
            }
            if(currentFile!=null){
                WatchActivity activity = WatchActivity.this;
                AttachmentDecryptLoader.handleAttachment(activity.attachmentFiles2, WatchActivity.getGroupKeyId(activity),
                        WatchActivity.getCommandSessionHandle(WatchActivity.this), currentFile, new FileLoadCallback(this,int_i));
            }
            new StringBuilder().append(threadName).append("线程结束---------");
        }

    }

    private String adaptScreen(String content) {
        try {
            StringBuilder htmlBuilder = new StringBuilder();
            if("false".equals(localMsg.getXForward())){
                htmlBuilder.append("<html>\n" +
                    "<head>\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=2\" >\n" +
                    "</head>\n" +
                    "<br>" +
                    "<body style= \"height:auto;min-height:100px;word-wrap:break-word;font-size:14px;position:static;-webkit-user-select: none;user-select:none;\">\n" +
                    "<div style=\"display:flex;flex-direction:column;\">");
                htmlBuilder.append(handleMailLink(content));
            } else{
                htmlBuilder.append("<html>\n" +
                    "<head>\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=2\" >\n" +
                    "</head>\n" +
                    "<br>" +
                    "<body style= \"height:auto;min-height:100px;word-wrap:break-word;font-size:14px;position:static;\">\n" +
                    "<div style=\"display:flex;flex-direction:column;\">");
                htmlBuilder.append(handleMailLink(content));
            }

            String cloudKey = localMsg.getFid();
            if(!TextUtils.isEmpty(cloudKey)) {
                cloudKey = cloudKey.replaceAll("\\r\\n", "");
                CloudFileHeadBean cloudFileHeadBean = null;
                if(!TextUtils.isEmpty(cloudKey)) {
                    try {
                        cloudFileHeadBean = new Gson().fromJson(cloudKey, new TypeToken<CloudFileHeadBean>() {}.getType());
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                if (cloudFileHeadBean != null) {
                    String fid = cloudFileHeadBean.getFileKey();
                    List<CloudFileHeadBean.FidArrBean> fidArrBeanList = cloudFileHeadBean.getFidArr();
                    if (null != fidArrBeanList && fidArrBeanList.size() > 0) {
                        for (int j = 0; j < fidArrBeanList.size(); j++) {
                            CloudFileHeadBean.FidArrBean fidArrBean = fidArrBeanList.get(j);
                            LocalCloudFile localCloudFile = new LocalCloudFile();
                            localCloudFile.setSize(fidArrBean.getSize());
                            localCloudFile.setFid(fidArrBean.getFid());
                            String expireTime = "";
                            try {
                                expireTime = URLDecoder.decode(fidArrBean.getTime(), "UTF-8");
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            String fileName = "";
                            try {
                                fileName = URLDecoder.decode(fidArrBean.getFilename(), "UTF-8");
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            localCloudFile.setName(fileName);
                            localCloudFile.setExpire_time(expireTime);
                            localCloudFile.setFileKey(fid);
                            if (isCommandMail) {
                                localCloudFile.setType(2);
                            } else if (!TextUtils.isEmpty(groupKeyId)) {
                                localCloudFile.setType(1);
                            } else {
                                localCloudFile.setType(0);
                            }
                            if (cloudFiles.size() < fidArrBeanList.size()) {
                                cloudFiles.add(localCloudFile);
                            }
                        }
                    }
                }
                if (cloudFiles != null && cloudFiles.size() > 0) {
                    htmlBuilder.append("<br><br>");
                    htmlBuilder.append(MailHelper.buildCloudAttachmentHtml(cloudFiles));
                    htmlBuilder.append("<br><br><br>");
                }
            }
            htmlBuilder.append("</div></body>\n" + "</html>");
            return htmlBuilder.toString();
        } catch (Exception e) {
            e.getMessage();
        }
        return "";
    }

    private void analyzeMailFile(Message msg) {
        final List<BodyPart> apl = new ArrayList<>();
        try {
            apl.addAll(PartUtil.getAttachmentPart(msg, new ArrayList<>()));
            //先判断是否有附件，无附件显示0
            if (apl.size() == 0) {
                localMsg.setFile_loaded(true).setAttachmentCount("0").save();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WatchActivity.updateAttachmentCount(WatchActivity.this, "0");
                        WatchActivity.getAttachmentListView(WatchActivity.this).setVisibility(View.GONE);
                    }
                });
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WatchActivity.getAttachmentListView(WatchActivity.this).setVisibility(View.VISIBLE);
                    WatchActivity.updateAttachmentCount(WatchActivity.this, "" + apl.size());
                }
            });
            //有附件
            new StringBuilder().append("加载附件列表数量===").append(apl.size());
            localMsg.setAttachmentCount("" + apl.size()).save();
            attachmentFiles.clear();
            final Runnable downLoadR = new Runnable() {

                @Override
                public void run() {
                    int int_i = Integer.parseInt(Thread.currentThread().getName());
                    if (int_i < apl.size()) {
                        BodyPart bodyPart = apl.get(int_i);
                        if (null != bodyPart) {
                            try {
                                EmailKit.Config config = EmailApplication.getConfig();
                                IMAPStore store = EmailUtils.getStore(config);
                                IMAPFolder fold = EmailUtils.getFolder(WatchActivity.getFolderName(WatchActivity.this), store,
                                        config);
                                if (null != fold && !fold.isOpen()) {
                                    fold.open(IMAPFolder.READ_WRITE);
                                }
                                InputStream is = bodyPart.getInputStream();
                                if (int_i < attachmentFiles.size()) {
                                    final LocalFile mLoadFile = attachmentFiles.get(int_i);
                                    if (null == is) {
                                        mLoadFile.setLoadState("6").save();
                                        WatchActivity.refreshFileAdapterFor(WatchActivity.this, int_i);
                                    } else {
                                        mLoadFile.setSize(is.available());
                                        mLoadFile.setFileStream(is);
                                        WatchActivity.downLoadNormalFileFor(WatchActivity.this, mLoadFile, int_i);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    WatchActivity.setNumR(WatchActivity.this, WatchActivity.getNumR(WatchActivity.this) + 1);
                    if (WatchActivity.getNumR(WatchActivity.this) == apl.size()) {
                        // 设置附件下载完成状态
                        WatchActivity.getLocalMsg(WatchActivity.this).setAttachmentCount("" + apl.size()).save();
                        LitePal.saveAll(attachmentFiles);
                        WatchActivity.getLocalMsg(WatchActivity.this).setLocalFileList(attachmentFiles).save();
                        WatchActivity.getLocalMsg(WatchActivity.this).setFile_loaded(true).save();
                        WatchActivity.setNumR(WatchActivity.this, 0);
                        if(WatchActivity.isCommandMail(WatchActivity.this) && WatchActivity.getCommandMailSuccess(WatchActivity.this)){
                            AttachmentDecryptTask newTask = new AttachmentDecryptTask(attachmentFiles);
                            if (null != attachmentFiles && attachmentFiles.size() > 0) {
                                for (int i = 0, size = attachmentFiles.size(); i < size; i++) {
                                    new Thread(newTask, ""+i).start();
                                }
                            }
                        }
                    }
                }
            };
            for (int int_h = 0; int_h < apl.size(); ++int_h) {
                BodyPart bp = (BodyPart) apl.get(int_h);
                String file_type = PartUtil.getMimeType(bp.getFileName());
                String file_name = attachmentBaseName(PartUtil.decodeText(bp.getFileName()));
                LocalFile mLoadFile = new LocalFile().setLocalMsg(localMsg).setName(file_name).setType(file_type).setSize(0).setPath(path + file_name).setDecodePath(downloadPath+file_name).setLoadState("0");
                attachmentFiles.add(mLoadFile);
                refreshFileAdapter(int_h);
                new Thread(downLoadR, "" + int_h).start();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WatchActivity.getAttachmentAdapter(WatchActivity.this).j();
                }
            });
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private static String attachmentBaseName(String name) {
        if (name == null) {
            return null;
        }
        int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(idx + 1);
        if (".".equals(base) || "..".equals(base)) {
            return "_";
        }
        return base;
    }

    private void answerQuickly(String replyContent) {
        RelativeLayout rl = (RelativeLayout) View.inflate(this, R.layout.dlg_quick_answer, null);
        WaveCountDownView wcd = rl.findViewById(R.id.wavece);
        alertDialog2 = new  androidx.appcompat.app.b.a(this, R.style.CusAlertDialog).a();
        alertDialog2.i(rl);
        Window window2 = alertDialog2.getWindow();
        window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window2.setGravity(Gravity.CENTER);
        alertDialog2.show();
        final WindowManager.LayoutParams attation = window2.getAttributes();
        attation.width = DensityUtil.getScreenWidth(this) / 4 * 3;
        attation.height = DensityUtil.getScreenHeight(this) / 6;
        window2.setAttributes(attation);
        TextView tvCancel = rl.findViewById(R.id.tv_cancel);
        TextView tvSend = rl.findViewById(R.id.tv_send);
        TextView tvContent = rl.findViewById(R.id.tv_content);
        tvContent.setText(replyContent);
        tvSend.setText(getResources().getString(R.string.reply) + localMsg.getSenderNickname());
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wcd.stopCountDown();
                alertDialog2.dismiss();
            }
        });
        wcd.setCountDownCallBack(new WaveCountDownView.CountDownCallBack() {

            @Override
            public void onTick(int sec) {
                tvCancel.setText(getResources().getString(R.string.cancel) + "（" + sec + "s）");
            }

            //倒计时结束后自动发送快捷回复
            @Override
            public void onFinish() {
                wcd.stopCountDown();
                alertDialog2.dismiss();
                String nickName = EmailApplication.getConfig().getNickName();
                if (nickName == null) {
                    nickName = EmailApplication.getConfig().getAccount();
                }
                boolean appendSource = SharePreferenceUtil.getSendAppendSrcMessage(WatchActivity.this);
                String address = WatchActivity.getLocalMsg(WatchActivity.this).getSenderAddress();
                String subject = getResources().getString(R.string.reply_subject) + "：" + WatchActivity.getLocalMsg(WatchActivity.this).getSubject();
                Draft draft = new Draft().setNickname(nickName).setTo(java.util.Collections.singleton(address)).setSubject(subject).setText(MailHelper.buildMessageHtml(WatchActivity.getLocalMsg(WatchActivity.this), appendSource, replyContent, WatchActivity.getSignText(WatchActivity.this), "")).setEncrypt(detailExpanded).setXForward(!"false".equalsIgnoreCase(WatchActivity.getLocalMsg(WatchActivity.this).getXForward())).setAttachmentList(null);
                WatchActivity.showProgressDialog(WatchActivity.this, WatchActivity.this, getResources().getString(R.string.send_ing), false, false);
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        EmailKit.useSMTPService(EmailApplication.getConfig())
                                .send(draft, new EmailKit.GetSendCallback() {

                                    @Override
                                    public void onFailure(String msg) {
                                        WatchActivity.hideProgressAfterFailure(WatchActivity.this, true);
                                        WatchActivity.showFailureMessage(WatchActivity.this, msg, true);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        WatchActivity.hideProgressAfterSuccess(WatchActivity.this, true);
                                        WatchActivity.showSuccessMessage(WatchActivity.this, getResources().getString(R.string.reply_success), true);
                                    }
                                });
                    }
                }.start();
            }
        });
        wcd.startCountDown();
    }

    public static void showWarningToast(WatchActivity activity, String message, boolean showIcon) {
        activity.showMessage(message, showIcon);
    }

    public static void showInfoToast(WatchActivity activity, String message, boolean showIcon) {
        activity.showMessage(message, showIcon);
    }

    private void closeReplyDialog(int mode){
        if(mode==2){
            replyChatList=new ArrayList<>();
            if(null !=aiReplyEmailDialog){
                aiReplyEmailDialog.dismiss();
                stopPlay(2);
            }
            if(null !=aiAssistantDialog){
                aiAssistantDialog.dismiss();
            }
        }else{
            if(null !=replyChatList&&replyChatList.size()>0){
                ConfirmDialog2 dialog = new ConfirmDialog2(WatchActivity.this);
                dialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                    @Override
                    public void SaveOnClick() {
                        WatchActivity.setReplyChatList(WatchActivity.this, new ArrayList<>());
                        dialog.dismiss();
                        if(null !=WatchActivity.getAiReplyEmailDialog(WatchActivity.this)){
                            WatchActivity.getAiReplyEmailDialog(WatchActivity.this).dismiss();
                            WatchActivity.stopPlayback(WatchActivity.this, 2);
                            if(mode==1){
                                WatchActivity.openAiReplyEmailDialog(WatchActivity.this);
                            }
                        }
                    }
                });
                dialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                if(mode==0){
                    dialog.setTitleText(FolderUtils.getResString(R.string.teamai_email_create_new));
                    dialog.setContentText(FolderUtils.getResString(R.string.teamai_task_chat_new));
                }else{
                    dialog.setTitleText(FolderUtils.getResString(R.string.teamai_email_close_tips1));
                    dialog.setContentText(FolderUtils.getResString(R.string.teamai_email_close_tips2));
                }
            }else{
                if(null !=aiReplyEmailDialog){
                    aiReplyEmailDialog.dismiss();
                    stopPlay(2);
                    if(mode==1){
                        showAiReplyEmailDialog();
                    }
                }
            }
        }
    }

    private void closeWriteDialog(int mode){
        if(null !=chatList&&chatList.size()>0){
            ConfirmDialog2 dialog = new ConfirmDialog2(WatchActivity.this);
            dialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                @Override
                public void SaveOnClick() {
                    WatchActivity.setChatList(WatchActivity.this, new ArrayList<>());
                    dialog.dismiss();
                    if(null !=WatchActivity.getAiWriteDialog(WatchActivity.this)){
                        WatchActivity.getAiWriteDialog(WatchActivity.this).dismiss();
                        WatchActivity.stopPlayback(WatchActivity.this, 2);
                        if(mode==1){
                            WatchActivity.openAiWriteEmailDialog(WatchActivity.this);
                        }
                    }
                }
            });
            dialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
            if(mode==0){
                dialog.setTitleText(FolderUtils.getResString(R.string.teamai_email_create_new));
                dialog.setContentText(FolderUtils.getResString(R.string.teamai_task_chat_new));
            }else{
                dialog.setTitleText(FolderUtils.getResString(R.string.teamai_email_close_tips1));
                dialog.setContentText(FolderUtils.getResString(R.string.teamai_email_close_tips2));
            }
        }else{
            if(null !=aiWriteDialog){
                aiWriteDialog.dismiss();
                stopPlay(2);
                if(mode==1){
                    showAiWriteEmailDialog();
                }
            }
        }
    }

    private void cloudFileDecode(CloudFileDecoder decoder, LocalCloudFile cloudFile, int position) {
        new StringBuilder().append("文件密钥明文=== ").append(new Gson().toJson(decryptFileKey));
        CloudFileDecryptor.decrypt(decryptFileKey, cloudFile, new AttachmentLoadCallback(this,decoder,position));
    }

    private void cloudFileDownload(int position,String fileName,String filePath,String fid,long fileSize) {
        if (TextUtils.isEmpty(filePath)) {
            showMessage(FolderUtils.getResString(R.string.teamai_file_download_error1), true);
            return;
        }
        if (TextUtils.isEmpty(fid)) {
            showMessage(FolderUtils.getResString(R.string.teamai_file_not_existed), true);
            return;
        }
        File downloadFile = new File(filePath);
        CloudFileDecoder decoder = new CloudFileDecoder(WatchActivity.this);
        decoder.show();
        decoder.setFileInfo(fileName, FileSizeFormatter.formatSize(fileSize));
        decoder.setDownloadProgress(0f);
        decoder.setDecodeProgress(0f);

        OKHttpDownloadUtil.getInstance().downloadFile(WatchActivity.this, UrlManager.CLOUD_DOWNLOAD_FILE, downloadFile, fid, new FileDownloadCallback(WatchActivity.this,decoder,downloadFile,position));
    }

    private void cloudFileKeyDecode(CloudFileDecoder decoder,int position) {
        decoder.showDecoding();
        if (cloudFiles != null && cloudFiles.size() > 0 && position < cloudFiles.size()) {
            LocalCloudFile cloudFile = cloudFiles.get(position);
            int keyType = 1;
            if (isCommandMail) {
                keyType = 2;
            }
            new StringBuilder().append("文件密钥密文base64格式=== ").append(cloudFile.getFileKey());
            if(null!=decryptFileKey&&decryptFileKey.length==16){
                cloudFileDecode(decoder, cloudFile, position);
            }else{
                TextDecoder.fetchFileKey(keyType, cloudFile.getFileKey(), groupKeyId, commandSessionHandle, localMsg.getCommandKey(), localMsg.getSalt(), new TextDecodeCallback(this,decoder,cloudFile,position));
            }

        }
    }

    private void createFilePath() {
        String root = Environment.getDataDirectory().getPath();
        //加上用户层次
        String userAccount = SharePreferenceUtil.getUserAccount(WatchActivity.this);
        String packageName = getPackageName();
        downloadPath = root + "/data/" + packageName + "/" + userAccount + "/attachments/temp/" + account + "/" + folderName + "/" + uid + "/";
        path = root + "/data/" + packageName + "/" + userAccount + "/" + "attachments/" + account + "/" + folderName + "/" + uid + "/";
        richPath = root + "/data/" + packageName + "/" + userAccount + "/attachments/rich/" + account + "/" + folderName + "/" + uid + "/";
        linksImgPath = root + "/data/" + packageName + "/" + userAccount + "/attachments/link/" + account + "/" + folderName + "/" + uid + "/";
        File downloadFile = new File(downloadPath);
        File file = new File(path);
        File file1 = new File(richPath);
        File file3 = new File(linksImgPath);
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file1.exists()) {
            file1.mkdirs();
        }
        if (!file3.exists()) {
            file3.mkdirs();
        }
    }

    public static void showErrorToast(WatchActivity activity, String message, boolean showIcon) {
        activity.showMessage(message, showIcon);
    }

}
