package com.sd.quantum.email.activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.adapter.AiEmailContentAdapter;
import com.sd.quantum.email.adapter.AiReplyEmailContentAdapter;
import com.sd.quantum.email.bean.AIChatListBean;
import com.sd.quantum.email.bean.UpdateGroupMembersBean;
import com.sd.quantum.email.kit.Folder;
import com.sd.quantum.email.table.LocalBc;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalDraft;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.widget.BaseDialog;
import com.sd.quantum.email.widget.QuickReplyView;
import com.sd.quantum.email.widget.Star;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import unnamed.ConfirmDialog2;
import unnamed.ToastUtil3;

public class WatchActivity extends BaseActivity {
    private static final int CONTENT_DECRYPTING = 4;
    private static final int CONTENT_DECRYPT_FAILED = 5;
    private static final int CONTENT_DECRYPT_FAILED_LIMITATION = 9;
    private static final int CONTENT_DECRYPT_FAILED_REVOCATION = 8;
    private static final int CONTENT_DECRYPT_FAILED_UNDERKEY = 10;
    private static final int CONTENT_LOADING = 1;
    private static final int CONTENT_LOAD_FAILED = 3;
    private static final int CONTENT_LOAD_SUCCESS = 2;
    private static final int LOADING_SUCCESS = 6;
    private static final String MSG_CONTENT = "\u65e0\u6743\u9650\u83b7\u53d6\u7ec4\u5bc6\u94a5";
    private static final String MSG_CONTENT_LIMIT = "\u6b21\u6570\u5df2\u7528\u5b8c";
    private static final int MSG_NOT_EXIST = 7;
    private static String TAG = "WatchActivity";
    public View contentView;
    public ImageView encryptIcon;

    public androidx.appcompat.app.b alertDialog2;

    public BaseDialog loadingDialog;
    private ImageView ivMsgNext;
    private ImageView ivMsgPre;
    private View vImagePre;
    private View vBlank;
    private RelativeLayout reMsgAnswer;
    private LinearLayout ivMsgAnswer;
    private LinearLayout ivMsgReplyAll;
    private RelativeLayout reMsgReplyAll;
    private LinearLayout ivMsgTransmit;
    private RelativeLayout reMsgTransmit;
    private LinearLayout ivMsgMore;
    private LinearLayout llDelete;

    private RelativeLayout reRevocationKey;
    private QuickReplyView quickButtonView;

    private LinearLayout writeMsg;
    private NestedScrollView scrollView;
    private TextView tvDialogSender;
    private ImageView ivDetailSameServer;
    private LinearLayout llSendToDetail;
    private ImageView ivLock;

    private LinearLayout llHeadReplyAll;
    private LinearLayout llHeadAnswer;
    private LinearLayout llHeadTransmit;
    private LinearLayout llMarkRead;
    private LinearLayout llMarkStar;
    private LinearLayout llMarkUnRead;
    private LinearLayout llMarkUnStar;
    private WebView webView;
    private LinearLayout ll_mail_err_tip;
    private LinearLayout ll_mail_content_err_tip;
    private LinearLayout ll_command_tip;
    private LinearLayout ll_watch_command_parent;
    private LinearLayout ll_revocation_msg;
    private LinearLayout ll_revocation_tip_msg;
    private EditText et_command;
    private TextView tv_command_title;
    private TextView tv_command_sure;
    private TextView tv_email_send_num;
    private TextView tv_email_revocation_msg;
    private List<LocalTo> sendList;

    private LocalMsg localMsg;
    private LocalDraft localDraft;
    //这个uid就这样在activity中保存下来
    private long uid;
    private int headHeight;
    private LinearLayout ll_ai_assistant;
    private LinearLayout ll_en_mail_read_status;
    public float alphaScale;

    private Folder folder;
    private BottomSheetDialog moreDialog;
    private BottomSheetDialog folderDialog;
    private BottomSheetDialog aiAssistantDialog;

    private RecyclerView rv_ai_content;
    private EditText et_ai_email_sub;
    private TextView tv_ai_write_send;
    private TextView tv_ai_stop_generation;
    private EditText et_ai_keyword;
    private BottomSheetDialog aiWriteDialog;
    private AiEmailContentAdapter aiWriteAdapter;

    private RecyclerView rv_ai_content_reply;
    private EditText et_ai_reply_email_sub;
    private TextView tv_ai_reply_send;
    private TextView tv_ai_reply_stop_generation;
    private EditText et_ai_reply_keyword;
    private BottomSheetDialog aiReplyEmailDialog;
    private AiReplyEmailContentAdapter aiReplyAdapter;

    private ImageView iv_msg_ai;

    private LinearLayout llBottomMove;
    private LinearLayout llDeleteComplete;
    private String account = "";
    private Boolean sameMailServer;

    private TextView tvSenderHead;
    private LinearLayout toWrapper;
    private LinearLayout bcWrapper;
    private LinearLayout ccWrapper;
    private LinearLayout attachmentWrapper;
    private LinearLayout toContainer;
    private LinearLayout bcContainer;

    private LinearLayout ccContainer;
    private TextView tvHeadTitle;
    private RecyclerView attachmentListView;

    private TextView closeOpen;

    private TextView attachmentCount;

    private String folderName = "INBOX";
    private TextView senderInfo;
    private TextView tvMsgState;
    private TextView tvSubject;
    private TextView tvSendDate;
    private int scrollViewPosition = 0;
    private String path;
    private String signText;
    private TextView tvSendTo;
    private ProgressBar pbMsgLoading;

    private boolean showMailNext = true;
    private boolean sendToDetailOpen = false;

    private AppBarLayout appBarLayout;
    private Star headStar;
    private TextView tvMailAddress;

    private LinearLayout ll_watch_bottom_button;

    public boolean canLoad = true;

    private RelativeLayout rlLoadingContainer;
    private ImageView back;
    private List<String> unLoadList;

    private int haveReadNum = 0;

    private TextView tvLocalDraftInfo;

    private AttachmentAdapter attachmentAdapter;
    private String commandSessionHandle;
    private String commandText;
    private ArrayList<UpdateGroupMembersBean> currentGroupMemberList;
    private String downloadPath;
    private String groupKeyId;
    private ArrayList<UpdateGroupMembersBean> groupMemberReadStatusList;
    private String linksImgPath;
    private LinearLayout llHeadDelete;
    private BottomSheetDialog mailLinkDialog;
    private View mailLinkLayout;
    private String mailType;
    private String richPath;
    private String selectSub;
    private TextView tvBottomMoreCancel;
    private TextView tvDialogTitle;
    private List<LocalTo> toList = new ArrayList<>();
    private List<LocalCc> ccList = new ArrayList<>();
    private List<LocalBc> bcList = new ArrayList<>();
    public List<LocalFile> fileList = new LinkedList<>();
    public List<LocalFile> extraFileList = new LinkedList<>();
    public List<LocalCloudFile> cloudFileList = new ArrayList<>();
    private int themeColor = -1;
    private int appBarOffset = 0;
    private int numR = 0;
    private Uri hrefUri = null;
    private String sendToText = "";
    private String revocationKeyText = "";
    private boolean isCommandMail = false;
    private boolean commandMailSuccess = false;
    private long mail_load_err = 0L;
    private List<AIChatListBean> chatList = new ArrayList<>();
    private List<AIChatListBean> replyChatList = new ArrayList<>();
    private Logger logger = LoggerFactory.getLogger(WatchActivity.class);
    private String text = "";
    private int textSizeLimit = 524288;
    private final int CLICK_INTERVAL;
    private long lastClickTime;
    private byte[] decryptFileKey;
    public View.OnClickListener clickListener;
    public boolean checked;
    public View.OnClickListener dialogClickListener;
    private long hrefClickMillis;

    public WatchActivity() {
        CLICK_INTERVAL = 1000;
        lastClickTime = 0L;
        decryptFileKey = null;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 2131296558:
                        if (getLocalMsg(WatchActivity.this) != null) {
                            boolean stared = !getLocalMsg(WatchActivity.this).isStared();
                            markStar(WatchActivity.this, stared);
                        }
                        return;
                    case 2131296681:
                        invokeMoveMsg(WatchActivity.this);
                        return;
                    case 2131296682:
                    case 2131296852:
                        // command mails may only be handled once the command has succeeded
                        if (isCommandMail(WatchActivity.this)) {
                            if (getCommandMailSuccess(WatchActivity.this)) {
                                invokeReplyMsg(WatchActivity.this, false, "");
                                return;
                            }
                            ToastUtil3.show(WatchActivity.this, getResources().getString(2131756017));
                            return;
                        }
                        invokeReplyMsg(WatchActivity.this, false, "");
                        return;
                    case 2131296686:
                    case 2131297589:
                        if (isCommandMail(WatchActivity.this)) {
                            if (getCommandMailSuccess(WatchActivity.this)) {
                                invokeShowHideMore(WatchActivity.this);
                                return;
                            }
                            ToastUtil3.show(WatchActivity.this, getResources().getString(2131756014));
                            return;
                        }
                        invokeShowHideMore(WatchActivity.this);
                        return;
                    case 2131296687:
                        invokeLoadNeighbourMail(WatchActivity.this, false);
                        return;
                    case 2131296689:
                        invokeLoadNeighbourMail(WatchActivity.this, true);
                        return;
                    case 2131296693:
                    case 2131296854:
                        if (isCommandMail(WatchActivity.this)) {
                            if (getCommandMailSuccess(WatchActivity.this)) {
                                invokeReplyMsg(WatchActivity.this, true, "");
                            } else {
                                ToastUtil3.show(WatchActivity.this, getResources().getString(2131756016));
                            }
                        } else {
                            invokeReplyMsg(WatchActivity.this, true, "");
                        }
                        return;
                    case 2131296697:
                    case 2131296855:
                        if (isCommandMail(WatchActivity.this)) {
                            if (getCommandMailSuccess(WatchActivity.this)) {
                                invokeTransmitMsg(WatchActivity.this);
                                return;
                            }
                            ToastUtil3.show(WatchActivity.this, getResources().getString(2131756013));
                            return;
                        }
                        invokeTransmitMsg(WatchActivity.this);
                        return;
                    case 2131296786:
                        invokeMoveMsg(WatchActivity.this);
                        if (getMoreDialog(WatchActivity.this) != null) {
                            getMoreDialog(WatchActivity.this).dismiss();
                        }
                        return;
                    case 2131296853:
                    case 2131297188:
                        deleteFor(WatchActivity.this, false);
                        return;
                    case 2131297189: {
                        // deleting completely asks for confirmation first
                        ConfirmDialog2 confirmDialog = new ConfirmDialog2(WatchActivity.this);
                        confirmDialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                            @Override
                            public void SaveOnClick() {
                                confirmDialog.dismiss();
                                deleteFor(WatchActivity.this, true);
                            }
                        });
                        confirmDialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                            @Override
                            public void onCancelClick() {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                        return;
                    }
                    case 2131297190:
                        invokeShowHideFolder(WatchActivity.this);
                        return;
                    case 2131297191:
                        markRead(WatchActivity.this, true);
                        return;
                    case 2131297192:
                        markStar(WatchActivity.this, true);
                        return;
                    case 2131297193:
                        markRead(WatchActivity.this, false);
                        return;
                    case 2131297194:
                        markStar(WatchActivity.this, false);
                        return;
                    case 2131297076: {
                        Intent intent = new Intent(WatchActivity.this, RevocationKeyActivity.class);
                        intent.putParcelableArrayListExtra("to", (ArrayList) getToList(WatchActivity.this));
                        intent.putParcelableArrayListExtra("cc", (ArrayList) getCcList(WatchActivity.this));
                        intent.putParcelableArrayListExtra("bc", (ArrayList) getBcList(WatchActivity.this));
                        intent.putParcelableArrayListExtra("currentGroupMemberList",
                                getCurrentGroupMemberList(WatchActivity.this));
                        intent.putExtra("id", getGroupKeyId(WatchActivity.this));
                        WatchActivity.this.startActivity(intent);
                        return;
                    }
                    case 2131297286:
                        WatchActivity.this.onBackPressed();
                        return;
                    case 2131297353:
                        getFolderDialog(WatchActivity.this).dismiss();
                        return;
                    case 2131297366:
                        invokeShowHideFolder(WatchActivity.this);
                        return;
                    case 2131297445:
                        invokeShowAiAssistant(WatchActivity.this);
                        return;
                    case 2131297487:
                        if (!TextUtils.isEmpty(getTvLocalDraftInfo(WatchActivity.this) != null
                                ? getTvLocalDraftInfo(WatchActivity.this).getText().toString().trim() : "")) {
                            invokeReplyMsg(WatchActivity.this, false, "");
                        }
                        return;
                    case 2131297581:
                        setSendToDetailOpen(WatchActivity.this, !getSendToDetailOpen(WatchActivity.this));
                        if (getSendToDetailOpen(WatchActivity.this)) {
                            getCloseOpen(WatchActivity.this).setText(getResources().getString(2131756010));
                            getLlSendToDetail(WatchActivity.this).setVisibility(View.VISIBLE);
                            return;
                        }
                        getCloseOpen(WatchActivity.this).setText(getResources().getString(2131756050));
                        getLlSendToDetail(WatchActivity.this).setVisibility(View.GONE);
                        return;
                    default:
                        return;
                }
            }
        };
        checked = true;
        dialogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 2131296633:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case 2131296690:
                        checked = !checked;
                        updateCheckedState(WatchActivity.this);
                        break;
                    case 2131296721: {
                        Intent intent = new Intent(WatchActivity.this, ReplyFormActivity.class);
                        WatchActivity.this.startActivity(intent);
                        break;
                    }
                    case 2131296733:
                        if (loadingDialog != null) {
                            String input = ((EditText) loadingDialog.findViewById(2131296503)).getText().toString().trim();
                            if (TextUtils.isEmpty(input)) {
                                return;
                            }
                            loadingDialog.dismiss();
                            submitDialogInput(WatchActivity.this, input);
                        }
                        break;
                    case 2131297497:
                        if (getMailLinkDialog(WatchActivity.this) != null) {
                            getMailLinkDialog(WatchActivity.this).dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        hrefClickMillis = 0L;
        alphaScale = 1.0f;
    }

    public static void forwardToZA(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZB(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToNA(WatchActivity watchActivity, boolean b) {
        watchActivity.dismissProgressDialog(b);
    }

    public static void forwardToNB(WatchActivity watchActivity, boolean b) {
        watchActivity.dismissProgressDialog(b);
    }

    public static void forwardToZC(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToNC(WatchActivity watchActivity, boolean b) {
        watchActivity.dismissProgressDialog(b);
    }

    public static void forwardToND(WatchActivity watchActivity, boolean b) {
        watchActivity.dismissProgressDialog(b);
    }

    public static void forwardToZD(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZE(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZF(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZG(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZH(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZI(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZJ(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZK(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZL(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZM(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZN(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZO(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZP(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToY(WatchActivity watchActivity, Context context, String text, boolean b, boolean b2) {
        watchActivity.showProgressDialog2(context, text, b, b2);
    }

    public static void forwardToNE(WatchActivity watchActivity, boolean b) {
        watchActivity.dismissProgressDialog(b);
    }

    public static void forwardToZQ(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZR(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToNF(WatchActivity watchActivity, boolean b) {
        watchActivity.dismissProgressDialog(b);
    }

    public static void forwardToZS(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void forwardToZT(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }
}
