package com.sd.quantum.email.activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.Folder;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.model.FolderItem;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalRichImg;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.SaveDialog;
import com.smailnet.microkv.MicroKV;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.mail.Message;
import unnamed.AddressUtil;
import unnamed.AiSwitchConfig;
import unnamed.AppVersionUtil;
import unnamed.ConfirmDialog;
import unnamed.DensityUtil;
import unnamed.FolderUtils;
import unnamed.ImagePathExtractor;
import unnamed.MailHelper;
import unnamed.ToastUtil3;

public class WatchActivity extends BaseActivity {
    private WebView webView;

    private TextView tvMsgState;
    private RecyclerView attachmentListView;

    private LinearLayout ll_revocation_tip_msg;

    private ProgressBar pbMsgLoading;
    private RelativeLayout rlLoadingContainer;

    private AppBarLayout appBarLayout;

    private LocalMsg localMsg;

    private BottomSheetDialog moreDialog;
    public View contentView;
    private TextView tvDialogTitle;
    private TextView tvDialogSender;


    private BottomSheetDialog folderDialog;
    private LinearLayout llHeadDelete;
    private LinearLayout llHeadAnswer;//回复
    private LinearLayout llHeadReplyAll;//全部回复
    private LinearLayout llHeadTransmit;//转发
    private LinearLayout ll_ai_assistant;//AI助手

    private LinearLayout llMarkStar;
    private LinearLayout llMarkUnStar;
    private LinearLayout llMarkRead;
    private LinearLayout llMarkUnRead;
    private LinearLayout llBottomMove;
    private LinearLayout llDelete;
    private LinearLayout llDeleteComplete;

    private TextView tvBottomMoreCancel;

    private String folderName = "INBOX";

    public List<LocalFile> attachmentFiles = new LinkedList<>();
    public List<LocalFile> attachmentFiles2 = new LinkedList<>();

    private BottomSheetDialog mailLinkDialog;
    private View mailLinkLayout;
    private TextView tvMailAddress;
    private LinearLayout writeMsg;//写信


    private boolean isCommandMail = false;
    private boolean commandMailSuccess = false;

    private long uid;
    private String text = "";

    private Folder folder;

    public View.OnClickListener clickListener;
    public View.OnClickListener clickListener2;

    /**
     * 显示底部更多按钮界面
     */
    private void initMoreDialog() {
        if (localMsg == null) {
            localMsg = MailHelper.findLocalMsg(folderName, uid);
        }
        moreDialog = new BottomSheetDialog(this, R.style.ActionSheetDialogStyle);
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_more_list, null);
        tvBottomMoreCancel = contentView.findViewById(R.id.tv_bottom_more_cancel);
        tvDialogTitle = contentView.findViewById(R.id.tv_dialog_title);
        tvDialogSender = contentView.findViewById(R.id.tv_dialog_sender);
        llBottomMove = contentView.findViewById(R.id.ll_bottom_move);
        llMarkStar = contentView.findViewById(R.id.ll_mark_star);
        llMarkUnStar = contentView.findViewById(R.id.ll_mark_unstar);
        llMarkRead = contentView.findViewById(R.id.ll_mark_read);
        llMarkUnRead = contentView.findViewById(R.id.ll_mark_unread);
        llDelete = contentView.findViewById(R.id.ll_delete);
        llDeleteComplete = contentView.findViewById(R.id.ll_delete_complete);
        llHeadAnswer = contentView.findViewById(R.id.ll_head_answer);
        llHeadReplyAll = contentView.findViewById(R.id.ll_head_reply_all);
        llHeadTransmit = contentView.findViewById(R.id.ll_head_transmit);
        llHeadDelete = contentView.findViewById(R.id.ll_head_delete);
        ll_ai_assistant = contentView.findViewById(R.id.ll_ai_assistant);

        RelativeLayout layoutFirst = contentView.findViewById(R.id.layout_first);
        RelativeLayout layoutSecond = contentView.findViewById(R.id.layout_sencond);

        moreDialog.setContentView(contentView);

        String mFolderName = SharePreferenceUtil.getCurrentMailFolderName(this);

        //AI智能
        if (AiSwitchConfig.aiSwitch.equals("1")){
            layoutFirst.setVisibility(View.VISIBLE);
            layoutSecond.setVisibility(View.GONE);
        }else {
            if (mFolderName.equals(getResources().getString(R.string.star_marked))) {
                layoutSecond.setVisibility(View.GONE);
            } else {
                layoutSecond.setVisibility(View.VISIBLE);
            }
            layoutFirst.setVisibility(View.GONE);
        }

        //控制已加星文件夹更多按钮隐藏
        if (mFolderName.equals(getResources().getString(R.string.star_marked))) {
            llDelete.setVisibility(View.GONE);
        } else {
            llDelete.setVisibility(View.VISIBLE);
        }

        tvBottomMoreCancel.setOnClickListener(clickListener);
        llMarkStar.setOnClickListener(clickListener);
        llMarkUnStar.setOnClickListener(clickListener);
        llMarkRead.setOnClickListener(clickListener);
        llMarkUnRead.setOnClickListener(clickListener);
        llBottomMove.setOnClickListener(clickListener);
        llDelete.setOnClickListener(clickListener);
        llDeleteComplete.setOnClickListener(clickListener);
        llHeadAnswer.setOnClickListener(clickListener);
        llHeadReplyAll.setOnClickListener(clickListener);
        llHeadTransmit.setOnClickListener(clickListener);
        llHeadDelete.setOnClickListener(clickListener);
        ll_ai_assistant.setOnClickListener(clickListener);

        if (localMsg != null) {
            if (TextUtils.isEmpty(PartUtil.decodeText(localMsg.getSubject()))) {
                tvDialogTitle.setText(getResources().getString(R.string.No_title));
            } else {
                tvDialogTitle.setText(PartUtil.decodeText(localMsg.getSubject()));
            }

            String nickName = localMsg.getSenderNickname();
            if (nickName == null || nickName.isEmpty()) {
                nickName = localMsg.getSenderAddress();
            }
            tvDialogSender.setText(nickName + "    " + localMsg.getSenderAddress());
            setMessageReadState(localMsg.isRead());
            setMessageStarState(localMsg.isStared());
        }
    }

    private void initFolderDialog() {
        folderDialog = new BottomSheetDialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_folder, null);
        contentView.findViewById(R.id.bottom_dlg_folder_blank).setOnClickListener(clickListener);
        LinearLayout linearLayout = contentView.findViewById(R.id.ll_dlg_folder_container);
        List<FolderItem> items = new ArrayList<>();
        List<FolderItem> list1 = FolderUtils.getSystemFolders();
        items.addAll(list1);

        List<FolderItem> list2 = FolderUtils.getCustomFolders();
        items.addAll(list2);
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                FolderItem item = items.get(i);
                String name = item.chName;
                String enName = item.enName;
                if (!"草稿箱".equals(name) && !folderName.equals(enName)) {
                    View v = LayoutInflater.from(this).inflate(R.layout.folder_item, null);
                    TextView tv = v.findViewById(R.id.tv_mfi_name);
                    tv.setText(name);
                    ImageView iv = v.findViewById(R.id.iv_mfi_icon);
                    iv.setImageDrawable(FolderUtils.getFolderIcon(this, item.chName));
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invokeShowHideFolder(WatchActivity.this);
                            invokeMove(WatchActivity.this, item.enName);
                        }
                    });
                    linearLayout.addView(v);
                }
            }
        }
        folderDialog.setContentView(contentView);
    }


    private void initMailDialog() {
        mailLinkDialog = new BottomSheetDialog(this, R.style.ActionSheetDialogStyle);
        mailLinkLayout = LayoutInflater.from(WatchActivity.this).inflate(R.layout.dialog_bottom_mail_link_list, null);
        View sendEmail = mailLinkLayout.findViewById(R.id.tv_bottom_send_email);
        sendEmail.setOnClickListener(clickListener2);
        View cancel = mailLinkLayout.findViewById(R.id.tv_bottom_cancel);
        cancel.setOnClickListener(view -> mailLinkDialog.dismiss());
        tvMailAddress = mailLinkLayout.findViewById(R.id.tv_mail_address);
        writeMsg = mailLinkLayout.findViewById(R.id.ll_write_msg);
        mailLinkDialog.setContentView(mailLinkLayout);
    }

    private void initScrollListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float scrollRange = appBarLayout.getTotalScrollRange();
                float rate = Math.abs(verticalOffset);
                setAppBarOffset(WatchActivity.this, (int) rate);
                float rateAll = (scrollRange - rate) / (scrollRange);
                getTvHeadTitle(WatchActivity.this).setAlpha(1 - rateAll);
                getTvLocalDraftInfo(WatchActivity.this).setAlpha(1 - rateAll);
                if ((1 - rateAll) > 0.5) {
                    getTvLocalDraftInfo(WatchActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getTvLocalDraftInfo(WatchActivity.this).setVisibility(View.INVISIBLE);
                }
                getTvSubject(WatchActivity.this).setScaleY(rateAll + 0.4f * (1 - rateAll));
                if(getThemeColor(WatchActivity.this) != -1){
                    getTvSubject(WatchActivity.this).setTextColor(DensityUtil.blendColor(0xff000000,0xffffffff,1 - rateAll));
                }
            }
        });
    }

    // 供内部类调用父类的 showTip
    public static void showTipFor(WatchActivity activity, String message, boolean flag) {
        activity.showTip(message, flag);
    }

    private String handleMailLink(String text) {
        if (text != null) {
            String[] strings = ImagePathExtractor.extractLinks(text);
            if (strings != null && strings.length > 0) {
                for (int i = 0; i < strings.length; i++) {
                    String addr = strings[i];
                    if (!TextUtils.isEmpty(addr)) {
                        if (AddressUtil.isUrl(addr)) {
                            text = text.replace(addr, MailHelper.wrapLink(addr));
                        } else {
                            Pattern compile = Pattern.compile(AddressUtil.EMAIL_REGEX);
                            Matcher matcher = compile.matcher(addr);

                            List<String> addressList = new ArrayList<>();
                            while (matcher.find()) {
                                String address = matcher.group();
                                if (!addressList.contains(address)) {
                                    addressList.add(address);
                                }
                            }

                            if (addressList.size() > 0) {
                                for (String address : addressList) {
                                    text = text.replace(address, MailHelper.wrapMailAddress(address));
                                }
                            }
                        }
                    }
                }
            }
        }
        return text;
    }

    private String handleMailLinkOld(String text) {
        if (text != null) {
            String[] strings = ImagePathExtractor.extractLinks(text);
            if (strings != null && strings.length > 0) {
                for (int i = 0; i < strings.length; i++) {
                    String addr = strings[i];
                    if (!TextUtils.isEmpty(addr)) {
                        if (AddressUtil.isUrl(addr)) {
                            text = text.replace(addr, MailHelper.wrapLink(addr));
                        }
                    }
                }
            }
            //利用正则表达式判断字符串是否是邮箱。邮箱的正则表达式如下：
            String pattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern compile = Pattern.compile(pattern);
            Matcher matcher = compile.matcher(text);

            List<String> addressList = new ArrayList<>();
            while (matcher.find()) {
                String address = matcher.group();
                if (!addressList.contains(address)) {
                    addressList.add(address);
                }
            }

            if (addressList.size() > 0) {
                for (String address : addressList) {
                    text = text.replace(address, MailHelper.wrapMailAddress(address));
                }
            }
        }
        return text;
    }

    private void reloadInfoOnInit() {
        reloadInfo();
    }

    private void loadMessageBodyAgain() {
        loadMessageView();
    }

    private void loadMessageBodyRetry() {
        loadMessageView();
    }

    private void richTextImageUpdate(String content, LocalRichImg img) {
        updateMessageContentUI(content, "file://" + img.getPath());
    }

    // 根据加载状态码更新邮件加载提示
    private void applyMessageLoadingState(int state, String extra) {
        if (rlLoadingContainer != null && tvMsgState != null) {
            //默认隐藏撤销状态
            ll_revocation_tip_msg.setVisibility(View.GONE);
            if (state == 6) {
                rlLoadingContainer.setVisibility(View.GONE);
                tvMsgState.setOnClickListener(null);
            } else if (state == 1) {
                pbMsgLoading.setVisibility(View.VISIBLE);
                rlLoadingContainer.setVisibility(View.VISIBLE);
                tvMsgState.setText(getResources().getString(R.string.loading_email));
                tvMsgState.setOnClickListener(null);
            } else if (state == 3) {
                pbMsgLoading.setVisibility(View.INVISIBLE);
                rlLoadingContainer.setVisibility(View.VISIBLE);
                String str = getResources().getString(R.string.fail);
                str += ":" + extra;
                tvMsgState.setText(str);
                tvMsgState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invokeReloadInfo(WatchActivity.this);
                    }
                });
            } else if (state == 4) {
                pbMsgLoading.setVisibility(View.VISIBLE);
                rlLoadingContainer.setVisibility(View.VISIBLE);
                tvMsgState.setText(getResources().getString(R.string.ok_loading_confidential_information));
                tvMsgState.setOnClickListener(null);
            } else if (state == 5) {
                pbMsgLoading.setVisibility(View.INVISIBLE);
                rlLoadingContainer.setVisibility(View.VISIBLE);
                String str = getResources().getString(R.string.cipher_error2);
                tvMsgState.setText(str + ":" + extra);
                AppVersionUtil.lastClickTime = 0L;
                tvMsgState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppVersionUtil.isClickAllowed(4000)) {
                            String content = getLocalMsg(WatchActivity.this).getEncodeText();
                            if (content != null) {
                                decodeContentFor(WatchActivity.this, content);
                            } else {
                                showErrorToast(WatchActivity.this, getResources().getString(R.string.cipher_no), true);
                            }
                        }
                    }
                });
            } else if (state == 10) {
                pbMsgLoading.setVisibility(View.INVISIBLE);
                rlLoadingContainer.setVisibility(View.VISIBLE);
                tvMsgState.setText(getResources().getString(R.string.cipher_decoding));
            } else if (state == 7) {
                pbMsgLoading.setVisibility(View.INVISIBLE);
                rlLoadingContainer.setVisibility(View.VISIBLE);
                tvMsgState.setText(getResources().getString(R.string.email_not_found) + ":" + extra + getResources().getString(R.string.must_check_recipient_c));
            } else if (state == 8) {
                //展示撤回邮件小灰条
                ll_revocation_tip_msg.setVisibility(View.VISIBLE);
                pbMsgLoading.setVisibility(View.INVISIBLE);
                rlLoadingContainer.setVisibility(View.GONE);
            } else if (state == 9) {
                pbMsgLoading.setVisibility(View.INVISIBLE);
                rlLoadingContainer.setVisibility(View.GONE);
                SaveDialog dialog = new SaveDialog(this);
                dialog.show();
                dialog.setMessage(getResources().getString(R.string.please_click_save_read));
                dialog.setTitleText(getResources().getString(R.string.mail_too_large));
                dialog.setSingleButton();
                dialog.setOnSaveClickListener(new SaveDialog.SaveClickListener() {
                    @Override
                    public void SaveOnClick() {
                        dialog.dismiss();
                    }
                });
                String data = localMsg.getEncodeText();
                webView.loadDataWithBaseURL("about:blank", adaptScreen(data), "text/html", "utf-8", null);
            }
        }
    }

    private void loadAttachFile(Message msg) {
        if (localMsg.isFile_loaded()) {
            if (isCommandMail) {
                if (commandMailSuccess) {
                    setAttachmentList();
                } else {
                    attachmentListView.setVisibility(View.GONE);
                }
            } else {
                setAttachmentList();
            }
        } else {
            if (isCommandMail) {
                if (commandMailSuccess) {
                    loadAttachmentList(msg);
                } else {
                    setAttachmentCount(localMsg.getAttachmentCount());
                    attachmentListView.setVisibility(View.GONE);
                }
            } else {
                loadAttachmentList(msg);
            }
        }
    }

    /**
     * 加载附件列表
     *
     * @param msg 消息
     */
    private void loadAttachmentList(Message msg) {
        attachmentFiles2 = localMsg.getLocalFileList();
        if (msg == null) {
            folder.getRawMsg(uid, new EmailKit.RawMsgCallback() {
                @Override
                public void onFailure(String e) {
                    String result = "result===" + e;
                }

                @Override
                public void onSuccess(Message message) {
                    analyzeMailFileFor(WatchActivity.this, message);
                }
            });
        } else {
            analyzeMailFile(msg);
        }
    }

    /**
     * 邮件跳转点击事件
     */
    private void showMailClickAction(String mailAddress, View v) {
        mailLinkDialog.dismiss();
        Set<String> to = new LinkedHashSet<>();
        Set<String> cc = new LinkedHashSet<>();
        to.add(mailAddress);
        Draft draft = new Draft().setTo(to).setCc(cc).setSubject("").setText("<br><br><br><br><br><br><br>" + MailHelper.buildSignature(""));
        Intent intent = new Intent(WatchActivity.this, SendActivity.class);
        intent.putExtra("draft", draft);
        startActivity(intent);
    }


    private void refreshMessageContent() {
        WebView webView = this.webView;
        if (webView != null) {
            try {
                webView.loadDataWithBaseURL("about:blank", adaptScreen(text), "text/html", "utf-8", null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 点击链接
     */
    private void goWithoutView(String uri) {
        ConfirmDialog cd = new ConfirmDialog(this);
        cd.show();
        cd.setTitleText(getResources().getString(R.string.This_is_a_jump_link));
        cd.setMessageGravity(Gravity.CENTER);
        cd.setContentText(getResources().getString(R.string.Whether_to_open_the_link));
        cd.setConfirmText(getResources().getString(R.string.yes));
        cd.setCancelText(getResources().getString(R.string.cancel));
        cd.setOnSaveClickListener(new ConfirmDialog.OnSaveClickListener() {
            @Override
            public void SaveOnClick() {
                Uri u;
                if (getHrefUri(WatchActivity.this) != null && AddressUtil.isUrl(getHrefUri(WatchActivity.this).toString())) {
                    u = getHrefUri(WatchActivity.this);
                } else {
                    if (AddressUtil.isUrl(uri)) {
                        u = Uri.parse(uri);
                    } else {
                        ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.Wrong_jump_link));
                        return;
                    }
                }
                cd.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, u);
                startActivity(intent);
            }
        });
        cd.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                cd.dismiss();
            }
        });
    }

    /**
     * 加载密钥
     */
    private void loadCipherInfo() {
        final MicroKV kv = MicroKV.d(SharePreferenceUtil.getUserAccount(this), true);
        final String result = kv.g("cipher_pull_result");
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(new Runnable() {
            @Override
            public void run() {
                if ("success".equals(result)) {//如果秘钥下载成功
                    if (CipherCache.checkPath(WatchActivity.this)) {//检查密钥格式
                        if (CipherCache.isSucceed()) {
                            CipherCache.succeed = false;
                        }
                        CipherCache.init(WatchActivity.this, new CipherCache.LoadCallBack() {
                            private void showToast(String msg) {
                                ToastUtil3.show(WatchActivity.this, msg);
                            }

                            @Override
                            public void failed(int code, final String msg) {
                                runOnUiThread(() -> showToast(msg));
                            }

                            @Override
                            public void success() {
                                decodeContentFor(WatchActivity.this, getLocalMsg(WatchActivity.this).getEncodeText());
                            }
                        });
                    } else {//如果格式错误
                        runOnUiThread(() -> {
                            ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.cipher_path_error));
                        });
                    }
                } else {
                    runOnUiThread(() -> {
                        ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.cipher_nothing));
                    });
                }
            }
        });
    }

}
