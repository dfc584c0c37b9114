package com.sd.quantum.email.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.AiEmailContentAdapter;
import com.sd.quantum.email.adapter.AiReplyEmailContentAdapter;
import com.sd.quantum.email.bean.AIChatListBean;
import com.sd.quantum.email.bean.UpdateGroupMembersBean;
import com.sd.quantum.email.table.LocalDraft;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalQuickMsg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.MailConverter;
import com.sd.quantum.email.utils.QuickMsgUtil;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.BaseDialog;
import com.sd.quantum.email.widget.Star;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import unnamed.ConfirmDialog2;
import unnamed.FolderUtils;
import unnamed.AppVersionUtil;
import unnamed.MailHelper;
import unnamed.NetworkUtils;
import unnamed.DensityUtil;
import unnamed.ThemeColorUtil;
import unnamed.ToastUtil3;

public class WatchActivity extends BaseActivity {

    private String folderName = "INBOX";
    private long uid;
    public List<LocalFile> attachmentFiles = new LinkedList<LocalFile>();
    private LocalMsg localMsg;
    private Star headStar;
    private LocalDraft localDraft;
    private TextView tvLocalDraftInfo;
    private TextView attachmentCount;
    private TextView tv_email_revocation_msg;
    private LinearLayout ll_revocation_msg;
    private View vBlank;
    private LinearLayout llMarkRead, llMarkUnRead, llMarkStar, llMarkUnStar;
    private LinearLayout attachmentWrapper;
    private LinearLayout ivMsgAnswer;
    private String selectSub;
    private List<LocalTo> sendList;
    private ArrayList<UpdateGroupMembersBean> groupMemberReadStatusList;
    private int haveReadNum = 0;
    // 是否命令邮件
    private boolean isCommandMail = false;
    private boolean commandMailSuccess = false;

    // 显示快捷回复邮件对话框
    public BaseDialog loadingDialog;

    // AI所需要的控件
    private BottomSheetDialog aiAssistantDialog;
    private BottomSheetDialog aiWriteDialog; /*撰写弹框*/
    private TextView tv_ai_stop_generation;/*停止生成button*/
    private EditText et_ai_keyword;/*关键词*/
    private RecyclerView rv_ai_content;/*AI撰写内容*/
    private TextView tv_ai_write_send;/*发送*/
    private AiEmailContentAdapter aiWriteAdapter;
    private List<AIChatListBean> chatList = new ArrayList<>();
    private RecyclerView rv_ai_content_reply; /*AI回复内容*/
    private EditText et_ai_reply_keyword;/*关键词*/
    private TextView tv_ai_reply_send;/*发送*/
    private TextView tv_ai_reply_stop_generation;/*停止生成button*/
    private AiReplyEmailContentAdapter aiReplyAdapter;
    private List<AIChatListBean> replyChatList = new ArrayList<>();

    public ImageView encryptIcon;
    public boolean detailExpanded;
    public View.OnClickListener clickListener2;

    /**
     * 调用AI接口，传递数据
     *
     * @param type       写邮件：0；回复/回复全部：其他
     * @param promptType 0使用输入的关键词；1/2/3使用预设关键词；4/5使用chatBean的关键词
     * @param chatBean   对应重新生成index的原requestBody。得到promptType 4/5对应的keyword
     * @param index      回答内容列表下标
     */
    private void sendRequest(int type, int promptType, AIChatListBean chatBean, int index) {
        if (!NetworkUtils.isNetworkConnected(WatchActivity.this)) {
            showMessage(getResources().getString(R.string.connect_failed), false);
            return;
        }

        //根据promptType确定关键词
        String keyword = "";
        if (promptType == 1) {
            keyword = FolderUtils.getResString(R.string.ai_keyword_refresh);
        } else if (promptType == 2) {
            keyword = FolderUtils.getResString(R.string.ai_keyword_continue);
        } else if (promptType == 3) {
            keyword = FolderUtils.getResString(R.string.ai_keyword_shoten);
        } else if (promptType == 4 || promptType == 5) {
            //调用队列里的上一个chatBean里的keyword内容
            if (chatBean != null) {
                keyword = chatBean.getKeyword();
            }
        } else {
            if (type == 0) {
                //写邮件从弹框中获取用户输入的的关键词
                keyword = et_ai_keyword.getText().toString().trim();
            } else {
                //回复/回复全部从弹框中获取用户输入的的关键词
                keyword = et_ai_reply_keyword.getText().toString().trim();
            }
        }
        //type = 0 点击发送时，关键词为空
        if (type == 0 && TextUtils.isEmpty(keyword)) {
            showMessage(FolderUtils.getResString(R.string.ai_keyword_write_tip), false);
        } else {
            //其他按钮进行内容重刷新，防止已经有内容正在刷新中
            if (type == 0) {
                if (chatList != null && chatList.size() > 0) {
                    for (int i = 0; i < chatList.size(); i++) {
                        AIChatListBean aiChatBean = chatList.get(i);
                        if (aiChatBean.isPlay()) {
                            aiChatBean.setPlay(false);
                            stopPlay(1);
                            aiWriteAdapter.setItemsAndFocus(chatList, i);
                            break;
                        }
                    }
                }
            } else {
                if (replyChatList != null && replyChatList.size() > 0) {
                    for (int i = 0; i < replyChatList.size(); i++) {
                        AIChatListBean aiChatBean = replyChatList.get(i);
                        if (aiChatBean.isPlay()) {
                            aiChatBean.setPlay(false);
                            stopPlay(1);
                            aiReplyAdapter.updateDataAt(replyChatList, i);
                            break;
                        }
                    }
                }
            }

            //更新index下标的，加载中内容，promptType 4/5不需要添加新对话
            if (promptType < 4) {
                AIChatListBean aiBean = new AIChatListBean();
                if (promptType == 0) {
                    if (TextUtils.isEmpty(selectSub)) {
                        aiBean.setSubject(FolderUtils.getResString(R.string.ai_write_email));
                    } else {
                        aiBean.setSubject(selectSub);
                    }
                } else {
                    aiBean.setSubject(FolderUtils.getResString(R.string.ai_write_email));
                }
                aiBean.setKeyword(keyword);
                aiBean.setLoading(0);
                if (type == 0) {
                    if (chatList != null) {
                        chatList.add(aiBean);
                        aiWriteAdapter.setItems(chatList);
                    }
                } else {
                    if (replyChatList != null) {
                        replyChatList.add(aiBean);
                        aiReplyAdapter.setData(replyChatList);
                    }
                }
            } else {
                //更新index下标的resultContent在queue中
                if (type == 0) {
                    if (chatList != null && index < chatList.size()) {
                        chatList.get(index).setLoading(0);
                        chatList.get(index).setResultContent("");
                        aiWriteAdapter.setItemsAndFocus(chatList, index);
                    }
                } else {
                    if (replyChatList != null && index < replyChatList.size()) {
                        replyChatList.get(index).setLoading(0);
                        replyChatList.get(index).setResultContent("");
                        aiReplyAdapter.updateDataAt(replyChatList, index);
                    }
                }
            }
            int size;
            if (type == 0) {
                size = aiWriteAdapter.getItemCount();
                tv_ai_stop_generation.setVisibility(View.VISIBLE);
                tv_ai_write_send.setVisibility(View.GONE);
            } else {
                size = aiReplyAdapter.getItemCount();
                tv_ai_reply_stop_generation.setVisibility(View.VISIBLE);
                tv_ai_reply_send.setVisibility(View.GONE);
            }
            if (promptType == 4 || promptType == 5) {
                if (index >= size) {
                    index = 0;
                }
            } else {
                index = size - 1;
                if (type == 0) {
                    rv_ai_content.H0(index);
                } else {
                    rv_ai_content_reply.H0(index);
                }
            }

            Timer timer = new Timer();
            int finalIndex = index;
            String finalKeyword = keyword;
            timer.schedule(new AiRequestTimerTask(WatchActivity.this, type, finalIndex, promptType, finalKeyword, chatBean), 500);
        }
    }

    /**
     * 站内AI文本内容设置给SendActivity
     *
     * @param content   生成的文本内容
     * @param chatBean  AIChatListBean
     * @param mailType  0：写邮件弹框；1：回复；2:回复全部
     */
    private void setAiContent(String content, AIChatListBean chatBean, int mailType) {
        content = content.replaceAll("\n", "<br>");
        if (mailType == 0) {
            String aiContent = "<br><br><br>" + content + "<br><br><br><br><br><br><br><br><br>"
                    + MailHelper.buildSenderFooterHtml(SharePreferenceUtil.getUserAccount(this));
            chatList = new ArrayList<>();
            //将当前内容拷贝到发送邮件页面via Activity
            if (aiWriteDialog != null) {
                aiWriteDialog.dismiss();
            }
            if (aiAssistantDialog != null) {
                aiAssistantDialog.dismiss();
            }
            if (!TextUtils.isEmpty(content)) {
                //跳转到发送页面，并调用AI撰写内容
                Intent intent = new Intent(WatchActivity.this, SendActivity.class);
                intent.putExtra("MAIL_TYPE", 0);
                intent.putExtra("AI_CONTENT", aiContent);
                String subject = chatBean.getSubject();
                if (!TextUtils.isEmpty(subject) && !FolderUtils.getResString(R.string.ai_write_email).equals(subject)) {
                    intent.putExtra("AI_SUBJECT", subject);
                }
                startActivity(intent);
                finish();
            }
        } else if (mailType == 1) {
            closeReplyDialog(2);
            replyMessage(false, content);
        } else if (mailType == 2) {
            closeReplyDialog(2);
            replyMessage(true, content);
        }
    }

    private void setAttachmentCount(String number) {
        if (attachmentWrapper != null) {
            int localNumber = 0;
            if (localMsg != null) {
                localNumber = MailConverter.countFids(localMsg.getFid());
            }
            if (TextUtils.isEmpty(number) || "0".equals(number)) {
                if (localNumber == 0) {
                    attachmentWrapper.setVisibility(View.GONE);
                    vBlank.setVisibility(View.GONE);
                } else {
                    attachmentWrapper.setVisibility(View.VISIBLE);
                    vBlank.setVisibility(View.VISIBLE);
                    if (attachmentCount != null) {
                        int count = Integer.parseInt(number);
                        //命令邮件未成功时不计入本地附件
                        if (!isCommandMail || commandMailSuccess) {
                            count += localNumber;
                        }
                        if (AppVersionUtil.isEnglish(this)) {
                            attachmentCount.setText(count + "");
                        } else {
                            attachmentCount.setText(count + "个");
                        }
                    }
                }
            } else {
                attachmentWrapper.setVisibility(View.VISIBLE);
                vBlank.setVisibility(View.VISIBLE);
                if (attachmentCount != null) {
                    int count = Integer.parseInt(number);
                    //命令邮件未成功时不计入本地附件
                    if (!isCommandMail || commandMailSuccess) {
                        count += localNumber;
                    }
                    if (AppVersionUtil.isEnglish(this)) {
                        attachmentCount.setText(count + "");
                    } else {
                        attachmentCount.setText(count + "个");
                    }
                }
            }
        }
    }

    private void setAttachmentList() {
        attachmentFiles = localMsg.getLocalFileList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // update attachment count
                invokeSetAttachmentCount(WatchActivity.this, attachmentFiles.size() + "");

                // refresh attachment list view
                if (getAttachmentListView(WatchActivity.this) != null &&
                        getAttachmentAdapter(WatchActivity.this) != null) {
                    getAttachmentListView(WatchActivity.this).setVisibility(View.VISIBLE);
                    getAttachmentAdapter(WatchActivity.this).j();
                }
            }
        });
    }

    private void setLocalDraftInfo() {
        if (tvLocalDraftInfo != null) {
            localDraft = MailHelper.findDraft(folderName, uid, 1);
            if (localDraft == null) {
                tvLocalDraftInfo.setVisibility(View.INVISIBLE);
                tvLocalDraftInfo.setText("");
            } else {
                tvLocalDraftInfo.setVisibility(View.VISIBLE);
                tvLocalDraftInfo.setText(localDraft.getSubject());
            }
        }
        //存在本地草稿时回复按钮变色
        if (ivMsgAnswer != null) {
            if (localDraft != null) {
                ImageView imageView = (ImageView) ivMsgAnswer.getChildAt(0);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_drafts));
                imageView.setColorFilter(ThemeColorUtil.getThemeColor(this));
                TextView textView = (TextView) ivMsgAnswer.getChildAt(1);
                textView.setTextColor(ThemeColorUtil.getThemeColor(this));
            } else {
                ImageView imageView = (ImageView) ivMsgAnswer.getChildAt(0);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_quick_reply));
                imageView.setColorFilter(Color.BLACK);
                TextView textView = (TextView) ivMsgAnswer.getChildAt(1);
                textView.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * 设置邮件加载状态
     *
     * @param isUpdate 加载状态
     * @param info     提示信息
     */
    private void setMessageLoadingState(int isUpdate, String info) {
        runOnUiThread(() -> updateMessageLoadingState(isUpdate, info));
    }

    /**
     * 设置当前邮件的阅读标记状态
     *
     * @param isSeen true：已读，false：未读
     */
    private void setMessageReadState(boolean isSeen) {
        if (llMarkRead != null) {
            llMarkRead.setVisibility(isSeen ? View.GONE : View.VISIBLE);
        }
        if (llMarkUnRead != null) {
            llMarkUnRead.setVisibility(isSeen ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置当前邮件的收藏标记状态
     *
     * @param isFlagged true：已收藏，false：未收藏
     */
    private void setMessageStarState(boolean isFlagged) {
        if (headStar != null) {
            headStar.setFlag(isFlagged);
        }
        if (llMarkStar != null) {
            llMarkStar.setVisibility(isFlagged ? View.GONE : View.VISIBLE);
        }
        if (llMarkUnStar != null) {
            llMarkUnStar.setVisibility(isFlagged ? View.VISIBLE : View.GONE);
        }
    }

    private void setReadStatusData() {
        haveReadNum = 0;
        if (groupMemberReadStatusList != null && groupMemberReadStatusList.size() > 0) {
            if (sendList != null && sendList.size() > 0) {
                for (int i = 0; i < sendList.size(); i++) {
                    LocalTo localTo = sendList.get(i);
                    for (int j = 0; j < groupMemberReadStatusList.size(); j++) {
                        UpdateGroupMembersBean updateGroupMembersBean = groupMemberReadStatusList.get(j);
                        if (localTo.getAddress().equals(updateGroupMembersBean.getAppAccount())) {
                            localTo.setReadStatus(1);
                            localTo.setReadTime(updateGroupMembersBean.getApplyTime());
                            haveReadNum += 1;
                            break;
                        }
                    }
                }
            }
        }
    }

    private void setRevocationUserInfo(String address) {
        ll_revocation_msg.setVisibility(View.VISIBLE);
        tv_email_revocation_msg.setText(getResources().getString(R.string.has_been_revoked_msg) + address);
    }

    private void setUpEncryptUI() {
        if (encryptIcon != null) {
            if (detailExpanded) {
                encryptIcon.setColorFilter(ThemeColorUtil.getThemeColor(this));
            } else {
                encryptIcon.setColorFilter(0xFF666666);
            }
        }
    }

    private void shouQuickList() {
        LinearLayout mainLayout = (LinearLayout) View.inflate(this, R.layout.sdquickreplylayout, null);
        TextView headSender = (TextView) mainLayout.findViewById(R.id.headSender);
        ImageView quickReply = (ImageView) mainLayout.findViewById(R.id.quickReply);
        ImageView encrypt = (ImageView) mainLayout.findViewById(R.id.encrypt);
        ImageView quickRevoke = (ImageView) mainLayout.findViewById(R.id.quickRevoke);
        encryptIcon = (ImageView) mainLayout.findViewById(R.id.encryptIcon);
        quickReply.setOnClickListener(clickListener2);
        encrypt.setOnClickListener(clickListener2);
        quickRevoke.setOnClickListener(clickListener2);
        encryptIcon.setOnClickListener(clickListener2);
        //设置按钮颜色
        setUpEncryptUI();

        LinearLayout quickLayout = (LinearLayout) mainLayout.findViewById(R.id.llQuickMRL);
        loadingDialog = new BaseDialog(this);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getQuickButtonView(WatchActivity.this) != null) {
                    getQuickButtonView(WatchActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });
        //mainLayout 设置宽度比例，0.5，动画方向
        loadingDialog.withContentView(mainLayout).withLayoutParams
                        (new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(this) / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT))
                .withDimAmount(0.5f).withGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .withAnimInType(BaseDialog.AnimInType.LEFT).withCancelable(true).show();

        headSender.setText(localMsg.getSenderNickname());
        List<LocalQuickMsg> quickMsgList = QuickMsgUtil.getQuickMsgList();
        for (int i = 0; i < quickMsgList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.sdquickreply_item, null);
            TextView msgText = (TextView) view.findViewById(R.id.item_msg_info);
            LocalQuickMsg quickMsg = quickMsgList.get(i);
            if (AppVersionUtil.isEnglish(this)) {
                if ("1".equals(quickMsg.getMsgType())) {
                    msgText.setText(quickMsg.getMsgEn());
                } else {
                    msgText.setText(quickMsg.getMsg());
                }
            } else {
                msgText.setText(quickMsg.getMsg());
            }
            msgText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = msgText.getText().toString();
                    loadingDialog.dismiss();
                    invokeAnswerQuicklyFor(WatchActivity.this, msg);
                }
            });
            quickLayout.addView(view);
        }
    }

    /**
     * 显示AI工具窗口
     */
    private void showAiAssistantDialog() {
        if (aiAssistantDialog == null) {
            aiAssistantDialog = new BottomSheetDialog(this, R.style.wpstyle_aiassistant);
            View view = LayoutInflater.from(this).inflate(R.layout.wpassistantdialog, null);
            ImageView ivDialogClose = view.findViewById(R.id.iv_dialog_close);
            LinearLayout llWriting = view.findViewById(R.id.ll_writing);
            LinearLayout llReply = view.findViewById(R.id.ll_reply);
            LinearLayout llSafe = view.findViewById(R.id.ll_safe);
            LinearLayout llQuality = view.findViewById(R.id.ll_quality);
            ImageView intelligentReply = view.findViewById(R.id.intelligent_reply);
            if (AppVersionUtil.isEnglish(this)) {
                intelligentReply.setImageDrawable(getResources().getDrawable(R.drawable.wp_intelligent_reply_en, null));
            } else {
                intelligentReply.setImageDrawable(getResources().getDrawable(R.drawable.wp_intelligent_reply, null));
            }
            //关闭弹框
            ivDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAiAssistantDialog(WatchActivity.this).dismiss();
                }
            });
            //调用AI，写邮件
            llWriting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invokeShowAiWriteEmailDialog(WatchActivity.this);
                }
            });
            //调用AI，回复邮件
            llReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCommandMail(WatchActivity.this)) {
                        if (!getCommandMailSuccess(WatchActivity.this)) {
                            ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.under_singing));
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(getGroupKeyId(WatchActivity.this)) && !getLocalMsg(WatchActivity.this).isText_decoded()) {
                            ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.under_decoded));
                            return;
                        }
                    }
                    if (SharePreferenceUtil.isAiReplyConfirmed(WatchActivity.this)){
                        invokeShowAiReplyEmailDialog(WatchActivity.this);
                    } else {
                        ConfirmDialog2 dialog = new ConfirmDialog2(WatchActivity.this);
                        dialog.show();
                        dialog.setTitleText("AI " + getResources().getString(R.string.intelligent_reply) + getResources().getString(R.string.ai_dialog_tip_title));
                        dialog.setContentText(getResources().getString(R.string.ai_dialog_tip_content));
                        dialog.setConfirmText(getResources().getString(R.string.ai_dialog_tip_ok));
                        dialog.setCancelText(getResources().getString(R.string.cacel));
                        dialog.setConfirmTextColor(getColor(R.color.tab_red_color));
                        dialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                            @Override
                            public void SaveOnClick() {
                                dialog.dismiss();
                                //存储勾选状态
                                SharePreferenceUtil.setAiReplyConfirmed(WatchActivity.this, true);
                                invokeShowAiReplyEmailDialog(WatchActivity.this);
                            }
                        });
                        dialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                            @Override
                            public void onCancelClick() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
            llSafe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSafeCheck(WatchActivity.this, FolderUtils.getResString(R.string.center_safe_warning), false);
                }
            });
            llQuality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openQualityCheck(WatchActivity.this, FolderUtils.getResString(R.string.center_safe_warning), false);
                }
            });
            aiAssistantDialog.setContentView(view);
        }
        if (aiAssistantDialog != null && !aiAssistantDialog.isShowing()) {
            aiAssistantDialog.show();
        }
    }
}
