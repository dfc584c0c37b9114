package com.sd.quantum.email.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.bean.UpdateGroupMembersBean;
import com.sd.quantum.email.event.ApplyRecordsWithGroupID;
import com.sd.quantum.email.event.DraftSaveDeleteEvent;
import com.sd.quantum.email.event.GetGroupMembers;
import com.sd.quantum.email.imagepicker.ImageLoadService;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.Folder;
import com.sd.quantum.email.manager.PermissionManager;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.OKHttpDownloadUtil;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.BaseDialog;
import com.sd.quantum.email.widget.QuickReplyView;
import com.sd.quantum.email.widget.Star;
import java.util.ArrayList;
import java.util.Map;
import javax.mail.Message;

import okhttp3.Call;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ThemeColorUtil;
import unnamed.LogUtil;
import unnamed.JsonMapUtil;
import unnamed.DensityUtil;
import unnamed.ToastUtil3;
import unnamed.CloudFileDecoder;
import unnamed.AiSwitchConfig;
import unnamed.PermissionDialog;
import unnamed.AppVersionUtil;

/**
 * 查看邮件详情界面
 */
public class WatchActivity extends BaseActivity {

    private String folderName = "INBOX";
    private String account = "";
    private boolean showMailNext = true;
    private Star headStar;
    private ImageView iv_msg_ai;
    private TextView tvMsgState;
    private NestedScrollView scrollView;
    private LinearLayout ivMsgAnswer;
    private LinearLayout ivMsgMore;
    private LinearLayout ivMsgReplyAll;
    private LinearLayout ivMsgTransmit;
    private ImageView back;
    private ImageView ivMsgPre;
    private ImageView ivMsgNext;
    private View vImagePre;
    private RelativeLayout rlLoadingContainer;
    private TextView tvLocalDraftInfo;
    private RecyclerView attachmentListView;
    private LinearLayout toContainer;
    private LinearLayout ccContainer;
    private LinearLayout bcContainer;
    private TextView tvSendTo;
    private TextView closeOpen;
    private TextView senderInfo;
    private WebView webView;
    private LinearLayout attachmentWrapper;
    private TextView attachmentCount;
    private LinearLayout toWrapper;
    private LinearLayout ccWrapper;
    private LinearLayout bcWrapper;
    private TextView tvSenderHead;
    private TextView tvSubject;
    private TextView tvHeadTitle;
    private AppBarLayout appBarLayout;
    private ProgressBar pbMsgLoading;
    private TextView tvSendDate;
    private ImageView ivLock;
    private LinearLayout llSendToDetail;
    private String mailType;
    private ImageView ivDetailSameServer;
    private LocalMsg localMsg;
    private long uid;
    private Folder folder;
    private AttachmentAdapter attachmentAdapter;
    private BottomSheetDialog folderDialog;
    private BottomSheetDialog mailLinkDialog;
    private int themeColor = -1;
    private RelativeLayout reMsgAnswer;
    private RelativeLayout reMsgReplyAll;
    private RelativeLayout reMsgTransmit;
    private RelativeLayout reRevocationKey;
    private TextView tv_email_read_status;
    private LinearLayout ll_en_mail_read_status;
    private LinearLayout ll_revocation_msg;
    private LinearLayout ll_revocation_tip_msg;
    private TextView tv_email_revocation_msg;
    private TextView tv_email_send_num;
    private String signText;
    private int headHeight;
    private ArrayList<UpdateGroupMembersBean> currentGroupMemberList;
    private String groupKeyId;
    private ArrayList<UpdateGroupMembersBean> groupMemberReadStatusList;
    private View vBlank;
    private LinearLayout ll_watch_command_parent;
    private TextView tv_command_title;
    private EditText et_command;
    private TextView tv_command_sure;
    private LinearLayout ll_watch_bottom_button;
    private LinearLayout ll_command_tip;
    private LinearLayout ll_mail_err_tip;
    private LinearLayout ll_mail_content_err_tip;
    private QuickReplyView quickButtonView;
    //快速相应功能开关
    public boolean canLoad = true;
    public View contentView;
    public BaseDialog loadingDialog;
    private Boolean sameMailServer;
    private Uri hrefUri = null;
    private String revocationKeyText = "";
    //命令正文
    private boolean isCommandMail = false;
    //日志
    private Logger logger = LoggerFactory.getLogger(WatchActivity.class);
    //正文密文内容
    private String text = "";
    public View.OnClickListener clickListener;
    private long hrefClickMillis;

    /**
     * 内容初始化
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initContentView() {
        setContentView(R.layout.activity_watch);

        folderName = getIntent().getStringExtra("folderName");
        showMailNext = getIntent().getBooleanExtra("SHOW_MAIL_NEXT", true);

        new StringBuilder().append("folderName===").append(folderName);
        uid = getIntent().getLongExtra("uid", -1L);
        sameMailServer = getIntent().getBooleanExtra("sameMailServer", true);
        mailType = getIntent().getStringExtra("mailType");

        signText = SharePreferenceUtil.getMsgSignText(this);
        try {
            account = EmailApplication.getConfig().getAccount().split("@")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }


        folder = EmailKit.useIMAPService(EmailApplication.getConfig()).getFolder(folderName);

        tvSubject = (TextView) this.findViewById(R.id.tv_subject);
        appBarLayout = (AppBarLayout) this.findViewById(R.id.appBarLayout);
        tvHeadTitle = (TextView) this.findViewById(R.id.tv_title);
        tvSendDate = (TextView) this.findViewById(R.id.tv_send_date);
        rlLoadingContainer = (RelativeLayout) this.findViewById(R.id.rl_msg_loading_container);
        tvMsgState = (TextView) this.findViewById(R.id.tv_msg_state);
        pbMsgLoading = (ProgressBar) this.findViewById(R.id.pb_msg_loading);
        attachmentListView = (RecyclerView) this.findViewById(R.id.rv_attachment);
        toContainer = (LinearLayout) this.findViewById(R.id.tv_to);
        ccContainer = (LinearLayout) this.findViewById(R.id.cc);
        bcContainer = (LinearLayout) this.findViewById(R.id.bc);
        senderInfo = (TextView) this.findViewById(R.id.sender_info);
        ivMsgAnswer = (LinearLayout) this.findViewById(R.id.iv_msg_answer);
        ivMsgMore = (LinearLayout) this.findViewById(R.id.iv_msg_more);
        vImagePre = this.findViewById(R.id.v_image_pre);
        ivMsgReplyAll = (LinearLayout) this.findViewById(R.id.iv_msg_reply_all);
        ivMsgTransmit = (LinearLayout) this.findViewById(R.id.iv_msg_transmit);
        back = (ImageView) this.findViewById(R.id.back);
        ivMsgNext = (ImageView) this.findViewById(R.id.iv_msg_next);
        ivMsgPre = (ImageView) this.findViewById(R.id.iv_msg_pre);
        headStar = (Star) this.findViewById(R.id.sr_bar);
        iv_msg_ai = (ImageView) this.findViewById(R.id.iv_msg_ai);
        ivLock = (ImageView) this.findViewById(R.id.iv_lock);
        tvLocalDraftInfo = (TextView) this.findViewById(R.id.tv_local_draft_info);
        tvSenderHead = (TextView) this.findViewById(R.id.tv_sender_header);
        tvSendTo = (TextView) this.findViewById(R.id.tv_send_to);
        closeOpen = (TextView) this.findViewById(R.id.close_open);
        llSendToDetail = (LinearLayout) this.findViewById(R.id.ll_send_to_detail);
        attachmentWrapper = (LinearLayout) this.findViewById(R.id.attachment_wrapper);
        attachmentCount = (TextView) this.findViewById(R.id.attachment_count);
        toWrapper = (LinearLayout) this.findViewById(R.id.to_wrapper);
        ccWrapper = (LinearLayout) this.findViewById(R.id.cc_wrapper);
        bcWrapper = (LinearLayout) this.findViewById(R.id.bc_wrapper);
        ivDetailSameServer = (ImageView) this.findViewById(R.id.iv_detail_same_server);
        reMsgAnswer = (RelativeLayout) this.findViewById(R.id.re_msg_answer);
        reMsgReplyAll = (RelativeLayout) this.findViewById(R.id.re_msg_reply_all);
        reMsgTransmit = (RelativeLayout) this.findViewById(R.id.re_msg_transmit);
        reRevocationKey = (RelativeLayout) this.findViewById(R.id.re_revocation_key);
        tv_email_read_status = (TextView) this.findViewById(R.id.tv_email_read_status);
        ll_en_mail_read_status = (LinearLayout) this.findViewById(R.id.ll_en_mail_read_status);
        ll_revocation_msg = (LinearLayout) this.findViewById(R.id.ll_revocation_msg);
        ll_revocation_tip_msg = (LinearLayout) this.findViewById(R.id.ll_revocation_tip_msg);
        tv_email_revocation_msg = (TextView) this.findViewById(R.id.tv_email_revocation_msg);
        tv_email_send_num = (TextView) this.findViewById(R.id.tv_email_send_num);
        vBlank = this.findViewById(R.id.v_blank);
        ll_watch_command_parent = (LinearLayout) this.findViewById(R.id.ll_watch_command_parent);
        tv_command_title = (TextView) this.findViewById(R.id.tv_command_title);
        et_command = (EditText) this.findViewById(R.id.et_command);
        tv_command_sure = (TextView) this.findViewById(R.id.tv_command_sure);
        ll_watch_bottom_button = (LinearLayout) this.findViewById(R.id.ll_watch_bottom_button);
        ll_command_tip = (LinearLayout) this.findViewById(R.id.ll_command_tip);
        ll_mail_err_tip = (LinearLayout) this.findViewById(R.id.ll_mail_err_tip);
        ll_mail_content_err_tip = (LinearLayout) this.findViewById(R.id.ll_mail_content_err_tip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.c2(LinearLayout.HORIZONTAL);
        attachmentListView.setLayoutManager(linearLayoutManager);
        attachmentAdapter = new AttachmentAdapter(this);
        attachmentListView.setAdapter(attachmentAdapter);

        webView = (WebView) this.findViewById(R.id.wv_content);
        scrollView = (NestedScrollView) this.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setScrollViewPosition(WatchActivity.this, scrollY);
            }
        });
        if (!TextUtils.isEmpty(mailType) && !"4".equals(mailType) && !"0".equals(mailType)) {
            ivDetailSameServer.setVisibility(View.VISIBLE);
            if ("1".equals(mailType)) {
                ivDetailSameServer.setBackgroundResource(R.drawable.ic_mail_tag);
            } else {
                ivDetailSameServer.setBackgroundResource(R.drawable.smime_img);
            }

        } else {
            ivDetailSameServer.setVisibility(View.GONE);
        }
        headHeight = DensityUtil.dip2px(WatchActivity.this, 100);
        WebSettings webSettings = webView.getSettings();
        // 是否阻塞加载网络图片  协议http or https
        webSettings.setLoadsImagesAutomatically(true);
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 是否可以访问本地文件 默认是true
        webSettings.setAllowFileAccess(true);
        // 是否允许访问Content Provoider的资源，默认值 true
        webSettings.setAllowContentAccess(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //缩放操作
        webSettings.setSupportZoom(false); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setHorizontalScrollBarEnabled(true);//水平显示滚动条
        webView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条

        webView.setInitialScale(160);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(newProgress>25){
                    invokeSetMessageLoadingState(WatchActivity.this, 6, "");
                }
                new StringBuilder().append("newProgress===").append(newProgress);
            }
        });
        webView.setWebViewClient(new MyWebViewClient());
        webView.addJavascriptInterface(new JavascriptBridge(this), "imagelistener");
        ivMsgAnswer.setOnClickListener(this.clickListener);
        attachmentWrapper.setOnClickListener(this.clickListener);
        ivMsgMore.setOnClickListener(this.clickListener);
        back.setOnClickListener(this.clickListener);
        ivMsgNext.setOnClickListener(this.clickListener);
        ivMsgPre.setOnClickListener(this.clickListener);
        closeOpen.setOnClickListener(this.clickListener);
        ivMsgTransmit.setOnClickListener(this.clickListener);
        ivMsgReplyAll.setOnClickListener(this.clickListener);
        tvLocalDraftInfo.setOnClickListener(this.clickListener);
        headStar.setOnClickListener(this.clickListener);
        reRevocationKey.setOnClickListener(this.clickListener);
        tv_email_read_status.setOnClickListener(this.clickListener);
        if (AiSwitchConfig.aiSwitch.equals("1")) {
            iv_msg_ai.setVisibility(View.VISIBLE);
        } else {
            iv_msg_ai.setVisibility(View.GONE);
        }
        iv_msg_ai.setOnClickListener(this.clickListener);
        themeColor = ThemeColorUtil.getThemeColor(this);
        initFolderDialog();
        initScrollListener();

        if (!showMailNext) {
            try {
                ivMsgPre.setVisibility(View.GONE);
                ivMsgNext.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //做文件读写
            if (!Environment.isExternalStorageManager()) {//判断是否已被赋予权限
                PermissionDialog.show(this, getResources().getString(R.string.Permission_application), getResources().getString(R.string.Permission_fileStorage), new PermissionDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        //去申请文件对应的权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }, new PermissionDialog.CancelCallback() {
                    @Override
                    public void cancel() {

                    }
                });
            } else {
                Intent service = new Intent(this, ImageLoadService.class);
                startService(service);
            }
        } else {
            if (PermissionManager.checkStorage(this)) {
                Intent service = new Intent(this, ImageLoadService.class);
                startService(service);
            } else {
                PermissionDialog.show(this, getResources().getString(R.string.Permission_application), getResources().getString(R.string.Permission_fileStorage), new PermissionDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        PermissionManager.requestStorage(WatchActivity.this);
                    }
                }, new PermissionDialog.CancelCallback() {
                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        firedEmail();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        firedEmail();
        Call currentCall = OKHttpDownloadUtil.currentCall;
        if (currentCall != null) {
            currentCall.cancel(); //正在进行的下载
        }
        try {
            if (quickButtonView != null && quickButtonView.isShowing()) {
                quickButtonView.remove();//移出
                quickButtonView = null;
            }
        } catch (Throwable e) {
            LogUtil.w("WatchActivity onStop :" + e.getMessage());
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DraftSaveDeleteEvent draftSaveDeleteEvent) { //重新设置邮件查看界面
        setLocalDraftInfo();//设置本地草稿箱数字
    }

    /**
     * 请求权限回调函数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent service = new Intent(this, ImageLoadService.class);
            startService(service);
        } else {
            showMessage(getResources().getString(R.string.Permissionisrefused), true);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        canLoad = SharePreferenceUtil.getShowQuickReply(this);
        if (canLoad) {
            try {
                if (quickButtonView == null) {
                    quickButtonView = new QuickReplyView(this);
                    int alpha = SharePreferenceUtil.getQuickSphereAlpha(this);
                    quickButtonView.setIdleAlpha((float) alpha / 100);
                    quickButtonView.show();
                    AppVersionUtil.lastClickTime = 0;
                    quickButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppVersionUtil.isClickAllowed(1000)) {
                                if (WatchActivity.isCommandMail(WatchActivity.this)) {
                                    if (getCommandMailSuccess(WatchActivity.this)) {
                                        invokeShouQuickList(WatchActivity.this);
                                        getQuickButtonView(WatchActivity.this).setVisibility(View.GONE);
                                    } else {
                                        ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.Pleasefilloutthecommand));
                                    }
                                } else {
                                    invokeShouQuickList(WatchActivity.this);
                                    getQuickButtonView(WatchActivity.this).setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                } else {
                    if (!quickButtonView.isShowing()) {
                        quickButtonView.show();
                    }
                }
            } catch (Throwable e) {
                LogUtil.w("WatchActivity onResume quickButtonView:" + e.getMessage());
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetGroupMembers getGroupMembers) {
        String content = getGroupMembers.content;
        Map<String, Object> map = JsonMapUtil.parseMap(content);
        new StringBuilder().append("QCT_GetGroupMembers===").append(content);
        double result = (double) map.get("result");
        if (result == 0) {
            currentGroupMemberList = new Gson().fromJson((String) map.get("groupMembers"), new TypeToken<ArrayList<UpdateGroupMembersBean>>() {
            }.getType());
            revocationKeyText = "";
            fillHeadParentContact();
            if (!TextUtils.isEmpty(revocationKeyText)) {
                revocationKeyText = revocationKeyText.substring(0, revocationKeyText.length() - 1);
                setRevocationUserInfo(revocationKeyText);
            }
        } else {
            new StringBuilder().append("QCT_GetGroupMembers===").append(content);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApplyRecordsWithGroupID applyRecordsWithGroupID) {
        String content = applyRecordsWithGroupID.content;
        Map<String, Object> map = JsonMapUtil.parseMap(content);
        new StringBuilder().append("QCT_ApplyRecordsWithGroupID===").append(content);
        double result = (double) map.get("result");
        if (result == 0) {
            groupMemberReadStatusList = new Gson().fromJson((String) map.get("records"), new TypeToken<ArrayList<UpdateGroupMembersBean>>() {
            }.getType());//获取群成员的阅读状态数据
            setReadStatusData();
            showBottomButton();
        } else {
            new StringBuilder().append("QCT_ApplyRecordsWithGroupID===").append(content);
        }
    }

    public static ArrayList getCurrentGroupMemberList(WatchActivity activity) {
        return activity.currentGroupMemberList;
    }

    public static void setText(WatchActivity activity, String text) {
        activity.text = text;
    }

    public static EditText getCommandEditText(WatchActivity activity) {
        return activity.et_command;
    }

    public static String invokeAdaptScreen(WatchActivity activity, String content) {
        return activity.adaptScreen(content);
    }

    public static BottomSheetDialog getFolderDialog(WatchActivity activity) {
        return activity.folderDialog;
    }

    public static void invokeAnalyzeMailFile(WatchActivity activity, Message message) {
        activity.analyzeMailFile(message);
    }

    public static String getFolderName(WatchActivity activity) {
        return activity.folderName;
    }

    public static void invokeAnswerQuickly(WatchActivity activity, String content) {
        activity.answerQuickly(content);
    }

    public static String getGroupKeyId(WatchActivity activity) {
        return activity.groupKeyId;
    }

    public static void invokeCloseReplyDialog(WatchActivity activity, int type) {
        activity.closeReplyDialog(type);
    }

    public static int getHeadHeight(WatchActivity activity) {
        return activity.headHeight;
    }

    public static void invokeCloseWriteDialog(WatchActivity activity, int type) {
        activity.closeWriteDialog(type);
    }

    public static long getHrefClickMillis(WatchActivity activity) {
        return activity.hrefClickMillis;
    }

    public static void invokeCloudFileDecode(WatchActivity activity, CloudFileDecoder decoder, LocalCloudFile file, int position) {
        activity.cloudFileDecode(decoder, file, position);
    }

    public static Uri getHrefUri(WatchActivity activity) {
        return activity.hrefUri;
    }

    public static void invokeCloudFileDownload(WatchActivity activity, int position, String first, String second, String third, long size) {
        activity.cloudFileDownload(position, first, second, third, size);
    }

    public static boolean isCommandMail(WatchActivity activity) {
        return activity.isCommandMail;
    }

    public static void invokeCloudFileKeyDecode(WatchActivity activity, CloudFileDecoder decoder, int position) {
        activity.cloudFileKeyDecode(decoder, position);
    }

    public static LinearLayout getSendToDetailLayout(WatchActivity activity) {
        return activity.llSendToDetail;
    }

    public static void invokeDecodeContent(WatchActivity activity, String content) {
        activity.decodeContent(content);
    }

    public static LinearLayout getCommandParentLayout(WatchActivity activity) {
        return activity.ll_watch_command_parent;
    }

    public static void invokeDecryptCommand(WatchActivity activity) {
        activity.decryptCommand();
    }

    public static LocalMsg getLocalMsg(WatchActivity activity) {
        return activity.localMsg;
    }

    public static void invokeDelete(WatchActivity activity, boolean flag) {
        activity.delete(flag);
    }

    public static Logger getLogger(WatchActivity activity) {
        return activity.logger;
    }

    public static void invokeDownLoadNormalFile(WatchActivity activity, LocalFile file, int position) {
        activity.downLoadNormalFile(file, position);
    }

    public static BottomSheetDialog getMailLinkDialog(WatchActivity activity) {
        return activity.mailLinkDialog;
    }
}
