package com.sd.quantum.email.activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telverel.qct_sdk.ISDK;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.bean.UpdateGroupMembersBean;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.decoder.TextDecoder;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.event.QueueEmptyEvent;
import com.sd.quantum.email.kit.AttachmentNormalLoader;
import com.sd.quantum.email.kit.BatchMessageTask;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.MessageHeaderResult;
import com.sd.quantum.email.kit.MessageOperator;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.kit.TextContentResult;
import com.sd.quantum.email.table.LocalBc;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalContact;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.BaseDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import javax.mail.Message;
import javax.mail.MessagingException;

import org.apache.commons.lang3.StringUtils;
import org.litepal.LitePal;
import unnamed.AppInfo;
import unnamed.UuidUtil;
import unnamed.AddressUtil;
import unnamed.ToastUtil3;
import unnamed.AttachmentLoadCallback;
import unnamed.MessageOperationCallback;
import unnamed.SummaryUtil;
import unnamed.CommonStrings;

public class WatchActivity extends BaseActivity {
    private LinearLayout bcContainer;
    private LinearLayout bcWrapper;
    private LinearLayout ccContainer;
    private LinearLayout ccWrapper;
    private String commandText;
    private ArrayList<UpdateGroupMembersBean> currentGroupMemberList;
    private String groupKeyId;
    private LocalMsg localMsg;
    private BottomSheetDialog moreDialog;
    private String path;
    private TextView senderInfo;
    public View contentView;
    private LinearLayout toContainer;
    private LinearLayout toWrapper;
    public androidx.appcompat.app.b dialog;
    private long uid;
    public BaseDialog baseDialog;
    public ImageView imageView;
    private String folderName = "INBOX";
    private String account = "";
    private List<LocalTo> toList = new ArrayList<>();
    private List<LocalCc> ccList = new ArrayList<>();
    private List<LocalBc> bcList = new ArrayList<>();
    public List<LocalFile> attachmentFiles = new LinkedList<>();
    public List<LocalFile> attachmentFiles2 = new LinkedList<>();
    public List<LocalCloudFile> cloudFiles = new ArrayList<>();
    public boolean firstLoad = true;
    private String sendToText = "";
    private String revocationKeyText = "";
    private boolean isCommandMail = false;
    public View.OnClickListener onClickListener;
    public boolean handled;

    private void decodeContent(String text) {
        setMessageLoadingState(4, "");
        TextDecoder.decryptWithSession(this, text, groupKeyId, account, folderName, new TextDecoder.DecryptCallback() {
            @Override
            public void onFailed(String text) {
                localMsg.setEmailType(1).setText_decoded(false).save();
                if (!TextUtils.isEmpty(text)) {
                    if (text.contains("无权限获取组密钥")) {
                        invokeSetMessageLoadingState(WatchActivity.this, 8, text);
                    } else if (text.contains("次数已用完")) {
                        invokeSetMessageLoadingState(WatchActivity.this, 9, text);
                    } else if (text.contains("-18") || text.contains("-75")) {
                        invokeSetMessageLoadingState(WatchActivity.this, 10, text);
                    } else {
                        invokeSetMessageLoadingState(WatchActivity.this, 5, text);
                    }
                }
            }

            @Override
            public void onSuccess(String summary) {
                localMsg.setText(summary).setSummary(SummaryUtil.summarize(summary)).setCached(true).setEmailType(1).setText_decoded(true).save();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                invokeSetMessageLoadingState(WatchActivity.this, 1, "");
                                invokeLoadMessageBody(WatchActivity.this);
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    private void decryptCommand() {
        if (commandText == null) {
            showMessage(getResources().getString(2131755971), true);
            return;
        }
        ISDK isdk = CipherCache.getIsdk();
        if (isdk == null || !CipherCache.isSucceed()) {
            String errorMessage = CipherCache.getErrorMsg();
            if (TextUtils.isEmpty(errorMessage)) {
                ToastUtil3.show(WatchActivity.this, CommonStrings.ENCRYPT_ERROR);
            } else {
                ToastUtil3.show(WatchActivity.this, getResources().getString(2131756046).concat(errorMessage));
            }
            return;
        }
        String salt = StringUtils.substringBetween(localMsg.getText(), "<input type=\"hidden\" name=\"QSalt\" value=\"salt:", ":end\">");
        if (TextUtils.isEmpty(salt)) {
            showMessage(getResources().getString(2131755983), true);
        } else {
            CipherCache.getPassword2Key(commandText, salt, new CipherCache.Password2KeyCallBack() {
                @Override
                public void success(String sessionHandle) {

                    setCommandSessionHandle(WatchActivity.this, sessionHandle);
                    String onlinePasswordContentBody = StringUtils.substringBetween(getLocalMsg(WatchActivity.this).getText(), "id=\"QPasswordMail\">", "</div>");
                    if (TextUtils.isEmpty(onlinePasswordContentBody)) {
                        showMissingContentMessage(WatchActivity.this, getResources().getString(2131755983), true);
                        return;
                    }
                    TextDecoder.decryptChunked(isdk, onlinePasswordContentBody, sessionHandle, new TextDecoder.DecryptCallback() {
                        @Override
                        public void onFailed(String text) {
                            setCommandMailSuccess(WatchActivity.this, false);
                            showDecodeFailedMessage(WatchActivity.this, getResources().getString(2131755971), true);
                        }

                        @Override
                        public void onSuccess(String text) {
                            String trimText = text.trim();
                            if (trimText.startsWith("<") && trimText.endsWith(">")) {
                                setCommandMailSuccess(WatchActivity.this, true);
                                // 去掉邮件模板中的提示片段，只保留解密后的正文
                                String newText = getLocalMsg(WatchActivity.this).getText()
                                        .replace(onlinePasswordContentBody, text)
                                        .replace(AppInfo.MAIL_TEMPLATE_1, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_2, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_3, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_4, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_5, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_6, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_7, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_8, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_9, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_10, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_12, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_11, "");
                                String myRegards = StringUtils.substringBetween(newText, "<div>您好", "</p></div>");
                                if (!TextUtils.isEmpty(myRegards)) {
                                    newText = newText.replaceAll("<div>您好" + myRegards + "</p></div>", "");
                                }
                                String myRegards2 = StringUtils.substringBetween(newText, "<div>\n" +
                                        "\t\t您好：", "<input type");
                                if (!TextUtils.isEmpty(myRegards2)) {
                                    newText = newText.replaceAll("<div>\n" +
                                            "\t\t您好：" + myRegards2, "");
                                }
                                String newText2 = newText.replaceAll("<div><hr/></div>", "")
                                        .replaceAll("</p></div><hr/></div>", "")
                                        .replace(AppInfo.MAIL_TEMPLATE_13, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_14, "")
                                        .replace(AppInfo.MAIL_TEMPLATE_15, "")
                                        .replace("<div>Hello,</div><div><p>&nbsp;&nbsp;&nbsp;&nbsp;This is an email protected by <font color=\"#FF0000\"><b>QuantumMail</b></font>. Please download the <a href=\"https://mail-service.example/mail\"><font color=\"#FF0000\">QuantumMail</font></a> to view the specific content of the email.</p></div><hr/>", "")
                                        .replace(AppInfo.MAIL_TEMPLATE_16, "")
                                        .replaceAll("<quantumcloudfile>.*?</quantumcloudfile>", "");
                                String finalTxt;
                                if (newText2.startsWith("<hr/>")) {
                                    finalTxt = newText2.replaceFirst("<hr/>", "");
                                } else {
                                    finalTxt = newText2;
                                }
                                getLocalMsg(WatchActivity.this).setText(finalTxt).setSummary(SummaryUtil.summarize(text)).setCached(true).setText_decoded(true).setEmailType(2).setCommandKey(getCommandText(WatchActivity.this)).setSalt(salt).save();
                                setText3(WatchActivity.this, getLocalMsg(WatchActivity.this).getText());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        invokeRichTextPicture(WatchActivity.this);
                                        invokeWebviewLoadBigContent(WatchActivity.this);
                                        getLlWatchCommandParent(WatchActivity.this).setVisibility(View.GONE);
                                        getScrollView(WatchActivity.this).setVisibility(View.VISIBLE);
                                        if (getLocalMsg(WatchActivity.this).getAttachmentCount().equals("0")) {
                                            getAttachmentListView(WatchActivity.this).setVisibility(View.GONE);
                                        } else {
                                            invokeLoadAttachFile(WatchActivity.this, null);
                                        }
                                    }
                                });
                            } else {
                                showInvalidContentMessage(WatchActivity.this, getResources().getString(2131755972), true);
                            }
                        }
                    });
                }

                @Override
                public void failed(Double failed, String message) {
                    if (TextUtils.isEmpty(message)) {
                        showKeyFailedMessage(WatchActivity.this, getResources().getString(2131755971), true);
                    } else {
                        showInfoToast(WatchActivity.this, message, true);
                    }
                }
            });
        }
    }

    private void delete(final boolean b) {
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
        showProgressDialog2(this, getResources().getString(2131755206), false, false);
        MessageOperator.deleteMsg(folderName, b, localMsg.getUID(), new MessageOperationCallback() {

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                hideLoadingOnDeleteFailure(WatchActivity.this, true);
                showDeleteFailedMessage(WatchActivity.this, getResources().getString(2131755204) + ":" + errorMessage, true);
            }

            @Override
            public void onSuccess() {
                hideLoadingOnDeleteSuccess(WatchActivity.this, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
            }
        });
    }

    private void downLoadNormalFile(final LocalFile mLocalFile, final int position) {
        AttachmentNormalLoader.handleAttachment(attachmentFiles2, mLocalFile, groupKeyId, isCommandMail, new AttachmentLoadCallback() {
            @Override
            public void onLoaded(LocalFile file) {

                if (TextUtils.isEmpty(getGroupKeyId(WatchActivity.this))) {
                    if (isCommandMail(WatchActivity.this)) {
                        file.setLoadState("1").setSize(file.getSize()).save();
                    } else {
                        file.setLoadState("4").setSize(file.getSize()).save();
                    }
                } else {
                    file.setLoadState("1").setSize(file.getSize()).save();
                }
                invokeRefreshFileAdapter(WatchActivity.this, position);
            }

            @Override
            public void onError(String msg) {
                mLocalFile.setLoadState("6").save();
                invokeRefreshFileAdapter(WatchActivity.this, position);
            }
        });
    }

    public static void showPromptDialog(final WatchActivity mWatchFrameActivity, String message, boolean b) {
        mWatchFrameActivity.showMessage(message, b);
    }

    private void extracted(Message mMsg, TextContentResult textContentResult, MessageHeaderResult messageHeaderResult, int attachCount) {
        try {
            com.sd.quantum.email.kit.Message.User user = BatchMessageTask.getSenderInfo(mMsg.getFrom());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 hh:mm");
            Date msgSentDate = mMsg.getSentDate();
            if (msgSentDate == null) {
                msgSentDate = mMsg.getReceivedDate();
            }
            List<com.sd.quantum.email.kit.Message.Recipients.To> toListInfo = BatchMessageTask.getToInfoList(mMsg.getRecipients(Message.RecipientType.TO));
            List<com.sd.quantum.email.kit.Message.Recipients.Cc> ccListInfo = BatchMessageTask.getCcInfoList(mMsg.getRecipients(Message.RecipientType.CC));
            List<com.sd.quantum.email.kit.Message.Recipients.Bc> bcListInfo = BatchMessageTask.getBcInfoList(mMsg.getRecipients(Message.RecipientType.BCC));
            List<LocalTo> localToList = new ArrayList<>();
            List<LocalCc> localCcList = new ArrayList<>();
            List<LocalBc> localBcList = new ArrayList<>();
            if (toListInfo != null && toListInfo.size() > 0) {
                for (int i = 0; i < toListInfo.size(); i++) {
                    String adr = toListInfo.get(i).getAddress();
                    String nick = toListInfo.get(i).getNickname();
                    LocalTo mLocalTo = new LocalTo().setAddress(adr).setNickname(nick);
                    localToList.add(mLocalTo);
                }
            }
            if (ccListInfo != null && ccListInfo.size() > 0) {
                for (int i = 0; i < ccListInfo.size(); i++) {
                    String adr = ccListInfo.get(i).getAddress();
                    String nick = ccListInfo.get(i).getNickname();
                    LocalCc mLocalCc = new LocalCc().setAddress(adr).setNickname(nick);
                    localCcList.add(mLocalCc);
                }
            }
            if (bcListInfo != null && bcListInfo.size() > 0) {
                for (int i = 0; i < bcListInfo.size(); i++) {
                    String adr = bcListInfo.get(i).getAddress();
                    String nick = bcListInfo.get(i).getNickname();

                    LocalBc mLocalBc = new LocalBc().setAddress(adr).setNickname(nick);
                    localBcList.add(mLocalBc);
                }
            }


            localMsg = new LocalMsg().setUID(uid).setUuid(messageHeaderResult.xUUID).setRead(true).setSubject(TextUtils.isEmpty(PartUtil.decodeText(mMsg.getSubject())) ? getResources().getString(2131756039) : PartUtil.decodeText(mMsg.getSubject())).setSenderNickname(user.getNickname()).setSenderAddress(user.getAddress()).setDate(sdf.format(msgSentDate)).setSendDateMillis(msgSentDate.getTime()).setFolderName(folderName).setSummary(SummaryUtil.summarize(textContentResult.text_content)).setText(textContentResult.text_content).setType(textContentResult.content_type).setEncodeText(textContentResult.text_content).setToList(localToList).setBcList(localBcList).setCcList(localCcList).setStared(false).setGroupKeyId(groupKeyId).setEmailType(messageHeaderResult.emailType).setReadFired(messageHeaderResult.readFired).setFid(messageHeaderResult.fid).setAccount(account).setXForward(messageHeaderResult.xForward).setAttachmentCount("" + attachCount).setFile_loaded(attachCount == 0).setText_loaded(true).setText_decoded(false)
                    .setText_length(textContentResult.text_content == null ? 0L : textContentResult.text_content.length());
            if (TextUtils.isEmpty(groupKeyId)) {
                if (isCommandMail) {
                    localMsg.setEmailType(2);
                } else {
                    localMsg.setEmailType(0);
                }
            } else {
                localMsg.setEmailType(1);
            }
            localMsg.save();
            LitePal.saveAll(localMsg.getToList());
            LitePal.saveAll(localMsg.getCcList());
            LitePal.saveAll(localMsg.getBcList());
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    public static void showNoticeDialog(final WatchActivity mWatchFrameActivity, String message, boolean b) {
        mWatchFrameActivity.showMessage(message, b);
    }

    private View fillHeadContactItem(String alias, final String address) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_contact_head_show, null);
        final TextView tvNickname = v.findViewById(R.id.tvNickname);
        final TextView tvAddress = v.findViewById(R.id.tvAddress);
        final LocalContact contact = ContactUtil.queryAddressContains(address);
        if (contact != null) {
            alias = contact.getNickname();
        }
        //若昵称为空，则由地址生成显示名，否则取解码后的别名
        String displayName = TextUtils.isEmpty(alias) ? AddressUtil.getNameFromAddress(address) : PartUtil.decodeNickName(alias);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WatchActivity.this, ContactDetailActivity.class);
                i.putExtra("ADDRESS_KEY", address);
                if (contact != null) {
                    String uuid = contact.getUuid();
                    if (TextUtils.isEmpty(uuid)) {
                        uuid = UuidUtil.newUuid();
                        contact.setUuid(uuid).save();
                    }
                    i.putExtra("CONTACT_UUID_KEY", uuid);
                }
                startActivity(i);
            }
        });
        tvNickname.setText(displayName);
        tvAddress.setText(address);
        if (currentGroupMemberList != null) {
            if (currentGroupMemberList.size() == 0) {
                tvNickname.setTextColor(getColor(2131099785));
                tvAddress.setTextColor(getColor(2131099785));
                tvNickname.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线标志 | 抗锯齿标志
                tvAddress.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线标志 | 抗锯齿标志
                if (!revocationKeyText.contains(displayName)) {
                    revocationKeyText = revocationKeyText + displayName + ",";
                }
            } else {
                boolean isRevocationKey = false;
                for (int i = 0; i < currentGroupMemberList.size(); i++) {
                    if (currentGroupMemberList.get(i).getAppAccount().equals(address)) {
                        isRevocationKey = true;
                        break;
                    }
                }
                if (!isRevocationKey) {
                    tvNickname.setTextColor(getColor(2131099785));
                    tvAddress.setTextColor(getColor(2131099785));
                    tvNickname.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线标志 | 抗锯齿标志
                    tvAddress.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线标志 | 抗锯齿标志
                    if (!revocationKeyText.contains(displayName)) {
                        revocationKeyText = revocationKeyText + displayName + ",";
                    }
                }
            }
        }

        sendToText += displayName + ",";

        return v;
    }

    private void fillHeadParentContact() {
        toContainer.removeAllViews();
        if (toList != null && toList.size() > 0) {
            toWrapper.setVisibility(View.VISIBLE);
            for (int i = 0; i < toList.size(); i++) {
                LocalTo LocalTo = toList.get(i);
                String nick = LocalTo.getNickname();
                String adr = LocalTo.getAddress();
                View v = fillHeadContactItem(nick, adr);
                toContainer.addView(v);
            }
        } else {
            toWrapper.setVisibility(View.GONE);
        }
        ccContainer.removeAllViews();
        if (ccList != null && ccList.size() > 0) {
            ccWrapper.setVisibility(View.VISIBLE);
            for (int i = 0; i < ccList.size(); i++) {
                LocalCc LocalCc = ccList.get(i);
                String nick = LocalCc.getNickname();
                String adr = LocalCc.getAddress();
                View v = fillHeadContactItem(nick, adr);
                ccContainer.addView(v);
            }
        } else {
            ccWrapper.setVisibility(View.GONE);
        }
        bcContainer.removeAllViews();
        if (bcList != null && bcList.size() > 0) {
            bcWrapper.setVisibility(View.VISIBLE);
            for (int i = 0; i < bcList.size(); i++) {
                LocalBc LocalBc = bcList.get(i);
                String nick = LocalBc.getNickname();
                String adr = LocalBc.getAddress();
                View v = fillHeadContactItem(nick, adr);
                bcContainer.addView(v);
            }
        } else {
            bcWrapper.setVisibility(View.GONE);
        }
    }

    private void firedEmail() {
        try {
            String readFired = localMsg.getReadFired();
            if (!TextUtils.isEmpty(readFired)) {
                if ("read_fired".equals(readFired)) {
                    LitePal.deleteAll(LocalMsg.class, "uid= ? and folderName= ? and account = ?", String.valueOf(uid), folderName, EmailApplication.getConfig().getAccount());
                    EventDispatcher.post(new QueueEmptyEvent());
                    MessageOperator.deleteMsg(folderName, true, uid, new MessageOperationCallback());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showWarningDialog(final WatchActivity mWatchFrameActivity, String message, boolean b) {
        mWatchFrameActivity.showMessage(message, b);
    }

    private void goSendActivity(Draft draft, int DRAFT_TYPE) {
        Intent i = new Intent(this, SendActivity.class);
        i.putExtra("draft", draft);
        i.putExtra("MAIL_SRC_UID", uid);
        i.putExtra("MAIL_SRC_FOLDER", folderName);
        if (localMsg != null) {
            i.putExtra("MAIL_SRC_CAN_FORWARD", localMsg.getXForward());
            i.putExtra("MAIL_SRC_GROUP_KEY", localMsg.getGroupKeyId());
            i.putExtra("decodeStatus", localMsg.isText_decoded());
        }
        if (DRAFT_TYPE == 2 && SharePreferenceUtil.isForwardFileEnabled(this)) {
            i.putExtra("filePath", path);
        }
        if (DRAFT_TYPE == 1) {
            i.putExtra("DRAFT_TYPE", 1);
            i.putExtra("MAIL_TYPE", 1);
        } else {
            i.putExtra("DRAFT_TYPE", 2);
            i.putExtra("MAIL_TYPE", 2);
        }
        startActivity(i);
    }
}
