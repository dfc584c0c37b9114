package com.sd.quantum.email.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.AiEmailContentAdapter;
import com.sd.quantum.email.adapter.AiReplyEmailContentAdapter;
import com.sd.quantum.email.bean.AIChatListBean;
import com.sd.quantum.email.decoder.TextDecoder;
import com.sd.quantum.email.kit.AttachmentDecryptLoader;
import com.sd.quantum.email.kit.BatchMessageTask;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.EmailUtils;
import com.sd.quantum.email.kit.Folder;
import com.sd.quantum.email.kit.ImageLoader;
import com.sd.quantum.email.kit.MailUtils;
import com.sd.quantum.email.kit.MessageHeaderResult;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.kit.TextContentResult;
import com.sd.quantum.email.table.LocalBc;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalRichImg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import javax.mail.Message;
import unnamed.MailHelper;
import unnamed.AddressUtil;
import unnamed.ImagePathExtractor;
import unnamed.LinkImageLoader;
import unnamed.PrefixUtil;
import unnamed.SummaryUtil;
import unnamed.FileNames;
import unnamed.NetworkConnected;

public class WatchActivity extends BaseActivity {

    private TextView attachmentCount;

    private String folderName="INBOX";
    private String linksImgPath;
    private String account = "";
    private long uid;
    private String groupKeyId;
    private String commandSessionHandle;
    private Folder folder;

    private List<LocalTo> toList = new ArrayList<>();
    private List<LocalCc> ccList = new ArrayList<>();
    private List<LocalBc> bcList = new ArrayList<>();
    private List<LocalTo> sendList;
    public  List<LocalFile> attachmentFiles = new LinkedList<>();
    public  List<LocalCloudFile> cloudFiles = new ArrayList<>();
    private List<String> unLoadList;

    private boolean isCommandMail = false;

    private List<AIChatListBean> chatList = new ArrayList<>();
    private AiEmailContentAdapter aiWriteAdapter;
    private EditText et_ai_email_sub;
    private EditText et_ai_keyword;
    private TextView tv_ai_stop_generation;
    private TextView tv_ai_write_send;

    private AiReplyEmailContentAdapter aiReplyAdapter;
    private List<AIChatListBean> replyChatList = new ArrayList<>();
    private EditText et_ai_reply_keyword;
    private TextView tv_ai_reply_stop_generation;
    private TextView tv_ai_reply_send;

    private String text = "";
    private LocalMsg localMsg;
    private String signText;
    private byte[] decryptFileKey;
    private BottomSheetDialog moreDialog;
    public androidx.appcompat.app.b minFloatDialog;
    public View.OnClickListener clickListener;

    // Decrypts the attachment whose index is the running thread's name.
    public class AttachmentDecryptTask implements Runnable {
        public List<LocalFile> files;
        public LocalFile currentFile;

        public AttachmentDecryptTask(List<LocalFile> files) {
            this.files = files;
        }

        @Override
        public void run() {
            String name = Thread.currentThread().getName();
            int position = Integer.parseInt(name);
            new StringBuilder().append(name).append("线程开始---------");
            if (position<files.size()) {
                currentFile = files.get(position);
            }

            if (currentFile!=null) {
                AttachmentDecryptLoader.handleAttachment(attachmentFiles2, WatchActivity.getGroupKeyId(WatchActivity.this), WatchActivity.getCommandSessionHandle(WatchActivity.this), currentFile, new FileLoadCallback() {
                    @Override
                    public void onFailed(String filePath, String pos) {
                        refreshFileAdapter(position);
                    }

                    @Override
                    public void onSuccess(LocalFile file, String filePath, int pos) {
                        file.setPath(filePath);
                        file.setType(pos);
                        refreshFileAdapter(position);
                    }
                });

            }
            new StringBuilder().append(name).append("线程结束---------");
        }
    }

    private void refreshFileAdapter(int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (position< WatchActivity.getAttachmentAdapter(WatchActivity.this).getItemCount()) {
                    WatchActivity.getAttachmentAdapter(WatchActivity.this).notifyItemChanged(position);
                }else {
                    WatchActivity.getAttachmentAdapter(WatchActivity.this).notifyDataSetChanged();
                }
            }
        });
    }

    private void refreshStatus(int status, int pos, StringBuilder message, int type) {
        if (type == 0){
            tv_ai_stop_generation.setVisibility(View.GONE);
            tv_ai_write_send.setVisibility(View.VISIBLE);
            if (et_ai_email_sub!=null) {
                et_ai_email_sub.setText("");
            }
            if (et_ai_keyword!=null) {
                et_ai_keyword.setText("");
            }
            if (pos < chatList.size()) {
                AIChatListBean bean = chatList.get(pos);
                bean.setLoading(2);
                bean.setStatus(status);
                bean.setResultContent(message .toString());
                aiWriteAdapter.setItemsAndFocus(chatList, pos);
            }
        }else {
            tv_ai_reply_stop_generation.setVisibility(View.GONE);
            tv_ai_reply_send.setVisibility(View.VISIBLE);
            if (et_ai_reply_keyword!=null) {
                et_ai_reply_keyword.setText("");
            }
            if (pos < replyChatList.size()) {
                AIChatListBean bean = replyChatList.get(pos);
                bean.setLoading(2);
                bean.setStatus(status);
                bean.setResultContent(message.toString());
                aiReplyAdapter.updateDataAt(replyChatList, pos);
            }
        }
    }

    private void reloadInfo() {
        setMessageLoadingState(1, "");

        folder.getRawMsg(uid, new EmailKit.RawMsgCallback() {
            @Override
            public void onSuccess(Message message) {
                if (WatchActivity.getLocalMsg(WatchActivity.this)==null){
                    TextContentResult textContentResult = MailUtils.getMailTextContent(message);

                    if (!textContentResult.get_success) {
                        return;
                    }
                    MessageHeaderResult result = MailUtils.getMessageHeaders(message);

                    if (result.uid != WatchActivity.getUid(WatchActivity.this)) {
                        return;
                    }
                    int attachmentCount = MailUtils.getAttachmentCount(message, textContentResult.text_content);
                    WatchActivity.setGroupKeyId2(WatchActivity.this, result.groupKeyId);

                    WatchActivity.invokeExtracted(WatchActivity.this, message, textContentResult, result, attachmentCount);
                }
                else{
                    MessageHeaderResult result = MailUtils.getMessageHeaders(message);
                    if (!TextUtils.isEmpty(result.groupKeyId)){
                        WatchActivity.setGroupKeyId2(WatchActivity.this, result.groupKeyId);
                    }
                    WatchActivity.getLocalMsg(WatchActivity.this).setGroupKeyId(result.groupKeyId)
                            .setEmailType(result.emailType)
                            .setXForward(result.xForward)
                            .setReadFired(result.readFired)
                            .setUuid(result.xUUID);

                    if ( TextUtils.isEmpty(WatchActivity.getLocalMsg(WatchActivity.this).getText()) || TextUtils.isEmpty(WatchActivity.getLocalMsg(WatchActivity.this).getEncodeText())) {
                        TextContentResult textContentResult = MailUtils.getMailTextContent(message);

                        WatchActivity.getLocalMsg(WatchActivity.this)
                                .setText_loaded(textContentResult.get_success)
                                .setType(textContentResult.content_type)
                                .setText(textContentResult.text_content)
                                .setText_length(textContentResult.content_size);
                        if (textContentResult.uid == -2L){
                            WatchActivity.setMailLoadErr(WatchActivity.this, -2L);
                        }
                        if (!TextUtils.isEmpty(WatchActivity.getGroupKeyId(WatchActivity.this))) {
                            WatchActivity.getLocalMsg(WatchActivity.this).setEncodeText(textContentResult.text_content);
                        }

                        if (textContentResult.content_size>= BatchMessageTask.contentSizeLimit){
                            WatchActivity.getLocalMsg(WatchActivity.this).setSummary(getResources().getString(R.string.content_too_large_litt));

                        } else {
                            WatchActivity.getLocalMsg(WatchActivity.this).setSummary(SummaryUtil.summarize(textContentResult.text_content));
                        }
                    } else {
                        WatchActivity.getLocalMsg(WatchActivity.this).setText_loaded(true);
                    }
                    attachmentFiles = WatchActivity.getLocalMsg(WatchActivity.this).getLocalFileList();

                    if (result.emailType == 2) {
                        WatchActivity.getLocalMsg(WatchActivity.this).setText_decoded(false);
                    } else {
                        boolean decoded = TextUtils.isEmpty(WatchActivity.getGroupKeyId(WatchActivity.this));
                        WatchActivity.getLocalMsg(WatchActivity.this).setText_decoded(decoded);
                    }

                    WatchActivity.getLocalMsg(WatchActivity.this).setAttachmentCount(attachmentFiles.size()+"")
                            .setFile_loaded(attachmentFiles.size()==0);
                    WatchActivity.getLocalMsg(WatchActivity.this).save();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WatchActivity.invokeLoadMessageHead(WatchActivity.this);
                        WatchActivity.invokeLoadMessageBody(WatchActivity.this);
                        WatchActivity.invokeShowBottomButton(WatchActivity.this);

                    }
                });
                if (!WatchActivity.getLocalMsg(WatchActivity.this).getAttachmentCount().equals("0")) {
                    WatchActivity.invokeLoadAttachFile(WatchActivity.this, message);
                }
            }

            @Override
            public void onFailure(String result) {

                if (!NetworkConnected.isConnected(WatchActivity.this)){
                    result = getResources().getString(R.string.tip_email_load_err);
                }

                if (result.equals("消息不存在")) {
                    WatchActivity.invokeSetMessageLoadingState(WatchActivity.this, 7, result);
                } else {
                    WatchActivity.invokeSetMessageLoadingState(WatchActivity.this, 3, result);
                }

                new StringBuilder().append("result===").append(result);
            }
        });

    }

    private void replyMessage(boolean replyAll,String aiContent) {
        if (moreDialog != null) {
            moreDialog.dismiss();
        }

        // Longest original text that may be quoted in a reply
        if (localMsg.getText().length() > 349525) {
            String contentTooLarge = getResources().getString(R.string.content_too_large);
            showMessage(contentTooLarge, false);
            return;
        }

        Set<String> toTemp = new LinkedHashSet<>();
        Set<String> ccTemp = new LinkedHashSet<>();
        Set<String> bccTemp = new LinkedHashSet<>();

        String sendTo = localMsg.getSenderAddress();
        toTemp.add(sendTo);

        if (replyAll) {

            String account = EmailApplication.getConfig().getAccount();
            List<LocalTo> tos = localMsg.getToList();
            if (tos != null && tos.size() > 0) {
                for (int i = 0; i < tos.size(); i++) {
                    String address = tos.get(i).getAddress();
                    if (!sendTo.equals(address) && !account.equals(address))
                        ccTemp.add(address);
                }
            }
            List<LocalCc> ccs = localMsg.getCcList();
            if (ccs != null && ccs.size() > 0) {
                for (int i = 0; i < ccs.size(); i++) {
                    String address = ccs.get(i).getAddress();
                    if (!sendTo.equals(address) && !account.equals(address))
                        ccTemp.add(address);
                }
            }
            List<LocalBc> bcs = localMsg.getBcList();
            if (bcs != null && bcs.size() > 0) {
                for (int i = 0; i < bcs.size(); i++) {
                    String address = bcs.get(i).getAddress();
                    if (!sendTo.equals(address) && !account.equals(address))
                        bccTemp.add(address);
                }
            }
        }

        String tag = SharePreferenceUtil.getReplyTransmitPre(this);
        tag = PrefixUtil.build(tag, 1);

        String subject = "";
        if (TextUtils.isEmpty(PartUtil.decodeText(this.localMsg.getSubject()))) {
            subject = getResources().getString(R.string.no_subject);
        } else {
            subject = PartUtil.decodeText(this.localMsg.getSubject());
        }
        if (subject == null) {
            subject = getResources().getString(R.string.no_subject);
        }

        boolean needAppendSrc = SharePreferenceUtil.getSendAppendSrcMessage( this);
        Draft draft = new Draft()
                .setTo(toTemp)
                .setCc(ccTemp)
                .setBcc(bccTemp)
                .setSubject(tag + subject)
                .setText(MailHelper.buildMessageHtml(this.localMsg, needAppendSrc, tag, signText,aiContent));

        if (TextUtils.isEmpty(groupKeyId)) {
            draft.setEncrypt(false);
            if (isCommandMail) {
                draft.setCommandMail(true);
            }
        } else {
            draft.setEncrypt(true);
        }

        if (!TextUtils.isEmpty(aiContent)){
            draft.setAiContentReply(aiContent);
        }

        String commandKey = "";
        String salt = "";
        if (this.localMsg != null) {
            commandKey = this.localMsg.getCommandKey();
            salt = this.localMsg.getSalt();

            draft.setOriginalText(this.localMsg.getText());
            draft.setUid(this.localMsg.getUID());
            draft.setFolderName(this.localMsg.getFolderName());

            String fid = localMsg.getFid();
            if (!TextUtils.isEmpty(fid)) {
                draft.setFid(fid);
            }
        }
        if (cloudFiles!=null && cloudFiles.size()>0) {
            if (isCommandMail || draft.isEncrypt()) {
                if (this.decryptFileKey == null || this.decryptFileKey.length != 16) {
                    int mode = isCommandMail ? 2 : 1;
                    TextDecoder.fetchFileKey(mode,
                            cloudFiles.get(0).getFileKey(),
                            groupKeyId, commandSessionHandle, commandKey, salt,
                            new TextDecoder.FileKeyCallback() {
                                @Override
                                public void onSuccess(byte[] fileKey) {
                                    WatchActivity.setDecryptFileKey(WatchActivity.this, fileKey);
                                    draft.setFileKey(fileKey);
                                    WatchActivity.invokeGoSendActivity(WatchActivity.this, draft, 1);
                                }

                                @Override
                                public void onFailed(String errorMsg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WatchActivity.forwardToZO(WatchActivity.this, errorMsg, false);
                                        }
                                    });

                                }
                            });
                    return;
                }
            }
        }
        draft.setFileKey(this.decryptFileKey);
        goSendActivity(draft, 1);
    }

    // Points cid images at cached local files; the uncached cids are kept in unLoadList.
    private void richTextPicture() {
        List<String> cidList = AddressUtil.extractBetween("<img src=\"cid:", "\"", text);
        unLoadList = new ArrayList<>();
        if (cidList != null && cidList.size() > 0) {
            for (int k = 0; k < cidList.size(); k++) {
                String filename = cidList.get(k);
                LocalRichImg richImg = EmailUtils.getCachedImg("",
                        account,
                        folderName,
                        uid, filename);
                if (richImg != null) {
                    String key = "cid:" + filename;
                    text = text.replace(key, "file://" + richImg.getPath());

                } else {
                    unLoadList.add(filename);
                }
            }
        }
        localMsg.setText(text).save();
    }

    private void richTextTwo() {
        if (unLoadList != null) {
            folder.getRawMsg(uid, new EmailKit.RawMsgCallback() {
                @Override
                public void onSuccess(Message message) {
                    ImageLoader.loadImagePartList(WatchActivity.getGroupKeyId(WatchActivity.this), WatchActivity.getCommandSessionHandle(WatchActivity.this), message, WatchActivity.getUnLoadList(WatchActivity.this), WatchActivity.getAccount2(WatchActivity.this), WatchActivity.getFolderName(WatchActivity.this), WatchActivity.getUid(WatchActivity.this), WatchActivity.getRichPath(WatchActivity.this), new ImageLoader.OnImageLoadedListener() {
                        @Override
                        public void call(LocalRichImg img) {
                            replaceCid(img);
                        }
                    });
                }

                @Override
                public void onFailure(String result) {
                    new StringBuilder().append("result===").append(result);
                }

                private void replaceCid(LocalRichImg image) {
                    String key = "cid:" + image.getCid();
                    String path = "file://" + image.getPath();
                    WatchActivity.invokeUpdateMessageContentUI(WatchActivity.this, key, path);

                }
            });

            List<String> httpLink = ImagePathExtractor.extractImagePaths(text);
            List<String> imageUrls = new ArrayList<>();
            if (httpLink != null && httpLink.size() > 0) {
                for (String link : httpLink) {
                    if (link != null) {
                        if (link.startsWith("http") && FileNames.isImage(link)) {
                            imageUrls.add(link);
                        } else if (link.startsWith("cid:")) {
                            unLoadList.add(link);
                        }
                    }
                }
                if (imageUrls.size() > 0) {
                    String account = SharePreferenceUtil.getUserAccount(this);
                    String account2 = EmailApplication.getConfig().getAccount();
                    for (String httpUrl : imageUrls) {
                        LinkImageLoader.load(httpUrl, linksImgPath, account, account2, folderName, new ImageLoader.OnImageLoadedListener() {
                            @Override
                            public void call(LocalRichImg img) {
                                WatchActivity.this.onLinkImageLoaded(httpUrl, img);
                            }
                        });
                    }
                }
            }
        }
    }

    private void sendListData() {
        sendList = new ArrayList<>();
        if (toList != null && toList.size() > 0) {
            for (int i = 0; i < toList.size(); i++) {
                LocalTo to = toList.get(i);
                sendList.add(to);
            }
        }
        if (ccList != null && ccList.size() > 0) {
            for (int i = 0; i < ccList.size(); i++) {
                LocalCc cc = ccList.get(i);
                LocalTo to = new LocalTo();
                to.setAddress(cc.getAddress());
                to.setNickname(cc.getNickname());
                to.setReadStatus(0);
                sendList.add(to);
            }
        }
        if (bcList != null && bcList.size() > 0) {
            for (int i = 0; i < bcList.size(); i++) {
                LocalBc bc = bcList.get(i);
                LocalTo to = new LocalTo();
                to.setAddress(bc.getAddress());
                to.setNickname(bc.getNickname());
                to.setReadStatus(0);
                sendList.add(to);
            }
        }
    }
}
