/*
 * Shows one mail of an IMAP folder and lets the user act on it. onDeferredInit takes the cached
 * LocalMsg, or fetches the raw message through reloadInfo. loadMessageHead then fills in the
 * sender and recipients. loadMessageBody sorts the mail into plain, group-key encrypted or
 * password-protected, decrypts it where needed, strips notice fragments and hands the text field
 * to the WebView. Attachments download on one thread per index and are tracked by load-state
 * strings, while reply, forward, move, delete, quick reply and the AI dialogs share the localMsg,
 * groupKeyId, isCommandMail and decryptFileKey state.
 */
package com.sd.quantum.email.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.EmailApplication;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.AiEmailContentAdapter;
import com.sd.quantum.email.adapter.AiReplyEmailContentAdapter;
import com.sd.quantum.email.adapter.EmailOptimizeAdapter;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.bean.AIChatListBean;
import com.sd.quantum.email.bean.CloudFileHeadBean;
import com.sd.quantum.email.bean.UpdateGroupMembersBean;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.decoder.TextDecoder;
import com.sd.quantum.email.event.ApplyRecordsWithGroupID;
import com.sd.quantum.email.event.DraftSaveDeleteEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.event.GetGroupMembers;
import com.sd.quantum.email.event.MsgReadEvent;
import com.sd.quantum.email.event.QueueEmptyEvent;
import com.sd.quantum.email.imagepicker.ImageLoadService;
import com.sd.quantum.email.imagepicker.PhotoSinglePreviewActivity;
import com.sd.quantum.email.kit.AttachmentDecryptLoader;
import com.sd.quantum.email.kit.AttachmentNormalLoader;
import com.sd.quantum.email.kit.BatchMessageTask;
import com.sd.quantum.email.kit.Draft;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.EmailUtils;
import com.sd.quantum.email.kit.Folder;
import com.sd.quantum.email.kit.ImageLoader;
import com.sd.quantum.email.kit.MailUtils;
import com.sd.quantum.email.kit.MessageHeaderResult;
import com.sd.quantum.email.kit.MessageOperator;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.kit.TextContentResult;
import com.sd.quantum.email.manager.PermissionManager;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.model.FolderItem;
import com.sd.quantum.email.table.LocalAISelectSub;
import com.sd.quantum.email.table.LocalBc;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalContact;
import com.sd.quantum.email.table.LocalDraft;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalQuickMsg;
import com.sd.quantum.email.table.LocalRichImg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.utils.Base64;
import com.sd.quantum.email.utils.MailConverter;
import com.sd.quantum.email.utils.OKHttpDownloadUtil;
import com.sd.quantum.email.utils.QuickMsgUtil;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.utils.Watermark;
import com.sd.quantum.email.widget.AVLoadingIndicatorView;
import com.sd.quantum.email.widget.BaseDialog;
import com.sd.quantum.email.widget.QuickReplyView;
import com.sd.quantum.email.widget.RoundImageView;
import com.sd.quantum.email.widget.SaveDialog;
import com.sd.quantum.email.widget.Star;
import com.sd.quantum.email.widget.WaveCountDownView;
import com.smailnet.microkv.MicroKV;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;
import com.telverel.qct_sdk.ISDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AddressUtil;
import unnamed.AiSwitchConfig;
import unnamed.AppVersionUtil;
import unnamed.ByteArrays;
import unnamed.CacheStrategy;
import unnamed.CloudFileDecoder;
import unnamed.CloudFileDecryptor;
import unnamed.CommonStrings;
import unnamed.ConfirmDialog2;
import unnamed.ConfirmDialog;
import unnamed.DateFormatUtil;
import unnamed.DensityUtil;
import unnamed.DisplayConfig;
import unnamed.FileNames;
import unnamed.FileSizeFormatter;
import unnamed.FileUtils;
import unnamed.FolderUtils;
import unnamed.HtmlText;
import unnamed.ImagePathExtractor;
import unnamed.JsonMapUtil;
import unnamed.LinkImageLoader;
import unnamed.LocaleUtil;
import unnamed.LogUtil;
import unnamed.MailHelper;
import unnamed.MailNotices;
import unnamed.MessageOperationCallback;
import unnamed.NetworkUtils;
import unnamed.PermissionDialog;
import unnamed.PrefixUtil;
import unnamed.SimpleTextWatcher;
import unnamed.StringHelper;
import unnamed.SummaryUtil;
import unnamed.ThemeColorUtil;
import unnamed.ToastUtil3;
import unnamed.TransitionHelper;
import unnamed.TransitionOptions;
import unnamed.UuidUtil;

import okhttp3.Call;

/**
 * 查看邮件详情界面
 */
public class WatchActivity extends BaseActivity {
    /**
     * Loading-banner state codes. applyMessageLoadingState switches on these same numbers, which
     * callers pass as literals: 1 shows the spinner, 3 and 5 make the banner tappable for a retry,
     * 6 hides it, and 8 shows the revocation strip.
     */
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
    /**
     * Code 7 is what reloadInfo passes when the server reports that the message does not exist;
     * the banner then shows the not-found text plus the failure detail.
     */
    private static final int MSG_NOT_EXIST = 7;
    private static String TAG = "WatchActivity";
    /**
     * Root view of the more-actions bottom sheet. initMoreDialog inflates it again on every call,
     * so the view lookups that follow always refer to the newest sheet.
     */
    public View contentView;
    /**
     * Lock icon inside the quick-reply panel. setUpEncryptUI tints it with the theme colour while
     * detailExpanded is true and grey otherwise, so the colour shows whether quick replies will be
     * sent encrypted.
     */
    public ImageView encryptIcon;
    /**
     * Countdown dialog created by answerQuickly. Both its cancel button and the end of the
     * countdown dismiss it, and only the countdown end actually sends the reply.
     */
    public androidx.appcompat.app.AlertDialog alertDialog2;

    // 显示快捷回复邮件对话框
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
    /**
     * Shown by showBottomButton only for your own encrypted mails in the sent folder, where it
     * replaces the reply buttons; a click opens RevocationKeyActivity with the recipients and
     * group members.
     */
    private RelativeLayout reRevocationKey;

    //快捷回复
    private QuickReplyView quickButtonView;
    private LinearLayout writeMsg;//写信
    private NestedScrollView scrollView;
    private TextView tvDialogSender;
    private ImageView ivDetailSameServer;
    private LinearLayout llSendToDetail;
    private ImageView ivLock;
    private LinearLayout llHeadReplyAll;//全部回复
    private LinearLayout llHeadAnswer;//回复
    private LinearLayout llHeadTransmit;//转发
    private LinearLayout llMarkRead;
    private LinearLayout llMarkStar;
    private LinearLayout llMarkUnRead;
    private LinearLayout llMarkUnStar;

    //详情
    private WebView webView;
    private LinearLayout ll_mail_err_tip;
    /**
     * Shown instead of the body when the stored text length reaches
     * BatchMessageTask.MailReadLimitEn. loadMessageBody then returns early without decoding
     * anything.
     */
    private LinearLayout ll_mail_content_err_tip;//正文过大
    private LinearLayout ll_command_tip;//口令提示
    private LinearLayout ll_watch_command_parent;

    /**
     * 整个撤回邮件的布局
     */
    private LinearLayout ll_revocation_msg;
    /**
     * Grey strip for state 8. applyMessageLoadingState hides it at the start of every state change
     * and shows it only for that state.
     */
    private LinearLayout ll_revocation_tip_msg;
    private EditText et_command;
    private TextView tv_command_title;
    private TextView tv_command_sure;
    private TextView tv_email_send_num;
    private TextView tv_email_revocation_msg;
    /**
     * Flat list of every recipient, built by sendListData as LocalTo objects: cc and bcc entries
     * are copied into new LocalTo with read status 0. setReadStatusData marks entries read, and
     * viewEnEmailReadStatus passes the list on.
     */
    private List<LocalTo> sendList;
    /**
     * Local database row of the mail on screen. The loading, reply, forward and attachment code
     * all read it, and loadNeighbourMail replaces it with the neighbouring mail before running
     * onDeferredInit again.
     */
    private LocalMsg localMsg;
    private LocalDraft localDraft;

    //这个uid就这样在activity中保存下来
    private long uid;
    /**
     * Set to 100dp in initView. Callback classes can read it through getHeadHeight.
     */
    private int headHeight;
    private LinearLayout ll_ai_assistant;//AI助手
    private LinearLayout ll_en_mail_read_status;
    /**
     * Starts at 1 and is multiplied by newScale/oldScale on each WebView zoom change, so it tracks
     * the total zoom. For example, zooming from 1.0 to 1.5 and then from 1.5 to 3.0 gives 1 × 1.5
     * × 2 = 3.
     */
    public float alphaScale;
    private Folder folder;
    /**
     * More-actions and folder-picker sheets. showHideMore and showHideFolder toggle them, and
     * reply, forward and delete dismiss the more sheet first.
     */
    private BottomSheetDialog moreDialog;
    private BottomSheetDialog folderDialog;

    // AI所需要的控件
    private BottomSheetDialog aiAssistantDialog;

/*关键词*/
    private RecyclerView rv_ai_content;
    private EditText et_ai_email_sub;

/*AI撰写内容*/
    private TextView tv_ai_write_send;

 /*撰写弹框*/
    private TextView tv_ai_stop_generation;

/*停止生成button*/
    private EditText et_ai_keyword;
    /**
     * AI write sheet. showAiWriteEmailDialog rebuilds it, its adapter and chatList on every call,
     * so an earlier conversation is not carried over.
     */
    private BottomSheetDialog aiWriteDialog;

/*发送*/
    private AiEmailContentAdapter aiWriteAdapter;
    private RecyclerView rv_ai_content_reply;
    private EditText et_ai_reply_email_sub;

/*关键词*/
    private TextView tv_ai_reply_send;

/*发送*/
    private TextView tv_ai_reply_stop_generation;

 /*AI回复内容*/
    private EditText et_ai_reply_keyword;
    /**
     * AI reply sheet. showAiReplyEmailDialog rebuilds it together with a fresh replyChatList each
     * time it opens.
     */
    private BottomSheetDialog aiReplyEmailDialog;

/*停止生成button*/
    private AiReplyEmailContentAdapter aiReplyAdapter;
    private ImageView iv_msg_ai;
    private LinearLayout llBottomMove;
    private LinearLayout llDeleteComplete;
    /**
     * Local part of the login address, i.e. the text before '@', set in initView. It goes into
     * file paths and image lookups; showBottomButton and verifyData use a local variable holding
     * the full address instead.
     */
    private String account = "";
    /**
     * Read from the intent with true as default.
     */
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
    /**
     * Folder the mail is read from. It starts as INBOX, and initView overwrites it with the intent
     * extra.
     */
    private String folderName = "INBOX";
    private TextView senderInfo;
    private TextView tvMsgState;
    private TextView tvSubject;
    private TextView tvSendDate;
    /**
     * Last vertical scroll offset, kept up to date by the scroll listener set in initView.
     */
    private int scrollViewPosition = 0;
    /**
     * Directory for saved attachments of this mail, ending in '/'. createFilePath sets it, and
     * analyzeMailFile appends each file name to it.
     */
    private String path;
    private String signText;
    private TextView tvSendTo;
    private ProgressBar pbMsgLoading;
    /**
     * From the SHOW_MAIL_NEXT extra. When false, initView hides the previous and next buttons.
     */
    private boolean showMailNext = true;
    private boolean sendToDetailOpen = false;
    private AppBarLayout appBarLayout;
    private Star headStar;
    private TextView tvMailAddress;
    private LinearLayout ll_watch_bottom_button;

    //快速相应功能开关
    public boolean canLoad = true;
    private RelativeLayout rlLoadingContainer;
    private ImageView back;
    /**
     * cid names from the body that have no cached image. richTextPicture fills the list, and
     * richTextTwo fetches the matching parts from the server.
     */
    private List<String> unLoadList;
    /**
     * Number of sendList entries found in the group read records. setReadStatusData recomputes it
     * from 0, and showBottomButton shows "--" while it is 0.
     */
    private int haveReadNum = 0;
    private TextView tvLocalDraftInfo;
    private AttachmentAdapter attachmentAdapter;
    /**
     * Session handle derived from the password and salt in decryptCommand. Password-mail
     * attachments, inline images and cloud-file keys are decrypted with it, and loadNeighbourMail
     * clears it.
     */
    private String commandSessionHandle;
    /**
     * Password typed by the user. The confirm button accepts only 6 to 12 trimmed characters
     * before calling decryptCommand.
     */
    private String commandText;
    /**
     * Group members from the GetGroupMembers event. While it is null, fillHeadContactItem marks
     * nobody. When it is empty, every recipient is struck through; otherwise only recipients whose
     * address matches no member's appAccount are struck through.
     */
    private ArrayList<UpdateGroupMembersBean> currentGroupMemberList;
    private String downloadPath;
    /**
     * A non-empty value marks the mail as group-key encrypted. loadMessageBody copies it from
     * localMsg, and reloadInfo takes it from the headers.
     */
    private String groupKeyId;
    /**
     * Read records from the ApplyRecordsWithGroupID event. Each record's appAccount is matched
     * against the sendList addresses.
     */
    private ArrayList<UpdateGroupMembersBean> groupMemberReadStatusList;
    private String linksImgPath;
    private LinearLayout llHeadDelete;
    private BottomSheetDialog mailLinkDialog;
    private View mailLinkLayout;
    /**
     * Intent extra. "1" shows the mail tag badge, any other non-empty value except "0" and "4"
     * shows the second badge, and empty, "0" or "4" hide it.
     */
    private String mailType;
    private String richPath;
    /**
     * Subject typed in either AI sheet, capped at 100 characters by the text watchers. sendRequest
     * uses it as the chat entry subject for promptType 0.
     */
    private String selectSub;
    private TextView tvBottomMoreCancel;
    private TextView tvDialogTitle;
    private List<LocalTo> toList = new ArrayList<>();
    private List<LocalCc> ccList = new ArrayList<>();
    private List<LocalBc> bcList = new ArrayList<>();
    public List<LocalFile> fileList = new LinkedList<>();
    public List<LocalFile> extraFileList = new LinkedList<>();
    public List<LocalCloudFile> cloudFileList = new ArrayList<>();
    /**
     * Theme colour read in initView. The default is Color.WHITE, whose int value is -1, and
     * initScrollListener blends the subject colour only when the theme colour is not -1.
     */
    private int themeColor = Color.WHITE;
    private int appBarOffset = 0;
    /**
     * Count of finished attachment download runnables. The runnable that raises it to the
     * attachment count saves the list and resets it to 0.
     */
    private int numR = 0;
    /**
     * Last URL the WebView tried to open. shouldOverrideUrlLoading stores it and blocks the
     * navigation, and goWithoutView prefers it over the clicked text when it is a URL.
     */
    private Uri hrefUri = null;
    /**
     * loadMessageHead seeds it with the send-to label, each fillHeadContactItem call appends
     * "name,", and loadMessageHead then drops the final character.
     */
    private String sendToText = "";
    /**
     * Comma-joined names of recipients no longer in the group; the contains check keeps a name
     * from being added twice. The GetGroupMembers handler resets it, trims the last comma and
     * shows it in the revocation strip.
     */
    private String revocationKeyText = "";

    // 是否命令邮件
    private boolean isCommandMail = false;
    /**
     * Set true once the password decrypts the body to HTML. It gates the actions above and whether
     * password-mail attachments are loaded and counted.
     */
    private boolean commandMailSuccess = false;
    /**
     * Set to -2 by reloadInfo when the text fetch reports uid -2. loadMessageBody then shows
     * ll_mail_err_tip instead of calling reloadInfo again, and onDeferredInit resets it to 0.
     */
    private long mail_load_err = 0L;
    /**
     * Conversation entries for the AI write and AI reply sheets. The close and apply paths replace
     * them with new empty lists.
     */
    private List<AIChatListBean> chatList = new ArrayList<>();
    private List<AIChatListBean> replyChatList = new ArrayList<>();

    //日志
    private Logger logger = LoggerFactory.getLogger(WatchActivity.class);

    //正文密文内容
    private String text = "";
    /**
     * 512 × 1024 = 524288 characters. Bodies longer than this are written to an HTML file and
     * loaded by URL instead of being passed to loadDataWithBaseURL.
     */
    private int textSizeLimit = 512 * 1024;
    /**
     * Set to 1000 in the constructor because it is final. loadNeighbourMail compares against a
     * literal 1000 ms.
     */
    private final int CLICK_INTERVAL;
    /**
     * elapsedRealtime of the last successful neighbour switch. A new switch within 1000 ms of it
     * is refused with a tip.
     */
    private long lastClickTime;
    /**
     * File key for cloud files. Only a 16-byte key is reused; any other value makes reply, forward
     * and cloudFileKeyDecode fetch the key again, and loadNeighbourMail clears it.
     */
    private byte[] decryptFileKey;
    /**
     * Handles the main screen buttons and the more sheet by view id.
     */
    public View.OnClickListener clickListener;
    public boolean checked;
    /**
     * Handles the quick-reply panel and the mail-address sheet. clickListener2 points to the same
     * object.
     */
    public View.OnClickListener dialogClickListener;
    /**
     * Time of the last link click reported from the page, in milliseconds.
     */
    private long hrefClickMillis;
    /**
     * Attachments shown by AttachmentAdapter. Indexes must match the attachment parts, because
     * download threads look files up by their thread-name index.
     */
    public List<LocalFile> attachmentFiles = new LinkedList<LocalFile>();
    /**
     * Cloud files parsed by adaptScreen from the fid header. The list is never allowed to grow
     * beyond the number of fidArr entries, and loadNeighbourMail replaces it with an empty list.
     */
    public  List<LocalCloudFile> cloudFiles = new ArrayList<>();
    /**
     * Starts true. The quick-reply panel's lock icon toggles it, and answerQuickly passes it to
     * Draft.setEncrypt.
     */
    public boolean detailExpanded;
    public androidx.appcompat.app.AlertDialog dialog;
    public BaseDialog baseDialog;
    public ImageView imageView;
    /**
     * Attachment rows saved earlier for this mail, taken from localMsg by loadAttachmentList and
     * handed to both attachment loaders.
     */
    public List<LocalFile> attachmentFiles2 = new LinkedList<>();
    public boolean firstLoad = true;
    public View.OnClickListener onClickListener;
    public boolean handled;
    public View.OnClickListener clickListener2;
    public androidx.appcompat.app.AlertDialog minFloatDialog;
    private TextView tv_email_read_status;

    /**
     * Decrypts password-mail attachments one per thread. A single instance is started on several
     * threads named "0", "1", and so on, and run parses its thread's name to pick the file, so the
     * thread named "2" handles files.get(2).
     */
    public class AttachmentDecryptTask implements Runnable {
        public final WatchActivity activity = WatchActivity.this;

        /**
         * Set by run to the file at the calling thread's index.
         */
        public LocalFile currentFile;
        public List<LocalFile> files;

        public AttachmentDecryptTask(List<LocalFile> files) {
            this.files = files;
        }

        @Override
        public void run() {
            // The thread name must be a decimal index, otherwise Integer.parseInt throws, so start
            // this task only through new Thread(task, "" + i).
            String threadName = Thread.currentThread().getName();
            int fileIndex = Integer.parseInt(threadName);
            // An index past the end of the list leaves currentFile unchanged here.
            if (fileIndex < files.size()) {
                currentFile = files.get(fileIndex);
            }
            if(currentFile!=null){
                WatchActivity activity = WatchActivity.this;
                // AttachmentDecryptLoader gets the saved attachment list, the group key id and the
                // password session handle. FileLoadCallback receives the index so it can refresh
                // that row.
                AttachmentDecryptLoader.handleAttachment(activity.attachmentFiles2, WatchActivity.getGroupKeyId(activity),
                        WatchActivity.getCommandSessionHandle(WatchActivity.this), currentFile, new FileLoadCallback(this,fileIndex));
            }
        }

    }

    // 自定义邮件详情js回调
    public class MyWebViewClient extends WebViewClient {

        /**
         * Hooks every code element whose class is qt-cloud-file to cloudFileClick. The index i
         * counts all code elements on the page, and the element is looked up by id 'qtCloudFile_'
         * + i, so the generated ids must follow that same count. The inner function captures i per
         * iteration.
         */
        public final void injectCloudFileScript(WebView webview) {
            webview.evaluateJavascript("(function(){" +
                    "var objs = document.getElementsByTagName(\"code\"); " +
                    "for(var i=0;i<objs.length;i++) " +
                    "{if (objs[i].className == \"qt-cloud-file\")" +
                    "{" +
                    "var id = objs[i].id; " +
                    " (function(index) { " +
                    "  document.getElementById('qtCloudFile_' + index).addEventListener('click', function() { " +
                    " window.imagelistener.cloudFileClick(index); " +
                    " }); " +
                    "})(i);" +
                    "}" +
                    "}})()", null);
        }

        /**
         * Replaces onclick on every anchor so it reports the anchor's innerHTML, i.e. the shown
         * text rather than the href, to hrefClick.
         */
        public final void injectHrefScript(WebView webview) {
            webview.evaluateJavascript("(function(){" +
                    "var objs = document.getElementsByTagName(\"a\"); " +
                    "for(var i=0;i<objs.length;i++) { " +
                    "objs[i].onclick=function(e) " +
                    " { " +
                    " " + "  window.imagelistener.hrefClick(this.innerHTML); " +
                    " } " +
                    "}" +
                    "})()", null);
        }

        /**
         * Reports each image's src, size, offsets and click screen coordinates to openImage when
         * the image is tapped.
         */
        public final void injectImageScript(WebView webview) {
            webview.evaluateJavascript("(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++) { " +
                    "objs[i].onclick=function(e) " +
                    " { " +
                    "window.imagelistener.openImage(this.src,this.width,this.height,this.offsetLeft,this.offsetTop,e.screenX,e.screenY);" +
                    " } " +
                    "}" +
                    "})();", null);
        }

        /**
         * Only span elements with class content-mail, the wrappers added around mail addresses,
         * report their innerHTML to mailClick.
         */
        public final void injectMailScript(WebView webview) {
            webview.evaluateJavascript("(function(){" +
                    "var objs = document.getElementsByTagName(\"span\"); " +
                    "for(var i=0;i<objs.length;i++) " +
                    "{if (objs[i].className == \"content-mail\")" +
                    "{ " +
                    "objs[i].onclick=function(e) " +
                    " { " +
                    " " + "  window.imagelistener.mailClick(this.innerHTML); " +
                    " } " +
                    "}" +
                    "}})()", null);
        }

        //开始加载网页
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebSettings webSettings = view.getSettings();
            // JavaScript is switched on at every page start so the scripts injected in
            // onPageFinished can run on the new page.
            webSettings.setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        //自定义跳转规则
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

            // Every navigation is cancelled by returning true. The URL is only remembered, so the
            // link dialog can open it externally after the user confirms.
            hrefUri = webResourceRequest.getUrl();

            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The hooks are attached after each load finishes. Every re-render, for example after
            // a cid image is replaced, loads a new page and needs them again.
            injectImageScript(view);
            injectHrefScript(view);
            injectMailScript(view);
            injectCloudFileScript(view);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            try {
                // Accumulates the zoom ratio into alphaScale.
                alphaScale = alphaScale * 1.0f * newScale / oldScale;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class JavascriptBridge {
        public final WatchActivity activity = WatchActivity.this;
        public JavascriptBridge(Context context) {
        }

        @JavascriptInterface
        public void hrefClick(String href) {

            hrefClickMillis = new Date().getTime();
            // While the mail-address sheet is open, link clicks are ignored.
            if (getMailLinkDialog(WatchActivity.this) != null) {
                if (getMailLinkDialog(WatchActivity.this).isShowing()) {
                    return;
                }
            }

            if (href != null) {
                // The confirm dialog opens when either the clicked text or the URL captured by
                // shouldOverrideUrlLoading is a URL.
                if (AddressUtil.isUrl(href) || (getHrefUri(WatchActivity.this) != null && AddressUtil.isUrl(getHrefUri(WatchActivity.this).toString()))) {
                    runOnUiThread(() -> goWithoutView(href));
                }
            }
        }

        //点击消息详情图片后触发的方法
        @JavascriptInterface
        public void openImage(String url, int imgWidth, int imgHeight, int offsetLeft, int offsetTop, int screenX, int screenY) {
            // Hands the image geometry to SendStatusRunnable after 70 ms. The runnable receives
            // screenY before screenX.
            new Handler().postDelayed(new SendStatusRunnable(this, url, imgWidth, imgHeight, offsetLeft, offsetTop, screenY, screenX), 70);
        }

        @JavascriptInterface
        public void cloudFileClick(int index) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the download or decrypt flow for the cloud file at this index in
                    // cloudFiles.
                    showCloudFileDownloadDialog(index);
                }
            });
        }

        @JavascriptInterface
        public void mailClick(String address) {
            // Shows the sheet offering to write to the tapped address.
            runOnUiThread(() -> showMailClick(address));
        }
    }

    /**
     * Horizontal list of attachmentFiles. Each row's look depends on the file's loadState string.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final WatchActivity activity = WatchActivity.this;

        public LayoutInflater inflater;

        public AttachmentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows rather than failing when the list has been set to null.
            if (attachmentFiles == null) {
                return 0;
            }
            return attachmentFiles.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     @SuppressLint("RecyclerView") int position) {
            final AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) holder;

            // Guards against the list having been replaced with a shorter one by a download thread
            // or a neighbour switch since the last notify.
            if (position < attachmentFiles.size()) {
                final LocalFile localFile = attachmentFiles.get(position);
                final String fileName = localFile.getName();
                attachmentViewHolder.fileNameView.setText(fileName);
                String loadState = localFile.getLoadState();
                int placeId = FileSizeFormatter.getFileIcon(fileName);
                // "0" means still loading: a spinner and the type icon are shown with no state
                // text.
                if (loadState.equals("0")) {
                    attachmentViewHolder.loadingView.setVisibility(View.VISIBLE);
                    attachmentViewHolder.stateView.setVisibility(View.GONE);
                    Glide.with(WatchActivity.this).asBitmap()
                            .load(placeId).skipMemoryCache(true).diskCacheStrategy(CacheStrategy.LOADING).into(attachmentViewHolder.imageView);
                    attachmentViewHolder.roundImageView.setVisibility(View.GONE);
                    attachmentViewHolder.imageView.setVisibility(View.VISIBLE);
                    attachmentViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_loading_view);
                } else {
                    attachmentViewHolder.loadingView.setVisibility(View.GONE);
                    attachmentViewHolder.stateView.setVisibility(View.VISIBLE);
                    // "1" means decrypted, "3" decryption failed, "5" fetch error, and "6" missing
                    // stream or loader error. Anything else, including the "4" saved for plain
                    // mails, shows the generic detail text.
                    if (loadState.equals("1")) {
                        attachmentViewHolder.stateView.setText(getResources().getString(R.string.decrypt_success_state));
                        attachmentViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_loading_view);
                    } else if (loadState.equals("3")) {
                        attachmentViewHolder.stateView.setText(getResources().getString(R.string.decrypt_fail_state));
                        attachmentViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_loading_error_view);
                    } else if (loadState.equals("5")) {
                        attachmentViewHolder.stateView.setText(getResources().getString(R.string.loading_error));
                        attachmentViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_loading_error_view1);
                    } else if (loadState.equals("6")) {
                        attachmentViewHolder.stateView.setText(getResources().getString(R.string.remain_detail));
                        attachmentViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_loading_error_view1);
                    } else {
                        attachmentViewHolder.stateView.setText(getResources().getString(R.string.exist_detail));
                        attachmentViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_loading_error_view);
                    }
                    // When getFileIcon returns -1, the saved file itself is loaded from its path
                    // as the thumbnail into the round view, with pic_error if Glide fails.
                    if (placeId == -1) {
                        try {
                            String path = localFile.getPath();
                            Glide.with(WatchActivity.this).asBitmap()
                                    .load(path).skipMemoryCache(true).diskCacheStrategy(CacheStrategy.DEFAULT).error(R.drawable.pic_error).into(attachmentViewHolder.roundImageView);
                            attachmentViewHolder.roundImageView.setVisibility(View.VISIBLE);
                            attachmentViewHolder.imageView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            attachmentViewHolder.roundImageView.setVisibility(View.GONE);
                            attachmentViewHolder.imageView.setVisibility(View.VISIBLE);
                            Glide.with(WatchActivity.this).asBitmap()
                                    .load(placeId).skipMemoryCache(true).diskCacheStrategy(CacheStrategy.DEFAULT).into(attachmentViewHolder.imageView);
                        }
                    } else {
                        Glide.with(WatchActivity.this).asBitmap()
                                .load(placeId).skipMemoryCache(true).diskCacheStrategy(CacheStrategy.DEFAULT).into(attachmentViewHolder.imageView);
                        attachmentViewHolder.roundImageView.setVisibility(View.GONE);
                        attachmentViewHolder.imageView.setVisibility(View.VISIBLE);
                    }

                }
                // Shows the size in readable form; it is the value stored on the LocalFile, which
                // the download thread sets.
                attachmentViewHolder.fileSizeView.setText(FileSizeFormatter.formatSize(localFile.getSize()));


                // AttachmentClickListener gets the file, the holder and the name so a click can
                // act on this row.
                attachmentViewHolder.rootView.setOnClickListener(new AttachmentClickListener(this, localFile, attachmentViewHolder, fileName));
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            // Inflates without attaching (false) because RecyclerView attaches the item view
            // itself.
            View view = inflater.inflate(
                    R.layout.attachment_adapter, parent, false);
            return new AttachmentViewHolder(view);
        }

        public class AttachmentViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView fileNameView;
            public TextView fileSizeView;
            public TextView stateView;
            public AVLoadingIndicatorView loadingView;
            public ImageView imageView;
            public RoundImageView roundImageView;
            public RelativeLayout containerLayout;

            public AttachmentViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                fileNameView = itemView.findViewById(R.id.attachement_filename);
                fileSizeView = itemView.findViewById(R.id.attachment_filesize);
                stateView = itemView.findViewById(R.id.attachment_state_view);
                loadingView = itemView.findViewById(R.id.view_indicator);
                imageView = itemView.findViewById(R.id.pic_attachment);
                roundImageView = itemView.findViewById(R.id.pic_attachment_error);
                containerLayout = itemView.findViewById(R.id.rl_container);
            }
        }
    }

    /**
     * Sets the click interval and builds the two shared listeners. clickListener serves the main
     * screen and the more sheet, and dialogClickListener, also stored as clickListener2, serves
     * the quick-reply panel and the mail-address sheet.
     */
    public WatchActivity() {
        CLICK_INTERVAL = 1000;
        lastClickTime = 0L;
        decryptFileKey = null;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.head_star:
                        // Flips the star of the shown mail; markStar saves it, tells the server
                        // and updates the star views.
                        if (getLocalMsg(WatchActivity.this) != null) {
                            boolean stared = !getLocalMsg(WatchActivity.this).isStared();
                            markStar(WatchActivity.this, stared);
                        }
                        return;
                    // invokeMoveMsg opens the AI assistant sheet.
                    case R.id.iv_msg_ai:
                        invokeMoveMsg(WatchActivity.this);
                        return;
                    case R.id.iv_msg_answer:
                    case R.id.ll_head_answer:
                        // command mails may only be handled once the command has succeeded
                        if (isCommandMail(WatchActivity.this)) {
                            if (getCommandMailSuccess(WatchActivity.this)) {
                                invokeReplyMsg(WatchActivity.this, false, "");
                                return;
                            }
                            ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.watch_password_email_tip_two));
                            return;
                        }
                        invokeReplyMsg(WatchActivity.this, false, "");
                        return;
                    // The cancel button inside the more sheet shares this case, so it toggles the
                    // sheet closed.
                    case R.id.iv_msg_more:
                    case R.id.tv_single_bottom_more_cancel:
                        if (isCommandMail(WatchActivity.this)) {
                            if (getCommandMailSuccess(WatchActivity.this)) {
                                invokeShowHideMore(WatchActivity.this);
                                return;
                            }
                            ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.watch_password_email_tip_one));
                            return;
                        }
                        invokeShowHideMore(WatchActivity.this);
                        return;
                    // The next button passes false and the previous button passes true.
                    // loadNeighbourMail forwards this flag to MailHelper.findAdjacentMessage.
                    case R.id.iv_msg_next:
                        invokeLoadNeighbourMail(WatchActivity.this, false);
                        return;
                    case R.id.iv_msg_pre:
                        invokeLoadNeighbourMail(WatchActivity.this, true);
                        return;
                    case R.id.iv_msg_reply_all:
                    case R.id.ll_head_reply_all:
                        if (isCommandMail(WatchActivity.this)) {
                            if (getCommandMailSuccess(WatchActivity.this)) {
                                invokeReplyMsg(WatchActivity.this, true, "");
                            } else {
                                ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.watch_password_email_tip_three));
                            }
                        } else {
                            invokeReplyMsg(WatchActivity.this, true, "");
                        }
                        return;
                    case R.id.iv_msg_transmit:
                    case R.id.ll_head_transmit:
                        if (isCommandMail(WatchActivity.this)) {
                            if (getCommandMailSuccess(WatchActivity.this)) {
                                invokeTransmitMsg(WatchActivity.this);
                                return;
                            }
                            ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.watch_password_email_tip_four));
                            return;
                        }
                        invokeTransmitMsg(WatchActivity.this);
                        return;
                    case R.id.ll_ai_assistant:
                        invokeMoveMsg(WatchActivity.this);
                        if (getMoreDialog(WatchActivity.this) != null) {
                            getMoreDialog(WatchActivity.this).dismiss();
                        }
                        return;
                    // Moves the mail to trash through invokeDelete(false). single_delete_complete
                    // below passes true to delete it for good, but only after a confirmation.
                    case R.id.ll_head_del:
                    case R.id.single_delete:
                        invokeDelete(WatchActivity.this, false);
                        return;
                    case R.id.single_delete_complete: {
                        // deleting completely asks for confirmation first
                        ConfirmDialog2 confirmDialog = new ConfirmDialog2(WatchActivity.this);
                        confirmDialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                            @Override
                            public void SaveOnClick() {
                                confirmDialog.dismiss();
                                invokeDelete(WatchActivity.this, true);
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
                    case R.id.single_move:
                        invokeShowHideFolder(WatchActivity.this);
                        return;
                    case R.id.single_read:
                        markRead(WatchActivity.this, true);
                        return;
                    case R.id.single_star:
                        markStar(WatchActivity.this, true);
                        return;
                    case R.id.single_unread:
                        markRead(WatchActivity.this, false);
                        return;
                    case R.id.single_unstar:
                        markStar(WatchActivity.this, false);
                        return;
                    case R.id.re_revocation_key: {
                        // The revocation screen receives the to, cc and bcc lists, the current
                        // group members and the group key id.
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
                    // Going back runs firedEmail through onBackPressed.
                    case R.id.title_bar_back_iv:
                        WatchActivity.this.onBackPressed();
                        return;
                    case R.id.tv_batch_bottom_move_cancel:
                        getFolderDialog(WatchActivity.this).dismiss();
                        return;
                    case R.id.tv_bottom_folder_cancel:
                        invokeShowHideFolder(WatchActivity.this);
                        return;
                    case R.id.tv_email_read_status:
                        // invokeShowAiAssistant opens EnEmailReadStatusActivity with sendList and
                        // the group key id.
                        invokeShowAiAssistant(WatchActivity.this);
                        return;
                    case R.id.tv_local_draft_title:
                        // Tapping the draft title continues the reply only when a local draft
                        // subject is shown.
                        if (!TextUtils.isEmpty(getTvLocalDraftInfo(WatchActivity.this) != null
                                ? getTvLocalDraftInfo(WatchActivity.this).getText().toString().trim() : "")) {
                            invokeReplyMsg(WatchActivity.this, false, "");
                        }
                        return;
                    case R.id.tv_send_to_close_open:
                        // Toggles the recipient detail block and switches the label between
                        // collapse and expand.
                        setSendToDetailOpen(WatchActivity.this, !getSendToDetailOpen(WatchActivity.this));
                        if (getSendToDetailOpen(WatchActivity.this)) {
                            getCloseOpen(WatchActivity.this).setText(getResources().getString(R.string.watch_pack_up));
                            getSendToDetailLayout(WatchActivity.this).setVisibility(View.VISIBLE);
                            return;
                        }
                        getCloseOpen(WatchActivity.this).setText(getResources().getString(R.string.watch_unfold));
                        getSendToDetailLayout(WatchActivity.this).setVisibility(View.GONE);
                        return;
                    default:
                        return;
                }
            }
        };
        // Quick replies are encrypted by default until the lock icon is tapped.
        detailExpanded = true;
        dialogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.quickRevoke:
                    case R.id.iv_close_quick_dialog:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case R.id.encryptIcon:
                    case R.id.iv_msg_quick_encrypt:
                        // Flips the encryption choice for quick replies and re-tints the lock
                        // icon.
                        detailExpanded = !detailExpanded;
                        updateCheckedState(WatchActivity.this);
                        break;
                    case R.id.encrypt:
                    case R.id.iv_quick_word_setting: {
                        Intent intent = new Intent(WatchActivity.this, ReplyFormActivity.class);
                        WatchActivity.this.startActivity(intent);
                        break;
                    }
                    case R.id.iv_send_edit_quick_word:
                        if (loadingDialog != null) {
                            // An empty trimmed input is ignored and the panel stays open;
                            // otherwise the panel closes and the text goes to answerQuickly.
                            String input = ((EditText) loadingDialog.findViewById(R.id.et_edit_quick_word)).getText().toString().trim();
                            if (TextUtils.isEmpty(input)) {
                                return;
                            }
                            loadingDialog.dismiss();
                            submitDialogInput(WatchActivity.this, input);
                        }
                        break;
                    case R.id.tv_mail_dialog_cancel:
                        if (getMailLinkDialog(WatchActivity.this) != null) {
                            getMailLinkDialog(WatchActivity.this).dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        clickListener2 = dialogClickListener;
        hrefClickMillis = 0L;
        // No zoom yet, so the accumulated scale starts at 1.
        alphaScale = 1.0f;
    }

    /**
     * Static forwarders to showMessage, dismissProgressDialog and showProgressDialog2. Nested and
     * callback classes that hold this activity reach those methods through them, and each one only
     * passes its arguments through.
     */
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

    public static void dismissProgressOnMoveSuccess(WatchActivity watchActivity, boolean b) {
        watchActivity.dismissProgressDialog(b);
    }

    public static void dismissProgressOnMoveFailure(WatchActivity watchActivity, boolean b) {
        watchActivity.dismissProgressDialog(b);
    }

    public static void showMoveFailed(WatchActivity watchActivity, String text, boolean b) {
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

    public static void showReplyFileKeyFailed(WatchActivity watchActivity, String text, boolean b) {
        watchActivity.showMessage(text, b);
    }

    public static void showForwardFileKeyFailed(WatchActivity watchActivity, String text, boolean b) {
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

    /**
     * Wraps the body in a page with a Content-Security-Policy meta tag forbidding scripts and
     * frames, runs handleMailLink on it, and appends cloud-file links taken from the fid JSON. Any
     * exception returns "", so callers render an empty page instead of failing.
     */
    private String adaptScreen(String content) {
        try {
            StringBuilder htmlBuilder = new StringBuilder();
            // When forwarding is forbidden (XForward "false") the body also gets user-select:none
            // so its text cannot be selected. Otherwise the two page shells are the same.
            if("false".equals(localMsg.getXForward())){
                htmlBuilder.append("<html>\n" +
                    "<head>\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=2\" >\n" +
                    "    <meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; frame-src 'none'\" >\n" +
                    "</head>\n" +
                    "<br>" +
                    "<body style= \"height:auto;min-height:100px;word-wrap:break-word;font-size:14px;position:static;-webkit-user-select: none;user-select:none;\">\n" +
                    "<div style=\"display:flex;flex-direction:column;\">");
                htmlBuilder.append(handleMailLink(content));
            } else{
                htmlBuilder.append("<html>\n" +
                    "<head>\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=2\" >\n" +
                    "    <meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; frame-src 'none'\" >\n" +
                    "</head>\n" +
                    "<br>" +
                    "<body style= \"height:auto;min-height:100px;word-wrap:break-word;font-size:14px;position:static;\">\n" +
                    "<div style=\"display:flex;flex-direction:column;\">");
                htmlBuilder.append(handleMailLink(content));
            }

            // The fid field holds a JSON description of cloud attachments: a shared file key and
            // an array of per-file entries.
            String cloudKey = localMsg.getFid();
            if(!TextUtils.isEmpty(cloudKey)) {
                // Line breaks are removed before parsing. A parse failure leaves the bean null,
                // and then no cloud files are added.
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
                                // Expiry time and file name arrive URL-encoded. If decoding fails
                                // they stay "".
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
                            // Type 2 marks a password mail, 1 a group-key mail and 0 a plain one.
                            // The download dialog and the key fetch choose their path from the
                            // same flags.
                            if (isCommandMail) {
                                localCloudFile.setType(2);
                            } else if (!TextUtils.isEmpty(groupKeyId)) {
                                localCloudFile.setType(1);
                            } else {
                                localCloudFile.setType(0);
                            }
                            // Repeated renders call adaptScreen again, and this check stops them
                            // from adding the same files twice. With two fidArr entries, the first
                            // render adds both (sizes 0 and 1 are below 2), and later renders add
                            // none.
                            if (cloudFiles.size() < fidArrBeanList.size()) {
                                cloudFiles.add(localCloudFile);
                            }
                        }
                    }
                }
                // The link block is appended whenever cloudFiles is non-empty, including files
                // added by an earlier render.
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

    /**
     * Counts the attachment parts and saves the count. It then creates a state-"0" placeholder per
     * part and starts one download thread per part, named by its index. View changes are posted to
     * the UI thread, and the last thread to finish saves the list.
     */
    private void analyzeMailFile(Message msg) {
        final List<BodyPart> apl = new ArrayList<>();
        try {
            apl.addAll(PartUtil.getAttachmentPart(msg, new ArrayList<>()));
            //先判断是否有附件，无附件显示0
            if (apl.size() == 0) {
                // With no attachment parts, the mail is saved as loaded with count "0" and the
                // list is hidden.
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
            localMsg.setAttachmentCount("" + apl.size()).save();
            // Cleared before refilling so that index i in attachmentFiles is the same part as
            // index i in apl.
            attachmentFiles.clear();
            final Runnable downLoadR = new Runnable() {

                @Override
                public void run() {
                    // The thread name is the part index given when the thread was started below.
                    int fileIndex = Integer.parseInt(Thread.currentThread().getName());
                    if (fileIndex < apl.size()) {
                        BodyPart bodyPart = apl.get(fileIndex);
                        if (null != bodyPart) {
                            try {
                                EmailKit.Config config = EmailApplication.getConfig();
                                IMAPStore store = EmailUtils.getStore(config);
                                IMAPFolder fold = EmailUtils.getFolder(WatchActivity.getFolderName(WatchActivity.this), store,
                                        config);
                                // The folder is opened read-write if it is not already open before
                                // the part's stream is read.
                                if (null != fold && !fold.isOpen()) {
                                    fold.open(IMAPFolder.READ_WRITE);
                                }
                                InputStream is = bodyPart.getInputStream();
                                // The placeholder at this index must already exist. The loop below
                                // adds it before starting the thread for that index.
                                if (fileIndex < attachmentFiles.size()) {
                                    final LocalFile mLoadFile = attachmentFiles.get(fileIndex);
                                    // A part with no stream is marked "6" and its row is
                                    // refreshed.
                                    if (null == is) {
                                        mLoadFile.setLoadState("6").save();
                                        WatchActivity.refreshFileAdapterFor(WatchActivity.this, fileIndex);
                                    } else {
                                        // The size is set from is.available(), and the stream is
                                        // handed to downLoadNormalFile to write and classify the
                                        // file.
                                        mLoadFile.setSize(is.available());
                                        mLoadFile.setFileStream(is);
                                        WatchActivity.invokeDownLoadNormalFile(WatchActivity.this, mLoadFile, fileIndex);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure for this part is saved as state "5".
                                if (fileIndex < attachmentFiles.size()) {
                                    attachmentFiles.get(fileIndex).setLoadState("5").save();
                                    WatchActivity.refreshFileAdapterFor(WatchActivity.this, fileIndex);
                                }
                            }
                        }
                    }
                    // Every runnable counts itself, even for an empty part or a failure. For
                    // example, with 3 parts, the third thread to finish sees 3 == 3, saves the
                    // list, marks the mail loaded and resets the counter.
                    WatchActivity.setNumR(WatchActivity.this, WatchActivity.getNumR(WatchActivity.this) + 1);
                    if (WatchActivity.getNumR(WatchActivity.this) == apl.size()) {
                        // 设置附件下载完成状态
                        WatchActivity.getLocalMsg(WatchActivity.this).setAttachmentCount("" + apl.size()).save();
                        LitePal.saveAll(attachmentFiles);
                        WatchActivity.getLocalMsg(WatchActivity.this).setLocalFileList(attachmentFiles).save();
                        WatchActivity.getLocalMsg(WatchActivity.this).setFile_loaded(true).save();
                        WatchActivity.setNumR(WatchActivity.this, 0);
                        // For a password mail that is already unlocked, decryption starts only
                        // after every part has been fetched. One AttachmentDecryptTask runs on N
                        // threads named "0" to "N-1".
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
                // attachmentBaseName removes any directory part from the decoded name before it is
                // appended to path and downloadPath.
                String file_name = attachmentBaseName(PartUtil.decodeText(bp.getFileName()));
                // path holds the kept file and downloadPath the temporary copy; both end with the
                // file name. The size starts at 0 until the thread knows it.
                LocalFile mLoadFile = new LocalFile().setLocalMsg(localMsg).setName(file_name).setType(file_type).setSize(0).setPath(path + file_name).setDecodePath(downloadPath+file_name).setLoadState("0");
                attachmentFiles.add(mLoadFile);
                // The row is refreshed before its thread starts, so the spinner shows at once.
                refreshFileAdapter(int_h);
                new Thread(downLoadR, "" + int_h).start();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WatchActivity.getAttachmentAdapter(WatchActivity.this).notifyDataSetChanged();
                }
            });
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Keeps only the text after the last '/' or '\', and turns "." and ".." into "_". For
     * "a/b\c.txt" the last '/' is at 1 and the last '\' at 3, so the result is "c.txt". Null
     * passes through as null.
     */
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

    /**
     * Shows a countdown dialog with the chosen quick-reply text. Cancelling stops it, and when it
     * runs out the reply is sent to the sender over SMTP on a new thread.
     */
    private void answerQuickly(String replyContent) {
        RelativeLayout rl = (RelativeLayout) View.inflate(this, R.layout.dlg_quick_answer, null);
        WaveCountDownView wcd = rl.findViewById(R.id.wavece);
        alertDialog2 = new  androidx.appcompat.app.AlertDialog.Builder(this, R.style.CusAlertDialog).create();
        alertDialog2.setView(rl);
        Window window2 = alertDialog2.getWindow();
        window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window2.setGravity(Gravity.CENTER);
        alertDialog2.show();
        final WindowManager.LayoutParams attation = window2.getAttributes();
        // The dialog is three quarters of the screen wide and one sixth high; on a 1080 px wide
        // screen the width is 1080 / 4 × 3 = 810.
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
                // The cancel label shows the seconds left on each tick.
                tvCancel.setText(getResources().getString(R.string.cancel) + "（" + sec + "s）");
            }

            //倒计时结束后自动发送快捷回复
            @Override
            public void onFinish() {
                wcd.stopCountDown();
                alertDialog2.dismiss();
                String nickName = EmailApplication.getConfig().getNickName();
                // Falls back to the account address when no nickname is configured.
                if (nickName == null) {
                    nickName = EmailApplication.getConfig().getAccount();
                }
                boolean appendSource = SharePreferenceUtil.getSendAppendSrcMessage(WatchActivity.this);
                String address = WatchActivity.getLocalMsg(WatchActivity.this).getSenderAddress();
                String subject = getResources().getString(R.string.reply_subject) + "：" + WatchActivity.getLocalMsg(WatchActivity.this).getSubject();
                // The reply goes only to the original sender with the reply subject prefix. It is
                // encrypted when detailExpanded is true, forwarding stays allowed unless the
                // original had XForward "false", and it carries no attachments.
                Draft draft = new Draft().setNickname(nickName).setTo(java.util.Collections.singleton(address)).setSubject(subject).setText(MailHelper.buildMessageHtml(WatchActivity.getLocalMsg(WatchActivity.this), appendSource, replyContent, WatchActivity.getSignText(WatchActivity.this), "")).setEncrypt(detailExpanded).setXForward(!"false".equalsIgnoreCase(WatchActivity.getLocalMsg(WatchActivity.this).getXForward())).setAttachmentList(null);
                WatchActivity.showProgressDialog(WatchActivity.this, WatchActivity.this, getResources().getString(R.string.send_ing), false, false);
                // The send runs on its own thread. The callbacks close the progress dialog and
                // show the result through the static forwarders.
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

    /**
     * Static forwarders to showMessage for callback classes.
     */
    public static void showWarningToast(WatchActivity activity, String message, boolean showIcon) {
        activity.showMessage(message, showIcon);
    }

    public static void showInfoToast(WatchActivity activity, String message, boolean showIcon) {
        activity.showMessage(message, showIcon);
    }

    /**
     * Mode 2 closes both the reply and assistant sheets without asking; setAiContent uses it after
     * applying a result. If the conversation has entries, modes 0 and 1 ask first. Mode 1 then
     * opens a new reply sheet, and mode 0 only closes.
     */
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
                // Mode 0 asks about closing; mode 1 asks about starting a new chat.
                if(mode==0){
                    dialog.setTitleText(FolderUtils.getResString(R.string.teamai_email_create_new));
                    dialog.setContentText(FolderUtils.getResString(R.string.teamai_task_chat_new));
                }else{
                    dialog.setTitleText(FolderUtils.getResString(R.string.teamai_email_close_tips1));
                    dialog.setContentText(FolderUtils.getResString(R.string.teamai_email_close_tips2));
                }
            }else{
                // With an empty conversation, the sheet closes at once and mode 1 reopens it
                // empty.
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

    /**
     * Same as closeReplyDialog for the write sheet, without mode 2. Mode 1 reopens a new write
     * sheet after the chat is cleared.
     */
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

    /**
     * Decrypts the downloaded cloud file with decryptFileKey. AttachmentLoadCallback reports
     * progress to the decoder dialog for this position.
     */
    private void cloudFileDecode(CloudFileDecoder decoder, LocalCloudFile cloudFile, int position) {
        CloudFileDecryptor.decrypt(decryptFileKey, cloudFile, new AttachmentLoadCallback(this,decoder,position));
    }

    /**
     * Refuses when the target path or fid is empty. Otherwise it opens the progress dialog at 0%
     * and downloads the file by fid into filePath, which is the encrypted path for encrypted
     * mails; FileDownloadCallback continues from there.
     */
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

    /**
     * Switches the dialog to decoding. Key type 1 is used for group-key mails and 2 for password
     * mails, the same choice adaptScreen made when setting the file type.
     */
    private void cloudFileKeyDecode(CloudFileDecoder decoder,int position) {
        decoder.showDecoding();
        if (cloudFiles != null && cloudFiles.size() > 0 && position < cloudFiles.size()) {
            LocalCloudFile cloudFile = cloudFiles.get(position);
            int keyType = 1;
            if (isCommandMail) {
                keyType = 2;
            }
            // A key already fetched with exactly 16 bytes is reused. Otherwise the key is fetched
            // with the group key id, session handle, stored password and salt, and
            // TextDecodeCallback continues.
            if(null!=decryptFileKey&&decryptFileKey.length==16){
                cloudFileDecode(decoder, cloudFile, position);
            }else{
                TextDecoder.fetchFileKey(keyType, cloudFile.getFileKey(), groupKeyId, commandSessionHandle, localMsg.getCommandKey(), localMsg.getSalt(), new TextDecodeCallback(this,decoder,cloudFile,position));
            }

        }
    }

    /**
     * Builds four per-mail directories under the internal data directory, keyed by user account,
     * account local part, folder and uid, and creates any that are missing. For example, path
     * becomes /data/data/<package>/<user>/attachments/<account>/INBOX/123/.
     */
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

    /**
     * Decrypts a group-key body. It shows state 4 while working and maps the failure text to a
     * banner state. On success it saves the plain text as decoded and reloads the body.
     */
    private void decodeContent(String text) {
        setMessageLoadingState(4, "");
        TextDecoder.decryptWithSession(this, text, groupKeyId, account, folderName, new TextDecoder.DecryptCallback() {
            @Override
            public void onFailed(String text) {
                // The mail is saved as not decoded. A failure with empty text leaves the banner in
                // state 4.
                localMsg.setEmailType(1).setText_decoded(false).save();
                if (!TextUtils.isEmpty(text)) {
                    // Failure texts containing the group-key permission message go to state 8,
                    // those about used-up counts to 9, and those containing "-18" or "-75" to 10.
                    // Anything else gets state 5 with a retry tap.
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
                // Decoded text replaces the stored text and a new summary is computed, so later
                // opens skip decryption.
                localMsg.setText(summary).setSummary(SummaryUtil.summarize(summary)).setCached(true).setEmailType(1).setText_decoded(true).save();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After 1 second the banner returns to loading and loadMessageBody runs
                        // again. It now finds text_decoded true and renders the saved text.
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

    /**
     * Unlocks a password mail. The salt is read from the hidden QSalt input, a session handle is
     * derived from the password and salt, and the QPasswordMail block is decrypted. Notice
     * fragments are stripped, and the clean HTML is saved and rendered.
     */
    private void decryptCommand() {
        if (commandText == null) {
            showMessage(getResources().getString(R.string.watch_decryption_failed), true);
            return;
        }
        // Nothing is tried until CipherCache reports a loaded SDK. The toast shows CipherCache's
        // error text when there is one.
        ISDK isdk = CipherCache.getIsdk();
        if (isdk == null || !CipherCache.isSucceed()) {
            String errorMessage = CipherCache.getErrorMsg();
            if (TextUtils.isEmpty(errorMessage)) {
                ToastUtil3.show(WatchActivity.this, CommonStrings.ENCRYPT_ERROR);
            } else {
                ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.watch_tool_initialization_failure).concat(errorMessage));
            }
            return;
        }
        // The salt sits between the two markers. For value="salt:abc:end">, the result is "abc";
        // no salt means the mail text cannot be used.
        String salt = StringUtils.substringBetween(localMsg.getText(), "<input type=\"hidden\" name=\"QSalt\" value=\"salt:", ":end\">");
        if (TextUtils.isEmpty(salt)) {
            showMessage(getResources().getString(R.string.watch_en_text_tip_failed), true);
        } else {
            CipherCache.getPassword2Key(commandText, salt, new CipherCache.Password2KeyCallBack() {
                @Override
                public void success(String sessionHandle) {

                    // The handle is kept for attachment, inline image and cloud-file decryption
                    // later.
                    setCommandSessionHandle(WatchActivity.this, sessionHandle);
                    // Only the ciphertext between the QPasswordMail div opening and the next
                    // </div> is decrypted.
                    String onlinePasswordContentBody = StringUtils.substringBetween(getLocalMsg(WatchActivity.this).getText(), "id=\"QPasswordMail\">", "</div>");
                    if (TextUtils.isEmpty(onlinePasswordContentBody)) {
                        showMissingContentMessage(WatchActivity.this, getResources().getString(R.string.watch_en_text_tip_failed), true);
                        return;
                    }
                    TextDecoder.decryptChunked(isdk, onlinePasswordContentBody, sessionHandle, new TextDecoder.DecryptCallback() {
                        @Override
                        public void onFailed(String text) {
                            // A failed decryption leaves the mail locked, so reply and forward
                            // stay blocked.
                            setCommandMailSuccess(WatchActivity.this, false);
                            showDecodeFailedMessage(WatchActivity.this, getResources().getString(R.string.watch_decryption_failed), true);
                        }

                        @Override
                        public void onSuccess(String text) {
                            String trimText = text.trim();
                            // Only a result that, once trimmed, starts with '<' and ends with '>'
                            // counts as success. Anything else shows the decryption_failed_four
                            // message and leaves the mail locked.
                            if (trimText.startsWith("<") && trimText.endsWith(">")) {
                                setCommandMailSuccess(WatchActivity.this, true);
                                // 去掉邮件模板中的提示片段，只保留解密后的正文
                                String newText = getLocalMsg(WatchActivity.this).getText()
                                        .replace(onlinePasswordContentBody, text)
                                        .replace(MailNotices.NOTICE_1, "")
                                        .replace(MailNotices.NOTICE_2, "")
                                        .replace(MailNotices.NOTICE_3, "")
                                        .replace(MailNotices.NOTICE_4, "")
                                        .replace(MailNotices.NOTICE_5, "")
                                        .replace(MailNotices.NOTICE_6, "")
                                        .replace(MailNotices.NOTICE_7, "")
                                        .replace(MailNotices.NOTICE_8, "")
                                        .replace(MailNotices.NOTICE_9, "")
                                        .replace(MailNotices.NOTICE_10, "")
                                        .replace(MailNotices.NOTICE_12, "")
                                        .replace(MailNotices.NOTICE_11, "");
                                // The greeting block from "<div>您好" to the next "</p></div>" is
                                // removed when one is found.
                                String myRegards = StringUtils.substringBetween(newText, "<div>您好", "</p></div>");
                                if (!TextUtils.isEmpty(myRegards)) {
                                    newText = newText.replaceAll("<div>您好" + myRegards + "</p></div>", "");
                                }
                                // A second greeting layout, with a newline and tab before the
                                // greeting, is removed up to the next "<input type".
                                String myRegards2 = StringUtils.substringBetween(newText, "<div>\n" +
                                        "\t\t您好：", "<input type");
                                if (!TextUtils.isEmpty(myRegards2)) {
                                    newText = newText.replaceAll("<div>\n" +
                                            "\t\t您好：" + myRegards2, "");
                                }
                                String newText2 = newText.replaceAll("<div><hr/></div>", "")
                                        .replaceAll("</p></div><hr/></div>", "")
                                        .replace(MailNotices.NOTICE_13, "")
                                        .replace(MailNotices.NOTICE_14, "")
                                        .replace(MailNotices.NOTICE_15, "")
                                        .replace("<div>Hello,</div><div><p>&nbsp;&nbsp;&nbsp;&nbsp;This is an email protected by <font color=\"#FF0000\"><b>QuantumMail</b></font>. Please download the <a href=\"https://mail-service.example/mail\"><font color=\"#FF0000\">QuantumMail</font></a> to view the specific content of the email.</p></div><hr/>", "")
                                        .replace(MailNotices.NOTICE_16, "")
                                        .replaceAll("<quantumcloudfile>.*?</quantumcloudfile>", "");
                                String finalTxt;
                                // One leading <hr/> left after stripping is removed.
                                if (newText2.startsWith("<hr/>")) {
                                    finalTxt = newText2.replaceFirst("<hr/>", "");
                                } else {
                                    finalTxt = newText2;
                                }
                                // Saved as emailType 2 and decoded, with the password and salt.
                                // Reply and forward later pass these to the file-key fetch.
                                getLocalMsg(WatchActivity.this).setText(finalTxt).setSummary(SummaryUtil.summarize(text)).setCached(true).setText_decoded(true).setEmailType(2).setCommandKey(getCommandText(WatchActivity.this)).setSalt(salt).save();
                                setText(WatchActivity.this, getLocalMsg(WatchActivity.this).getText());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        invokeRichTextPicture(WatchActivity.this);
                                        invokeWebviewLoadBigContent(WatchActivity.this);
                                        getCommandParentLayout(WatchActivity.this).setVisibility(View.GONE);
                                        getScrollView(WatchActivity.this).setVisibility(View.VISIBLE);
                                        // Attachments load only now, because password-mail
                                        // attachments are skipped while the mail is locked.
                                        if (getLocalMsg(WatchActivity.this).getAttachmentCount().equals("0")) {
                                            getAttachmentListView(WatchActivity.this).setVisibility(View.GONE);
                                        } else {
                                            invokeLoadAttachFile(WatchActivity.this, null);
                                        }
                                    }
                                });
                            } else {
                                showInvalidContentMessage(WatchActivity.this, getResources().getString(R.string.watch_decryption_failed_four), true);
                            }
                        }
                    });
                }

                @Override
                public void failed(Double failed, String message) {
                    if (TextUtils.isEmpty(message)) {
                        showKeyFailedMessage(WatchActivity.this, getResources().getString(R.string.watch_decryption_failed), true);
                    } else {
                        showInfoToast(WatchActivity.this, message, true);
                    }
                }
            });
        }
    }

    /**
     * b true deletes for good, false moves to trash. A progress dialog stays up until the server
     * answers, and on success the screen closes through onBackPressed, which also runs firedEmail.
     */
    private void delete(final boolean b) {
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
        showProgressDialog2(this, getResources().getString(R.string.common_deleting), false, false);
        MessageOperator.deleteMsg(folderName, b, localMsg.getUID(), new MessageOperationCallback() {

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                hideLoadingOnDeleteFailure(WatchActivity.this, true);
                showDeleteFailedMessage(WatchActivity.this, getResources().getString(R.string.common_delete_err) + ":" + errorMessage, true);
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

    /**
     * Writes one fetched attachment through AttachmentNormalLoader and records the result.
     * Group-key and password mails get "1" and plain mails "4"; an error gets "6". The row at
     * position is then refreshed.
     */
    private void downLoadNormalFile(final LocalFile mLocalFile, final int position) {
        AttachmentNormalLoader.handleAttachment(attachmentFiles2, mLocalFile, groupKeyId, isCommandMail, new unnamed.AttachmentLoadCallback() {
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

    public static void showPromptDialog(final WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    /**
     * Builds and saves a new LocalMsg from a raw message when none was cached. It copies the
     * sender, recipients, date, subject, body and header fields, and marks it read and text-loaded
     * but not decoded.
     */
    private void saveLocalMsg(Message mMsg, TextContentResult textContentResult, MessageHeaderResult messageHeaderResult, int attachCount) {
        try {
            com.sd.quantum.email.kit.Message.User user = BatchMessageTask.getSenderInfo(mMsg.getFrom());
            // Dates are formatted as, for example, "2023年5月7日 09:30" for display. The millisecond
            // value is stored separately for sorting and loadMessageHead.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm");
            Date msgSentDate = mMsg.getSentDate();
            // Falls back to the received date when the message has no sent date.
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


            // Subject falls back to the no-subject text. The text doubles as encodeText so
            // group-key decryption has its input, and file_loaded is true only when attachCount is
            // 0.
            localMsg = new LocalMsg().setUID(uid).setUuid(messageHeaderResult.xUUID).setRead(true).setSubject(TextUtils.isEmpty(PartUtil.decodeText(mMsg.getSubject())) ? getResources().getString(R.string.watch_subject_free) : PartUtil.decodeText(mMsg.getSubject())).setSenderNickname(user.getNickname()).setSenderAddress(user.getAddress()).setDate(sdf.format(msgSentDate)).setSendDateMillis(msgSentDate.getTime()).setFolderName(folderName).setSummary(SummaryUtil.summarize(textContentResult.text_content)).setText(textContentResult.text_content).setType(textContentResult.content_type).setEncodeText(textContentResult.text_content).setToList(localToList).setBcList(localBcList).setCcList(localCcList).setStared(false).setGroupKeyId(groupKeyId).setEmailType(messageHeaderResult.emailType).setReadFired(messageHeaderResult.readFired).setFid(messageHeaderResult.fid).setAccount(account).setXForward(messageHeaderResult.xForward).setAttachmentCount("" + attachCount).setFile_loaded(attachCount == 0).setText_loaded(true).setText_decoded(false)
                    .setText_length(textContentResult.text_content == null ? 0L : textContentResult.text_content.length());
            // emailType is decided from local state: 1 when a group key id is known, otherwise 2
            // for a password mail and 0 for plain.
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
            // The recipient rows are saved separately after the message.
            LitePal.saveAll(localMsg.getToList());
            LitePal.saveAll(localMsg.getCcList());
            LitePal.saveAll(localMsg.getBcList());
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    public static void showNoticeDialog(final WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    /**
     * Builds one recipient row. A saved contact's nickname replaces the header alias. The row is
     * struck through when group data shows the address is no longer a member, and its display name
     * is appended to sendToText.
     */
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
        // Opening a contact without a UUID first gives it one and saves it, so the detail screen
        // can always find it by UUID.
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
            // An empty member list strikes through every recipient.
            if (currentGroupMemberList.size() == 0) {
                tvNickname.setTextColor(getColor(R.color.watch_member_removed));
                tvAddress.setTextColor(getColor(R.color.watch_member_removed));
                tvNickname.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线标志 | 抗锯齿标志
                tvAddress.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线标志 | 抗锯齿标志
                // The contains check is on the whole string, so a name that is part of an earlier
                // name is not added again.
                if (!revocationKeyText.contains(displayName)) {
                    revocationKeyText = revocationKeyText + displayName + ",";
                }
            } else {
                boolean isRevocationKey = false;
                for (int i = 0; i < currentGroupMemberList.size(); i++) {
                    // Members are matched by appAccount equal to the address.
                    if (currentGroupMemberList.get(i).getAppAccount().equals(address)) {
                        isRevocationKey = true;
                        break;
                    }
                }
                if (!isRevocationKey) {
                    tvNickname.setTextColor(getColor(R.color.watch_member_removed));
                    tvAddress.setTextColor(getColor(R.color.watch_member_removed));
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

    /**
     * Rebuilds the to, cc and bcc containers from scratch and hides each section that has no
     * entries. The GetGroupMembers handler calls it again, so rows are removed first.
     */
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

    /**
     * For mails whose readFired header is "read_fired", deletes the local row and permanently
     * deletes the mail on the server. It runs from both onBackPressed and onDestroy.
     */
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

    public static void showWarningDialog(final WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    /**
     * Opens SendActivity with the draft and the source mail's uid, folder, forward flag, group key
     * and decoded state. DRAFT_TYPE 1 is a reply and anything else is sent as type 2, a forward.
     */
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
        // Forwards include the original attachments' directory only when the user preference for
        // appending attachments is on.
        if (DRAFT_TYPE == 2 && SharePreferenceUtil.getRtAppendAttachment(this)) {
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

    /**
     * 显示底部更多按钮界面
     */
    private void initMoreDialog() {
        // Rebuilds the more sheet on every call, reloading the message from the database if none
        // is set. It wires every action to clickListener and fills the title, sender and read and
        // star toggles.
        if (localMsg == null) {
            localMsg = MailHelper.findMessage(folderName, uid);
        }
        moreDialog = new BottomSheetDialog(this, R.style.ActionSheetDialogStyle);
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_more_list, null);
        tvBottomMoreCancel = contentView.findViewById(R.id.tv_single_bottom_more_cancel);
        tvDialogTitle = contentView.findViewById(R.id.tv_dialog_title);
        tvDialogSender = contentView.findViewById(R.id.tv_dialog_sender);
        llBottomMove = contentView.findViewById(R.id.single_move);
        llMarkStar = contentView.findViewById(R.id.single_star);
        llMarkUnStar = contentView.findViewById(R.id.single_unstar);
        llMarkRead = contentView.findViewById(R.id.single_read);
        llMarkUnRead = contentView.findViewById(R.id.single_unread);
        llDelete = contentView.findViewById(R.id.single_delete);
        llDeleteComplete = contentView.findViewById(R.id.single_delete_complete);
        llHeadAnswer = contentView.findViewById(R.id.ll_head_answer);
        llHeadReplyAll = contentView.findViewById(R.id.ll_head_reply_all);
        llHeadTransmit = contentView.findViewById(R.id.ll_head_transmit);
        llHeadDelete = contentView.findViewById(R.id.ll_head_del);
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
            // The delete action is hidden when the current folder is the starred view.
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
            // Uses the address when the nickname is missing or empty.
            if (nickName == null || nickName.isEmpty()) {
                nickName = localMsg.getSenderAddress();
            }
            tvDialogSender.setText(nickName + "    " + localMsg.getSenderAddress());
            // Only one of each read/unread and star/unstar pair is visible, chosen by the saved
            // state.
            setMessageReadState(localMsg.isRead());
            setMessageStarState(localMsg.isStared());
        }
    }

    /**
     * Lists default and synced folders in the move sheet, skipping the drafts folder by its
     * display name and the current folder by its server name. Tapping one closes the sheet and
     * moves the mail there.
     */
    private void initFolderDialog() {
        folderDialog = new BottomSheetDialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_folder, null);
        contentView.findViewById(R.id.tv_bottom_folder_cancel).setOnClickListener(clickListener);
        LinearLayout linearLayout = contentView.findViewById(R.id.ll_dlg_folder_container);
        List<FolderItem> items = new ArrayList<>();
        List<FolderItem> list1 = FolderUtils.getDefaultFolders();
        items.addAll(list1);

        List<FolderItem> list2 = FolderUtils.getSyncFolders();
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

    /**
     * Sheet shown when a mail address in the body is tapped. The cancel view closes it, and
     * showMailClick fills the address and sets the write action before showing it.
     */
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

    /**
     * Fades and scales the header as the app bar collapses. rateAll is 1 when fully expanded and 0
     * when collapsed; with range 300 and offset -150 it is 0.5, the title alpha is 0.5, the draft
     * title stays hidden (needs > 0.5) and the subject scaleY is 0.5 + 0.4 × 0.5 = 0.7.
     */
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
                    // The subject colour blends from black toward white as the bar collapses,
                    // unless the theme colour is white (-1).
                    getTvSubject(WatchActivity.this).setTextColor(DensityUtil.blendColor(0xff000000,0xffffffff,1 - rateAll));
                }
            }
        });
    }

    // 供内部类调用父类的 showTip
    public static void showTipFor(WatchActivity activity, String message, boolean flag) {
        activity.showMessage(message, flag);
    }

    /**
     * Finds link-like tokens in the body. Each URL token is replaced by link HTML. Other tokens
     * are searched for mail addresses, and each distinct address is wrapped in a content-mail span
     * so injectMailScript can hook it. String.replace wraps every occurrence of the token in the
     * whole body.
     */
    private String handleMailLink(String text) {
        if (text != null) {
            String[] strings = ImagePathExtractor.extractLinks(text);
            if (strings != null && strings.length > 0) {
                for (int i = 0; i < strings.length; i++) {
                    String addr = strings[i];
                    if (!TextUtils.isEmpty(addr)) {
                        if (AddressUtil.isUrl(addr)) {
                            text = text.replace(addr, MailHelper.wrapLinkHtml(addr));
                        } else {
                            Pattern compile = Pattern.compile(AddressUtil.EMAIL_REGEX);
                            Matcher matcher = compile.matcher(addr);

                            List<String> addressList = new ArrayList<>();
                            while (matcher.find()) {
                                String address = matcher.group();
                                // Each address is wrapped once per token, even if it appears
                                // several times inside it.
                                if (!addressList.contains(address)) {
                                    addressList.add(address);
                                }
                            }

                            if (addressList.size() > 0) {
                                for (String address : addressList) {
                                    text = text.replace(address, MailHelper.wrapMailSpanHtml(address));
                                }
                            }
                        }
                    }
                }
            }
        }
        return text;
    }

    /**
     * Wraps URL tokens like handleMailLink, then runs the mail-address regex over the whole body
     * rather than over single tokens.
     */
    private String handleMailLinkOld(String text) {
        if (text != null) {
            String[] strings = ImagePathExtractor.extractLinks(text);
            if (strings != null && strings.length > 0) {
                for (int i = 0; i < strings.length; i++) {
                    String addr = strings[i];
                    if (!TextUtils.isEmpty(addr)) {
                        if (AddressUtil.isUrl(addr)) {
                            text = text.replace(addr, MailHelper.wrapLinkHtml(addr));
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
                    text = text.replace(address, MailHelper.wrapMailSpanHtml(address));
                }
            }
        }
        return text;
    }

    /**
     * Named wrappers for reloadInfo and loadMessageView, used as executor tasks and callback
     * targets.
     */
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
                // Resetting the shared click time lets the first retry tap through at once. Later
                // taps are allowed only 4 seconds apart.
                AppVersionUtil.lastClickTime = 0L;
                tvMsgState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppVersionUtil.isClickAllowed(4000)) {
                            // The retry decrypts the stored ciphertext again. A missing ciphertext
                            // shows a no-cipher message instead.
                            String content = getLocalMsg(WatchActivity.this).getEncodeText();
                            if (content != null) {
                                invokeDecodeContent(WatchActivity.this, content);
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
                // Use-count exhaustion hides the banner and shows a dialog; the stored ciphertext
                // is rendered as the body.
                pbMsgLoading.setVisibility(View.INVISIBLE);
                rlLoadingContainer.setVisibility(View.GONE);
                SaveDialog dialog = new SaveDialog(this);
                dialog.show();
                dialog.setMessageText(getResources().getString(R.string.please_click_save_read));
                dialog.setTitleText(getResources().getString(R.string.mail_too_large));
                dialog.setSaveListener(new SaveDialog.SaveClickListener() {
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

    /**
     * Decides how attachments appear. Loaded lists are shown from the database, unloaded ones are
     * fetched. A locked password mail shows neither: it only sets the count and hides the list.
     */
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
        // The saved rows are kept for the loaders. A null message means the raw mail must be
        // fetched from the folder first; otherwise the given message is analysed directly.
        attachmentFiles2 = localMsg.getLocalFileList();
        if (msg == null) {
            folder.getRawMsg(uid, new EmailKit.RawMsgCallback() {
                @Override
                public void onFailure(String e) {
                    String result = "result===" + e;
                }

                @Override
                public void onSuccess(Message message) {
                    invokeAnalyzeMailFile(WatchActivity.this, message);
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
        // Starts a new mail to the tapped address with an empty subject, some blank lines and the
        // sender footer.
        mailLinkDialog.dismiss();
        Set<String> to = new LinkedHashSet<>();
        Set<String> cc = new LinkedHashSet<>();
        to.add(mailAddress);
        Draft draft = new Draft().setTo(to).setCc(cc).setSubject("").setText("<br><br><br><br><br><br><br>" + MailHelper.buildSenderFooterHtml(""));
        Intent intent = new Intent(WatchActivity.this, SendActivity.class);
        intent.putExtra("draft", draft);
        startActivity(intent);
    }

    /**
     * Re-renders the current text. Errors from the WebView are swallowed, so a failed refresh
     * leaves the old page.
     */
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
        // Asks before leaving the app for a link. On confirm, the URL captured by
        // shouldOverrideUrlLoading is preferred, the clicked text is used if it is a URL, and
        // otherwise a wrong-link toast is shown.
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
        // Reloads the cipher SDK from the key file and decrypts the body once it is ready. The
        // pull result is read from the per-user store, and the work runs on a single-thread
        // executor.
        final MicroKV kv = MicroKV.d(SharePreferenceUtil.getUserAccount(this), true);
        final String result = kv.g("cipher_pull_result");
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(new Runnable() {
            @Override
            public void run() {
                if ("success".equals(result)) {//如果秘钥下载成功
                    if (CipherCache.checkPath(WatchActivity.this)) {//检查密钥格式
                        if (CipherCache.isSucceed()) {
                            // Clears the success flag before init so the SDK is initialised again
                            // rather than reused.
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
                                // On success the stored ciphertext is decrypted through
                                // decodeContent.
                                invokeDecodeContent(WatchActivity.this, getLocalMsg(WatchActivity.this).getEncodeText());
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

    private void loadMessageBody() {
        // Decides what to render for the current localMsg. Oversized bodies show a tip, password
        // mails ask for a password or render saved plaintext, plain mails render directly, and
        // group-key mails render decoded text or start decryption.
        groupKeyId = localMsg.getGroupKeyId();
        int emailType = localMsg.getEmailType();
        String msgText = localMsg.getText();
        // Bodies at or above MailReadLimitEn are not rendered at all; only the size tip is shown.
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
        // Opening a mail marks it read locally and on the server, and a MsgReadEvent is posted for
        // the list screens.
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
                    // Cloud-file markup is removed; adaptScreen adds its own cloud-file links.
                    text = localMsg.getText().replaceAll("<quantumcloudfile>.*?</quantumcloudfile>", "");
                    // Rendering runs on BaseActivity's executor. loadNeighbourMail shuts that
                    // executor down to cancel pending work.
                    BaseActivity.resetExecutor().execute(() -> loadMessageBodyAgain());
                } else if (mail_load_err == -2L) {
                    ll_mail_err_tip.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                } else {
                    ll_mail_err_tip.setVisibility(View.GONE);
                    reloadInfo();
                }
            } else {
                // For your own encrypted mail in the sent folder, verifyData asks for group
                // members and read records first.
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
                    // The greeting block is removed when found, like in decryptCommand.
                    String greeting = StringUtils.substringBetween(text, "<div>您好", "</p></div>");
                    if (greeting != null && !greeting.isEmpty()) {
                        String greetingBlock = "<div>您好" + greeting + "</p></div>";
                        text = text.replace(greetingBlock, "");
                    }
                    text = text.replaceAll("<div><hr/></div>", "")
                            .replaceAll("</p></div><hr/></div>", "")
                            .replaceAll("<quantumcloudfile>.*?</quantumcloudfile>", "");
                    // One leading <hr/> left after stripping is removed.
                    if (text.startsWith("<hr/>")) {
                        text = text.replaceFirst("<hr/>", "");
                    }
                    BaseActivity.resetExecutor().execute(() -> loadMessageBodyRetry());
                } else {
                    String encodeText = localMsg.getEncodeText();
                    // With no ciphertext and a length of zero or at least contentSizeLimit, the
                    // text was never fetched, so the mail is refetched unless the last fetch
                    // reported -2.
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
        // The lock icon is hidden in every case when DisplayConfig says so.
        if (DisplayConfig.hideLockIcon()) {
            ivLock.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header: subject, date, sender initials and recipient rows. For mails that may not
     * be forwarded it also adds a watermark and blocks screenshots.
     */
    private void loadMessageHead() {
        long sendDateMillis = localMsg.getSendDateMillis();
        // A missing send time (0 or less) shows "UNKNOWN".
        String sendDate = sendDateMillis > 0L ? DateFormatUtil.format(sendDateMillis) : "UNKNOWN";
        String subject;
        if (TextUtils.isEmpty(PartUtil.decodeText(localMsg.getSubject()))) {
            subject = getResources().getString(R.string.watch_subject_free);
        } else {
            subject = PartUtil.decodeText(localMsg.getSubject());
        }
        tvSubject.setText(subject);
        tvHeadTitle.setText(subject);
        tvSendDate.setText(sendDate);
        String senderNickname = localMsg.getSenderNickname();
        // The head text comes from the decoded nickname, or from the address when the nickname is
        // empty.
        String senderHead = StringHelper.toHeadText(TextUtils.isEmpty(senderNickname) ? localMsg.getSenderAddress()
                : PartUtil.decodeNickName(senderNickname));
        tvSenderHead.setText(senderHead);
        sendToText = getResources().getString(R.string.watch_send_to);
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
            // The watermark shows the logged-in account, or the sender's address when no account
            // is set. loadNeighbourMail removes it by tag and clears FLAG_SECURE when the next
            // mail is shown.
            Watermark.getInstance().show(this, watermarkText);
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

    /**
     * Renders the body. A body containing a QuantumEnc block and no group key id carries an
     * embedded encrypted part, which is extracted, decrypted and substituted into text before
     * rendering; all other bodies are rendered as they are.
     */
    private void loadMessageView() {
        if (webView == null) {
            return;
        }
        if (text != null && text.contains("id=\"QuantumEnc\"") && TextUtils.isEmpty(groupKeyId)) {
            String encBlock = StringUtils.substringBetween(text, "id=\"QuantumEnc\">", "</div>");
            // Whitespace is removed before the Base64 check. An empty or non-Base64 block is
            // rendered as it is.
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
                // The decoded block holds a hidden EncData input whose value is HTML-escaped JSON.
                // groupID is the text between the groupID key and the data key, and data is the
                // rest up to the closing quote.
                groupId = StringUtils.substringBetween(decoded,
                        "<div><input type=\"hidden\" name=\"EncData\" value=\"{&quot;groupID&quot;:&quot;",
                        "&quot;,&quot;data&quot;:&quot;");
                String encodedData = StringUtils.substringBetween(decoded, "&quot;,&quot;data&quot;:&quot;", "&quot;}\"/></div>");
                // The data field is Base64-decoded and re-encoded with ByteArrays.encode into the
                // form decryptWithSession expects.
                data = !TextUtils.isEmpty(encodedData) ? ByteArrays.encode(Base64.getInstance().decode(encodedData)) : "";
            } else {
                data = "";
                groupId = "";
            }
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(data)) {
                TextDecoder.decryptWithSession(this, data, groupId, account, folderName, new TextDecoder.DecryptCallback() {
                    @Override
                    public void onFailed(String error) {
                        WatchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failure texts map to states as in decodeContent, except that
                                // only "-18" leads to state 10 here.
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
                        // The encrypted block in text is replaced by the decrypted result. The
                        // notices, greeting, separators and cloud-file markup are stripped as in
                        // loadMessageBody, and the result is rendered.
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
        // The attachment list is shown whenever the stored count is not "0".
        if (!"0".equals(localMsg.getAttachmentCount())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WatchActivity.attachmentListOf(WatchActivity.this).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Replaces the shown mail with its neighbour in the same folder. It refuses within 1 second of
     * the last switch and while attachments are still loading, and it resets the password, key and
     * attachment state before running onDeferredInit for the new mail.
     */
    private void loadNeighbourMail(boolean isNext) {
        long step = SystemClock.elapsedRealtime() - lastClickTime;
        if (step < 1000) {
            showMessage(FolderUtils.getResString(R.string.watch_tip), false);
            return;
        }

        if (attachmentFiles != null) {
            if (attachmentFiles.size() == 0) {
                if (attachmentCount != null) {
                    String attachment_count = attachmentCount.getText().toString().trim();
                    String fid = localMsg.getFid();

                    // With an empty list, an unlocked password mail whose count is not "0" and
                    // that has no cloud files is still waiting for its attachment list, so the
                    // switch is refused.
                    if (!attachment_count.equals("0") && isCommandMail && commandMailSuccess && TextUtils.isEmpty(fid)) {
                        showMessage(FolderUtils.getResString(R.string.watch_file_loading), false);
                        return;
                    }
                }
            } else {
                int count = 0;
                // Any row still in state "0" blocks the switch.
                for (int i = 0; i < attachmentFiles.size(); i++) {
                    if ("0".equals(attachmentFiles.get(i).getLoadState())) {
                        count = count + 1;
                    }
                }
                if (count > 0) {
                    showMessage(FolderUtils.getResString(R.string.watch_file_loading), false);
                    return;
                }
            }
        }
        // Stops queued and running body tasks of the old mail so they cannot write into the new
        // one.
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
        // Cloud-file and key state belong to the old mail and must not be reused.
        decryptFileKey = null;
        attachmentFiles = new LinkedList<>();
        LocalMsg previousMsg = MailHelper.findAdjacentMessage(folderName, uid, isNext);

        // No neighbour means the end of the folder was reached; isNext true shows the first-one
        // tip and false the last-one tip.
        if (previousMsg == null) {
            if (isNext) {
                showMessage(getResources().getString(R.string.watch_first_one), false);
            } else {
                showMessage(getResources().getString(R.string.watch_last_one), false);
            }
            return;
        }

        // The protections added by loadMessageHead for a mail that may not be forwarded are
        // removed before switching: the tagged watermark child is taken out of parentView and
        // FLAG_SECURE is cleared.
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
            // The header is expanded again for the new mail.
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            // 重置为展开状态
            if (behavior != null) {
                behavior.setTopAndBottomOffset(0);
                appBarLayout.setExpanded(true,true);

            }
        }
        if (webView != null) {
            // A blank page replaces the old body at once.
            webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
        }
        ll_mail_err_tip.setVisibility(View.GONE);
        ll_mail_content_err_tip.setVisibility(View.GONE);
        ll_revocation_msg.setVisibility(View.GONE);
        ll_command_tip.setVisibility(View.GONE);
        onDeferredInit();
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Saves the read flag, posts QueueEmptyEvent, and sends the flag to the server when the folder
     * is known and the UID is positive, falling back to localMsg's UID when the field is negative.
     */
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
        // Saves the star flag locally, posts QueueEmptyEvent, sends the flag to the server and
        // updates the star views.
        localMsg.setStared(isStar);
        localMsg.save();

        EventDispatcher.post(new QueueEmptyEvent());

        MessageOperator.starMessage(folderName, uid, isStar, new MessageOperationCallback());

        setMessageStarState(isStar);
    }

    private void move(String folderName) {

        // Moving into the mail's own folder (compared case-insensitively) is refused with a tip.
        if (folderName != null && folderName.equalsIgnoreCase(localMsg.getFolderName())) {
            showMessage(getResources().getString(R.string.watch_folder_tip_one), false);
            return;
        }

        showProgressDialog2(this, getResources().getString(R.string.watch_moving), false, false);
        // The source is the field folderName; the parameter of the same name is the target. On
        // success the screen closes.
        MessageOperator.moveMsg(this.folderName, folderName, localMsg.getUID(), new MessageOperationCallback() {
            @Override
            public void onFailure(String err) {
                super.onFailure(err);
                dismissProgressOnMoveFailure(WatchActivity.this, true);
                showMoveFailed(WatchActivity.this, getResources().getString(R.string.watch_move_failed) + err, true);
            }

            @Override
            public void onSuccess() {
                dismissProgressOnMoveSuccess(WatchActivity.this, true);
                WatchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });

            }
        });
    }

    /**
     * Opens image attachments in the in-app previewer with a shared-element transition, matching
     * suffixes in lower or upper case. Other files go to openFile with their MIME type.
     */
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

    /**
     * Copies the file into an external-storage directory per user, folder and UID, then opens it
     * with FileUtils.
     */
    @SuppressLint("WrongConstant")
    private void openFile(File file, String mimeType) {
        String temp = Environment.getExternalStorageDirectory().getPath()
                + "/" + this.getPackageName() + "/attachments/"
                + SharePreferenceUtil.getUserAccount(this) + "/"
                + localMsg.getFolderName() + "/" + localMsg.getUID() + "/";

        FileUtils.copyAndOpenFile(this, file, mimeType,
                temp);
    }

    /**
     * Posts a row refresh to the UI thread. A position beyond the adapter's count refreshes the
     * whole list.
     */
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

    /**
     * Marks a generated AI answer finished (loading 2), stores its status and text, and restores
     * the send button. Type 0 updates the write sheet and clears both its inputs; any other type
     * updates the reply sheet and clears only the keyword.
     */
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

    /**
     * Fetches the raw message for uid. Without a local copy it builds and saves one; otherwise it
     * refreshes header fields and, where missing, the text. Either way it re-runs the head, body
     * and button setup on the UI thread and loads attachments.
     */
    private void reloadInfo() {
        setMessageLoadingState(1, "");

        folder.getRawMsg(uid, new EmailKit.RawMsgCallback() {
            @Override
            public void onSuccess(Message message) {
                if (WatchActivity.getLocalMsg(WatchActivity.this)==null){
                    TextContentResult textContentResult = MailUtils.getMailTextContent(message);

                    // A failed text read or a UID mismatch between headers and the request leaves
                    // the screen as it is.
                    if (!textContentResult.get_success) {
                        return;
                    }
                    MessageHeaderResult result = MailUtils.getMessageHeaders(message);

                    if (result.uid != WatchActivity.getUid(WatchActivity.this)) {
                        return;
                    }
                    int attachmentCount = MailUtils.getAttachmentCount(message, textContentResult.text_content);
                    WatchActivity.setGroupKeyId2(WatchActivity.this, result.groupKeyId);

                    WatchActivity.invokeSaveLocalMsg(WatchActivity.this, message, textContentResult, result, attachmentCount);
                }
                else{
                    MessageHeaderResult result = MailUtils.getMessageHeaders(message);
                    // An empty group key in the headers does not clear the one already known; the
                    // stored message still gets the header's value.
                    if (!TextUtils.isEmpty(result.groupKeyId)){
                        WatchActivity.setGroupKeyId2(WatchActivity.this, result.groupKeyId);
                    }
                    WatchActivity.getLocalMsg(WatchActivity.this).setGroupKeyId(result.groupKeyId)
                            .setEmailType(result.emailType)
                            .setXForward(result.xForward)
                            .setReadFired(result.readFired)
                            .setUuid(result.xUUID);

                    // The text is fetched again only when the stored text or ciphertext is empty.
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
                        // For group-key mails the fetched text is the ciphertext, so it is also
                        // stored as encodeText for decodeContent.
                        if (!TextUtils.isEmpty(WatchActivity.getGroupKeyId(WatchActivity.this))) {
                            WatchActivity.getLocalMsg(WatchActivity.this).setEncodeText(textContentResult.text_content);
                        }

                        // Bodies at or above contentSizeLimit get a fixed too-large summary
                        // instead of a computed one.
                        if (textContentResult.content_size>= BatchMessageTask.contentSizeLimit){
                            WatchActivity.getLocalMsg(WatchActivity.this).setSummary(getResources().getString(R.string.content_too_large_litt));

                        } else {
                            WatchActivity.getLocalMsg(WatchActivity.this).setSummary(SummaryUtil.summarize(textContentResult.text_content));
                        }
                    } else {
                        WatchActivity.getLocalMsg(WatchActivity.this).setText_loaded(true);
                    }
                    attachmentFiles = WatchActivity.getLocalMsg(WatchActivity.this).getLocalFileList();

                    // Password mails always start undecoded. Other mails count as decoded exactly
                    // when they have no group key id.
                    if (result.emailType == 2) {
                        WatchActivity.getLocalMsg(WatchActivity.this).setText_decoded(false);
                    } else {
                        boolean decoded = TextUtils.isEmpty(WatchActivity.getGroupKeyId(WatchActivity.this));
                        WatchActivity.getLocalMsg(WatchActivity.this).setText_decoded(decoded);
                    }

                    // The count and loaded flag come from the saved attachment rows; an empty list
                    // counts as loaded with "0".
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
                // Attachments load with the message already fetched, so no second fetch is needed.
                if (!WatchActivity.getLocalMsg(WatchActivity.this).getAttachmentCount().equals("0")) {
                    WatchActivity.invokeLoadAttachFile(WatchActivity.this, message);
                }
            }

            @Override
            public void onFailure(String result) {

                // When offline, the server's text is replaced by the network error text.
                if (!NetworkUtils.isNetworkConnected(WatchActivity.this)){
                    result = getResources().getString(R.string.tip_email_load_err);
                }

                // Only the exact not-found text gives state 7; any other failure gives the
                // retryable state 3.
                if (result.equals("消息不存在")) {
                    WatchActivity.invokeSetMessageLoadingState(WatchActivity.this, 7, result);
                } else {
                    WatchActivity.invokeSetMessageLoadingState(WatchActivity.this, 3, result);
                }

            }
        });

    }

    /**
     * Builds a reply draft and opens SendActivity. For encrypted or password mails with cloud
     * files it first makes sure a 16-byte file key is available.
     */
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

        // Reply all moves the original To and Cc addresses into Cc and keeps Bcc as Bcc. Both the
        // sender and your own account are left out, and LinkedHashSet drops duplicates while
        // keeping order.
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
        // The user's prefix setting is turned into the reply form by PrefixUtil with mode 1;
        // forwarding uses mode 2.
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

        // Group-key mails are replied to encrypted. Password mails are marked as command mail
        // instead.
        if (TextUtils.isEmpty(groupKeyId)) {
            draft.setEncrypt(false);
            if (isCommandMail) {
                draft.setCommandMail(true);
            }
        } else {
            draft.setEncrypt(true);
        }

        // Text from the AI reply sheet is passed on for SendActivity to insert.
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
                // Without a 16-byte key, the key is fetched first. On success it is cached in
                // decryptFileKey so later actions reuse it, and SendActivity opens from the
                // callback; the method returns here.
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
                                            WatchActivity.showReplyFileKeyFailed(WatchActivity.this, errorMsg, false);
                                        }
                                    });

                                }
                            });
                    return;
                }
            }
        }
        // Other cases pass on whatever key is cached, which may be null.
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

    /**
     * Fetches the parts for cids not yet cached and caches remote http images locally. As each
     * image arrives it replaces its reference in text and the page is re-rendered. It runs only
     * after richTextPicture has created unLoadList.
     */
    private void richTextTwo() {
        if (unLoadList != null) {
            folder.getRawMsg(uid, new EmailKit.RawMsgCallback() {
                @Override
                public void onSuccess(Message message) {
                    // ImageLoader decrypts parts with the group key id or password session handle
                    // when needed, and calls back once per saved image.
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
                    // Each loaded image re-renders the whole page through updateMessageContentUI.
                    WatchActivity.invokeUpdateMessageContentUI(WatchActivity.this, key, path);

                }
            });

            List<String> httpLink = ImagePathExtractor.extractImagePaths(text);
            List<String> imageUrls = new ArrayList<>();
            if (httpLink != null && httpLink.size() > 0) {
                for (String link : httpLink) {
                    if (link != null) {
                        // Only http(s) links whose names look like images are downloaded.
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
                                // The remote URL itself is replaced with the local file path.
                                WatchActivity.this.richTextImageUpdate(httpUrl, img);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Flattens to, cc and bcc into one list for read-status display. To entries are added as they
     * are, and cc and bcc become new LocalTo objects with read status 0.
     */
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

    /**
     * 调用AI接口，传递数据
     *
     * @param type       写邮件：0；回复/回复全部：其他
     * @param promptType 0使用输入的关键词；1/2/3使用预设关键词；4/5使用chatBean的关键词
     * @param chatBean   对应重新生成index的原requestBody。得到promptType 4/5对应的keyword
     * @param index      回答内容列表下标
     */
    private void sendRequest(int type, int promptType, AIChatListBean chatBean, int index) {
        // Starts or reruns one AI generation. It picks the keyword, stops any answer being read
        // aloud, adds or resets a chat entry, and schedules AiRequestTimerTask after 500 ms.
        if (!NetworkUtils.isNetworkConnected(WatchActivity.this)) {
            showMessage(getResources().getString(R.string.connect_failed), false);
            return;
        }

        //根据promptType确定关键词
        String keyword = "";
        // Types 1 to 3 use fixed prompts, 4 and 5 reuse the keyword of the entry being
        // regenerated, and 0 reads the keyword field of the open sheet.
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
                        // At most one playing entry is stopped, the first one found.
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
                    // Types 4 and 5 clear the answer of the existing entry at index and set it
                    // loading again.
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
            // A regeneration index beyond the list falls back to 0. New entries always use the
            // last index; the senders pass -100, which is replaced here, and the list scrolls
            // there.
            if (promptType == 4 || promptType == 5) {
                if (index >= size) {
                    index = 0;
                }
            } else {
                index = size - 1;
                if (type == 0) {
                    rv_ai_content.scrollToPosition(index);
                } else {
                    rv_ai_content_reply.scrollToPosition(index);
                }
            }

            Timer timer = new Timer();
            // The timer task needs effectively final copies of the index and keyword.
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
        // Hands an AI answer on. Newlines become <br>. Mode 0 opens SendActivity as a new mail and
        // closes this screen, while modes 1 and 2 close the sheets and start a reply or reply-all
        // with the content.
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
            // An empty answer closes the sheets without opening SendActivity.
            if (!TextUtils.isEmpty(content)) {
                //跳转到发送页面，并调用AI撰写内容
                Intent intent = new Intent(WatchActivity.this, SendActivity.class);
                intent.putExtra("MAIL_TYPE", 0);
                intent.putExtra("AI_CONTENT", aiContent);
                String subject = chatBean.getSubject();
                // The subject is passed only when the user changed it from the default label.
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

    /**
     * Shows the attachment count as the given number plus the number of cloud files in the fid
     * header. Cloud files count only while a password mail is unlocked or for other mails. For
     * example, "2" with one cloud file shows "3个", or "3" in English.
     */
    private void setAttachmentCount(String number) {
        if (attachmentWrapper != null) {
            int localNumber = 0;
            if (localMsg != null) {
                localNumber = MailConverter.countFids(localMsg.getFid());
            }
            // A count of "0" with no cloud files hides the section.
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

    /**
     * Shows the saved attachment rows without fetching anything, and updates the count and the
     * list on the UI thread.
     */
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
                    getAttachmentAdapter(WatchActivity.this).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows the subject of a local reply draft (type 1) for this mail in the header. The reply
     * button turns into the draft icon in the theme colour while such a draft exists.
     */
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
        // Banner updates can come from worker threads, so they are posted to the UI thread.
        runOnUiThread(() -> applyMessageLoadingState(isUpdate, info));
    }

    /**
     * 设置当前邮件的阅读标记状态
     *
     * @param isSeen true：已读，false：未读
     */
    private void setMessageReadState(boolean isSeen) {
        // The read and unread actions are exclusive: only the action that changes the current
        // state is shown.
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
        // The header star and the star/unstar pair follow the same flag.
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

    /**
     * Counts recipients whose address appears among the read records and stores the first match's
     * time on each. For example, three recipients with records for two of them give haveReadNum 2.
     */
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

    /**
     * Shows the strip listing recipients removed from the group.
     */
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

    /**
     * Builds the quick-reply panel on the left side with the saved replies. In English the English
     * text is used when msgType is "1". Tapping a reply closes the panel and starts answerQuickly
     * with that text.
     */
    private void shouQuickList() {
        LinearLayout mainLayout = (LinearLayout) View.inflate(this, R.layout.sdquickreplylayout, null);
        TextView headSender = mainLayout.findViewById(R.id.headSender);
        ImageView quickReply = mainLayout.findViewById(R.id.quickReply);
        ImageView encrypt = mainLayout.findViewById(R.id.encrypt);
        ImageView quickRevoke = mainLayout.findViewById(R.id.quickRevoke);
        encryptIcon = mainLayout.findViewById(R.id.encryptIcon);
        // All four icons share clickListener2, which decides by view id.
        quickReply.setOnClickListener(clickListener2);
        encrypt.setOnClickListener(clickListener2);
        quickRevoke.setOnClickListener(clickListener2);
        encryptIcon.setOnClickListener(clickListener2);
        //设置按钮颜色
        setUpEncryptUI();

        LinearLayout quickLayout = mainLayout.findViewById(R.id.llQuickMRL);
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
            TextView msgText = view.findViewById(R.id.item_msg_info);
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
                    invokeAnswerQuickly(WatchActivity.this, msg);
                }
            });
            quickLayout.addView(view);
        }
    }

    /**
     * 显示AI工具窗口
     */
    private void showAiAssistantDialog() {
        // Built once and reused. The write action opens the write sheet; the reply action first
        // checks that the mail is readable and that the user has agreed to AI replies.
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
                    // AI replies need the unlocked body: a locked password mail or an undecoded
                    // group-key mail is refused.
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
                    // After the first confirmation the consent is saved and later taps open the
                    // sheet directly.
                    if (SharePreferenceUtil.getAllowUseAiReplay(WatchActivity.this)){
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
                                SharePreferenceUtil.setAllowUseAiReplay(WatchActivity.this, true);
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
                    // The safety and quality entries only show a notice message.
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

    /**
     * Lets the user pick polish, length, tone and output language for an AI answer. The choices
     * are written straight onto the chat entry, and regenerate calls sendRequest with promptType 5
     * for that position.
     */
    private void showAiOptimizedPolishingDialog(AIChatListBean aiChatListBean, int optPosition, int type) {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.ai_email_optimized_polishing_bottom_dialog, null);
        TextView actionCancel = view.findViewById(R.id.tv_cancel);
        TextView actionRegenerate = view.findViewById(R.id.tv_send);

        RecyclerView rv_optimized = view.findViewById(R.id.rv_polishing);
        rv_optimized.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView rv_length = view.findViewById(R.id.rv_length);
        rv_length.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView rv_tone = view.findViewById(R.id.rv_tone);
        rv_tone.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView rv_language = view.findViewById(R.id.rv_output);
        rv_language.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        List<LocalAISelectSub> optimizeList = new ArrayList<>();
        LocalAISelectSub aiSelectSub = new LocalAISelectSub();
        aiSelectSub.setSubject(FolderUtils.getResString(R.string.ai_email_writing_polished));
        aiSelectSub.setType(0);
        // Polish is selected when the entry already holds a polish value, and tapping it sets or
        // clears that value.
        if (TextUtils.isEmpty(aiChatListBean.getWritingPolished())) {
            aiSelectSub.setSelect(false);
        } else {
            aiSelectSub.setSelect(true);
        }
        optimizeList.add(aiSelectSub);

        EmailOptimizeAdapter optimizeAdapter = new EmailOptimizeAdapter(this, optimizeList);
        rv_optimized.setAdapter(optimizeAdapter);
        optimizeAdapter.setOPCallback(new EmailOptimizeAdapter.OPCallback() {
            @Override
            public void onItemClick(LocalAISelectSub localAISelectSub, int position) {
                if (optimizeList != null && optimizeList.size() > 0 && position < optimizeList.size()) {
                    boolean isSelect = localAISelectSub.isSelect();
                    if (isSelect) {
                        aiChatListBean.setWritingPolished("");
                    } else {
                        aiChatListBean.setWritingPolished(FolderUtils.getResString(R.string.ai_email_writing_polished));
                    }
                    optimizeList.get(position).setSelect(!isSelect);
                    optimizeAdapter.setList(optimizeList);
                }
            }
        });

        List<LocalAISelectSub> lengthList = new ArrayList<>();
        // Five length options with auto selected first. A stored non-auto value reselects the
        // option with the same label, and an unmatched label leaves none selected.
        for (int i = 0; i < 5; i++) {
            LocalAISelectSub selectSub = new LocalAISelectSub();
            selectSub.setSelect(false);
            selectSub.setType(i);
            if (i == 0) {
                selectSub.setSelect(true);
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_auto));
            } else if (i == 1) {
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_short));
            } else if (i == 2) {
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_intermediate));
            } else if (i == 3) {
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_long));
            } else {
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_longer));
            }
            lengthList.add(selectSub);
        }

        if (!TextUtils.isEmpty(aiChatListBean.getLengthType())) {
            if (!FolderUtils.getResString(R.string.ai_email_auto).equals(aiChatListBean.getLengthType())) {
                for (int i = 0; i < lengthList.size(); i++) {
                    LocalAISelectSub localAISelectSub = lengthList.get(i);
                    if (localAISelectSub.getSubject().equals(aiChatListBean.getLengthType())) {
                        localAISelectSub.setSelect(true);
                    } else {
                        localAISelectSub.setSelect(false);
                    }
                }
            }
        }

        EmailOptimizeAdapter lengthAdapter = new EmailOptimizeAdapter(this, lengthList);
        rv_length.setAdapter(lengthAdapter);
        lengthAdapter.setOPCallback(new EmailOptimizeAdapter.OPCallback() {
            @Override
            public void onItemClick(LocalAISelectSub localAISelectSub, int position) {
                if (lengthList != null && lengthList.size() > 0 && position < lengthList.size()) {
                    for (int i = 0; i < lengthList.size(); i++) {
                        if (position == i) {
                            lengthList.get(i).setSelect(true);
                        } else {
                            lengthList.get(i).setSelect(false);
                        }
                    }
                    aiChatListBean.setLengthType(localAISelectSub.getSubject());
                    lengthAdapter.setList(lengthList);
                }
            }
        });

        List<LocalAISelectSub> toneList = new ArrayList<>();
        // Tone options work the same way as the length options.
        for (int i = 0; i < 5; i++) {
            LocalAISelectSub selectSub = new LocalAISelectSub();
            selectSub.setSelect(false);
            selectSub.setType(i);
            if (i == 0) {
                selectSub.setSelect(true);
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_auto));
            } else if (i == 1) {
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_profession));
            } else if (i == 2) {
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_formal));
            } else if (i == 3) {
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_amicable));
            } else {
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_respect));
            }
            toneList.add(selectSub);
        }

        if (!TextUtils.isEmpty(aiChatListBean.getTone())) {
            if (!FolderUtils.getResString(R.string.ai_email_auto).equals(aiChatListBean.getTone())) {
                for (int i = 0; i < toneList.size(); i++) {
                    LocalAISelectSub localAISelectSub = toneList.get(i);
                    if (localAISelectSub.getSubject().equals(aiChatListBean.getTone())) {
                        localAISelectSub.setSelect(true);
                    } else {
                        localAISelectSub.setSelect(false);
                    }
                }
            }
        }

        EmailOptimizeAdapter toneAdapter = new EmailOptimizeAdapter(this, toneList);
        rv_tone.setAdapter(toneAdapter);
        toneAdapter.setOPCallback(new EmailOptimizeAdapter.OPCallback() {
            @Override
            public void onItemClick(LocalAISelectSub localAISelectSub, int position) {
                if (toneList != null && toneList.size() > 0 && position < toneList.size()) {
                    for (int i = 0; i < toneList.size(); i++) {
                        if (position == i) {
                            toneList.get(i).setSelect(true);
                        } else {
                            toneList.get(i).setSelect(false);
                        }
                    }
                    aiChatListBean.setTone(localAISelectSub.getSubject());
                    toneAdapter.setList(toneList);
                }
            }
        });

        List<LocalAISelectSub> languageList = new ArrayList<>();
        // Two language options with Chinese selected first. Any stored value reselects by label.
        for (int i = 0; i < 2; i++) {
            LocalAISelectSub selectSub = new LocalAISelectSub();
            selectSub.setType(i);
            if (i == 0) {
                selectSub.setSelect(true);
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_chinese));
            } else {
                selectSub.setSelect(false);
                selectSub.setSubject(FolderUtils.getResString(R.string.ai_email_english));
            }
            languageList.add(selectSub);
        }
        if (!TextUtils.isEmpty(aiChatListBean.getLanguageType())) {
            for (int i = 0; i < languageList.size(); i++) {
                LocalAISelectSub localAISelectSub = languageList.get(i);
                if (localAISelectSub.getSubject().equals(aiChatListBean.getLanguageType())) {
                    localAISelectSub.setSelect(true);
                } else {
                    localAISelectSub.setSelect(false);
                }
            }
        }

        EmailOptimizeAdapter languageAdapter = new EmailOptimizeAdapter(this, languageList);
        rv_language.setAdapter(languageAdapter);
        languageAdapter.setOPCallback(new EmailOptimizeAdapter.OPCallback() {
            @Override
            public void onItemClick(LocalAISelectSub localAISelectSub, int position) {
                if (languageList != null && languageList.size() > 0 && position < languageList.size()) {
                    for (int i = 0; i < languageList.size(); i++) {
                        if (position == i) {
                            languageList.get(i).setSelect(true);
                        } else {
                            languageList.get(i).setSelect(false);
                        }
                    }
                    aiChatListBean.setLanguageType(localAISelectSub.getSubject());
                    languageAdapter.setList(languageList);
                }
            }
        });

        actionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        actionRegenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invokeSendRequest(WatchActivity.this, type, 5, aiChatListBean, optPosition);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds a new reply sheet with an empty conversation and prefills the subject from the
     * header. Apply, optimise, regenerate (promptType 4), stop and close are wired to the adapter
     * and buttons.
     */
    private void showAiReplyEmailDialog() {
        aiReplyEmailDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.ai_reply_email_dialog, null);
        ImageView closeWrite = view.findViewById(R.id.iv_cancel);
        ImageView iv_back = view.findViewById(R.id.iv_back);
        tv_ai_reply_send = view.findViewById(R.id.tv_ai_reply_send);
        ImageView close_reply = view.findViewById(R.id.iv_stop_generation);
        tv_ai_reply_stop_generation = view.findViewById(R.id.tv_ai_reply_stop_generation);
        ImageView blank_click_reply = view.findViewById(R.id.iv_delete);
        et_ai_reply_keyword = view.findViewById(R.id.et_ai_reply_keyword);
        et_ai_reply_email_sub = view.findViewById(R.id.et_ai_reply_email_sub);

        ImageView iv_reply_icon = view.findViewById(R.id.iv_ai_reply_email_sub);
        rv_ai_content_reply = view.findViewById(R.id.rv_ai_content_reply);
        boolean isRTL = LocaleUtil.isRtl(this);
        // isRtl true picks the _zh subject icon and false the _en one.
        if (isRTL) {
            Drawable drawable = getResources().getDrawable(R.drawable.ai_reply_sub_zh, null);
            iv_reply_icon.setImageDrawable(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ai_reply_sub_en, null);
            iv_reply_icon.setImageDrawable(drawable);
        }

        if (tvSubject != null) {
            selectSub = tvSubject.getText().toString().trim();
            if (!TextUtils.isEmpty(selectSub)) {
                et_ai_reply_email_sub.setText(selectSub);
            }
        }

        et_ai_reply_email_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                // Subjects are cut back to 100 characters after a toast, and the trimmed text
                // becomes selectSub.
                if (!TextUtils.isEmpty(s)) {
                    int length = trim.length();
                    if (length > 100) {
                        ToastUtil3.show(WatchActivity.this, FolderUtils.getResString(R.string.ai_write_dialog_tip_three));
                        s.delete(100, length);
                    }
                    WatchActivity.setSelectSub(WatchActivity.this, s.toString().trim());
                }
            }
        });

        et_ai_reply_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int length = trim.length();
                    // Keywords are cut back to 200 characters.
                    if (length > 200) {
                        ToastUtil3.show(WatchActivity.this, FolderUtils.getResString(R.string.ai_write_dialog_tip_four));
                        s.delete(200, length);
                    }
                }
            }
        });

        rv_ai_content_reply.setLayoutManager(new LinearLayoutManager(this));
        replyChatList = new ArrayList<>();
        aiReplyAdapter = new AiReplyEmailContentAdapter(this, (ArrayList<AIChatListBean>) replyChatList);
        aiReplyAdapter.setReplyMode(0);
        rv_ai_content_reply.setAdapter(aiReplyAdapter);
        aiReplyAdapter.setApplyCallback(new AiReplyEmailContentAdapter.ApplyCallback() {
            @Override
            public void onApply(String content, AIChatListBean aiChatListBean, int applyMode) {
                invokeSetAiContent(WatchActivity.this, content, aiChatListBean, applyMode);
            }
        });

        aiReplyAdapter.setOptimizedCallback(new AiReplyEmailContentAdapter.OptimizeCallback() {
            @Override
            public void onOptimize(AIChatListBean aiChatListBean, int optPosition) {
                invokeShowAiOptimizedPolishingDialog(WatchActivity.this, aiChatListBean, optPosition, 1);
            }
        });

        aiReplyAdapter.setRegenerateCallback(new AiReplyEmailContentAdapter.RegenerateCallback() {
            @Override
            public void onRegenerate(AIChatListBean aiChatListBean, int optPosition) {
                invokeSendRequest(WatchActivity.this, 1, 4, aiChatListBean, optPosition);
            }
        });

        aiReplyAdapter.setStopGenerationCallback(new AiReplyEmailContentAdapter.StopGenerationCallback() {
            @Override
            public void onStopGeneration(Boolean isStopGeneration) {
                // Generation stops through the shared static flag that CodeLogin reads while
                // streaming.
                CodeLogin.stopInputStream = isStopGeneration;
            }
        });

        close_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop-generation icon restarts the chat with mode 1, while the cancel and
                // back icons close it with mode 0.
                invokeCloseReplyDialog(WatchActivity.this, 1);
            }
        });

        closeWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeCloseReplyDialog(WatchActivity.this, 0);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeCloseReplyDialog(WatchActivity.this, 0);
            }
        });
        tv_ai_reply_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendRequest(WatchActivity.this, 1, 0, null, -100);
            }
        });
        tv_ai_reply_stop_generation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeLogin.stopInputStream = true;
            }
        });
        blank_click_reply.setOnClickListener(new View.OnClickListener() {
            // An empty handler makes the area consume taps.
            @Override
            public void onClick(View v) {
            }
        });

        aiReplyEmailDialog.setContentView(view);
        aiReplyEmailDialog.setCanceledOnTouchOutside(false);
        aiReplyEmailDialog.show();
    }

    /**
     * Builds a new write sheet. The three action texts send the fixed prompts 1, 2 and 3, and send
     * uses promptType 0 with the typed keyword.
     */
    private void showAiWriteEmailDialog() {
        aiWriteDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.ai_write_email_dialog, null);
        ImageView close_write = view.findViewById(R.id.iv_cancel);
        ImageView iv_back = view.findViewById(R.id.iv_back);
        rv_ai_content = view.findViewById(R.id.rv_ai_content);
        tv_ai_write_send = view.findViewById(R.id.tv_ai_write_send);
        TextView tv_action_one = view.findViewById(R.id.tv_optimize);
        TextView tv_action_two = view.findViewById(R.id.tv_rewrite);
        TextView tv_action_three = view.findViewById(R.id.tv_lgbt);
        ImageView close_reply = view.findViewById(R.id.iv_stop_generation);
        tv_ai_stop_generation = view.findViewById(R.id.tv_stop_generation);
        ImageView blank_click = view.findViewById(R.id.iv_delete);
        et_ai_keyword = view.findViewById(R.id.et_ai_keyword);
        et_ai_email_sub = view.findViewById(R.id.et_ai_email_sub);
        ImageView iv_write_icon = view.findViewById(R.id.iv_ai_email_sub);

        boolean isRTL = LocaleUtil.isRtl(this);
        if (isRTL) {
            Drawable drawable = getResources().getDrawable(R.drawable.ai_write_sub_zh, null);
            iv_write_icon.setImageDrawable(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ai_write_sub_en, null);
            iv_write_icon.setImageDrawable(drawable);
        }

        et_ai_email_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int length = trim.length();
                    if (length > 100) {
                        ToastUtil3.show(WatchActivity.this, FolderUtils.getResString(R.string.ai_write_dialog_tip_three));
                        s.delete(100, length);
                    }
                    WatchActivity.setSelectSub(WatchActivity.this, s.toString().trim());
                }
            }
        });

        et_ai_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    int length = trim.length();
                    if (length > 200) {
                        ToastUtil3.show(WatchActivity.this, FolderUtils.getResString(R.string.ai_write_dialog_tip_four));
                        s.delete(200, length);
                    }
                }
            }
        });

        rv_ai_content.setLayoutManager(new LinearLayoutManager(this));
        chatList = new ArrayList<>();
        aiWriteAdapter = new AiEmailContentAdapter(this, (ArrayList<AIChatListBean>) chatList);
        rv_ai_content.setAdapter(aiWriteAdapter);
        aiWriteAdapter.setApplyCallback(new AiEmailContentAdapter.ApplyListener() {
            @Override
            public void onApply(String content, AIChatListBean aiChatListBean) {
                invokeSetAiContent(WatchActivity.this, content, aiChatListBean, 0);
            }
        });
        aiWriteAdapter.setOptimizedCallback(new AiEmailContentAdapter.OptimizedListener() {
            @Override
            public void onOptimized(AIChatListBean aiChatListBean, int optPosition) {
                invokeShowAiOptimizedPolishingDialog(WatchActivity.this, aiChatListBean, optPosition, 0);
            }
        });
        aiWriteAdapter.setRegenerateCallback(new AiEmailContentAdapter.RegenerateListener() {
            @Override
            public void onRegenerate(AIChatListBean aiChatListBean, int optPosition) {
                invokeSendRequest(WatchActivity.this, 0, 4, aiChatListBean, optPosition);
            }
        });

        aiWriteAdapter.setStopGenerationCallback(new AiEmailContentAdapter.StopGenerationListener() {
            @Override
            public void onStopGeneration(Boolean isStopGeneration) {
                CodeLogin.stopInputStream = isStopGeneration;
            }
        });

        // Mode 1 starts a new chat and mode 0 closes, as for the reply sheet.
        close_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeCloseWriteDialog(WatchActivity.this, 1);
            }
        });

        close_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeCloseWriteDialog(WatchActivity.this, 0);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeCloseWriteDialog(WatchActivity.this, 0);
            }
        });
        tv_ai_write_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendRequest(WatchActivity.this, 0, 0, null, -100);
            }
        });

        tv_ai_stop_generation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeLogin.stopInputStream = true;
            }
        });

        blank_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_action_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendRequest(WatchActivity.this, 0, 1, null, -100);
            }
        });
        tv_action_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendRequest(WatchActivity.this, 0, 2, null, -100);
            }
        });
        tv_action_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeSendRequest(WatchActivity.this, 0, 3, null, -100);
            }
        });

        aiWriteDialog.setContentView(view);
        aiWriteDialog.setCanceledOnTouchOutside(false);
        aiWriteDialog.show();

    }

    /**
     * Collapses the header and scrolls to the bottom, where the attachment list sits.
     */
    private void showAttachment() {
        appBarLayout.setExpanded(false, true);
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * 控制底部按钮显示
     */
    private void showBottomButton() {
        // Chooses the bottom buttons. For your own group-key mail in the sent folder that is not a
        // password mail, the reply buttons give way to the revocation button and the read-status
        // line; otherwise the reply buttons show, plus a tip for your own password mails in the
        // sent folder.
        String senderAddress = localMsg.getSenderAddress();
        String folderName = SharePreferenceUtil.getCurrentMailFolderName(WatchActivity.this);
        EmailKit.Config config = EmailApplication.getConfig();
        String account = "";
        if (config != null) {
            account = config.getAccount();
        }
        // Nothing changes when neither the sender nor the account is known.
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
                // "--" stands in while nobody is recorded as having read the mail.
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
        // Opens a cloud file already saved for this mail. Otherwise it sets every cloud file's
        // target and temporary paths and downloads: encrypted mails ask for confirmation and need
        // a network, plain mails download at once.
        if (uid > 0) {
            if (position < cloudFiles.size()) {
                String fid = cloudFiles.get(position).getFid();
                // A stored row with a non-empty file at its path is opened directly.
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
                // Without the directory nothing can be saved, so the flow stops with a message.
                boolean mkdirs = fileDirectory.mkdirs();
                if (!mkdirs) {
                    showMessage(FolderUtils.getResString(R.string.file_create_exception), true);
                    return;
                }
            }
            for (int i = 0; i < cloudFiles.size(); i++) {
                LocalCloudFile localCloudFile = cloudFiles.get(i);
                localCloudFile.setUID(uid);
                // attachmentFileName removes any directory part before the name is appended to the
                // paths.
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
                            // Encrypted files download to the temporary path first. The decrypt
                            // step later writes to the final path.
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

    /**
     * Keeps only the last path element of a name, using File.getName. For example, "x/../y.pdf"
     * gives "y.pdf"; "." and ".." become "_." and "_..". Null passes through.
     */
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

    /**
     * Shows the password form in place of the body. The title names the sender, and the confirm
     * button turns blue while the input is 6 to 12 characters.
     */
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
                // A valid length enables the look of the button; onClick checks the length again.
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
                // The trimmed input is stored and decryption runs only for 6 to 12 characters.
                setCommandText(WatchActivity.this, getCommandEditText(WatchActivity.this).getText().toString().trim());
                if (TextUtils.isEmpty(getCommandText(WatchActivity.this))) {
                    ToastUtil3.show(WatchActivity.this, getResources().getString(R.string.input_password_null));
                } else if (getCommandText(WatchActivity.this).length() >= 6 && getCommandText(WatchActivity.this).length() <= 12) {
                    invokeDecryptCommand(WatchActivity.this);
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

    /**
     * Toggles the more sheet; initMoreDialog must have built it before, which onDeferredInit does.
     */
    private void showHideMore() {
        if (moreDialog.isShowing()) {
            moreDialog.dismiss();
        } else {
            moreDialog.show();
        }
    }

    /**
     * Builds the address sheet on first use. extractAddress pulls the address out of the tapped
     * span's HTML.
     */
    private void showMailClick(String address) {
        if (mailLinkDialog == null) {
            initMailDialog();
        }
        String mailAddress = ImagePathExtractor.extractAddress(address);
        tvMailAddress.setText(mailAddress);
        writeMsg.setOnClickListener(v -> WatchActivity.this.showMailClickAction(mailAddress, v));
        mailLinkDialog.show();
    }

    /**
     * Stops speech on the write adapter only, even when called for the reply sheet.
     */
    private void stopPlay(int position) {
        if (aiWriteAdapter != null) {
            aiWriteAdapter.stopSpeech(position);
        }
    }

    /**
     * Builds a forward draft addressed to the sender and opens SendActivity. Mails that may not be
     * forwarded, and originals longer than 349525 characters, are refused with a message.
     */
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
            // As in replyMessage, encrypted or password mails with cloud files fetch a 16-byte key
            // first and open SendActivity from the callback.
            if (cloudFiles != null && cloudFiles.size() > 0 && (isCommandMail || draft.isEncrypt())) {
                if (decryptFileKey == null || decryptFileKey.length != 16) {
                    int keyAlgType = isCommandMail ? 2 : 1;
                    TextDecoder.fetchFileKey(keyAlgType, cloudFiles.get(0).getFileKey(), groupKeyId, commandSessionHandle, commandKey, commandSalt, new TextDecoder.FileKeyCallback() {
                        @Override
                        public void onFailed(String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showForwardFileKeyFailed(WatchActivity.this, msg, false);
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

    /**
     * Replaces one reference in text, saves it to localMsg and re-renders on the UI thread.
     */
    private void updateMessageContentUI(final String key, final String str) {
        text = text.replace(key, str);
        localMsg.setText(text).save();
        runOnUiThread(() -> refreshMessageContent());
    }

    /**
     * 查看群成员
     */
    private void verifyData() {
        // Only for your own group-key mail in the sent folder: it requests the group member list
        // and the read records. The answers come back as the GetGroupMembers and
        // ApplyRecordsWithGroupID events below.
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

    /**
     * Opens the read-status screen with the flattened recipient list.
     */
    private void viewEnEmailReadStatus() {      //查看查阅状态
        Intent intent = new Intent(this, EnEmailReadStatusActivity.class);
        intent.putParcelableArrayListExtra("sendList", (ArrayList<? extends Parcelable>) sendList);
        intent.putExtra("groupKeyId", groupKeyId);
        startActivity(intent);
    }

    /**
     * Renders text, going through a file when it is large. Above 524288 characters the page is
     * written to <uid>.html under mailBigText and loaded by file URL. Smaller bodies are passed
     * straight to loadDataWithBaseURL, and both paths then fetch the remaining images.
     */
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
                    // An existing file is rewritten only when it is shorter than half the text
                    // length. For a 600000-character text, a file under 300000 bytes is replaced.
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
                            getWebView(WatchActivity.this).loadUrl("file://" + filePath);
                        } else {
                            // If the file could not be created, an empty page shell is shown.
                            getWebView(WatchActivity.this).loadDataWithBaseURL("about:blank", invokeAdaptScreen(WatchActivity.this, ""), "text/html", "utf-8", null);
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
                        String result = invokeAdaptScreen(WatchActivity.this, getText3(WatchActivity.this));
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
            // Without a cached copy, everything is left to reloadInfo on the executor.
            resetExecutor().execute(this::reloadInfoOnInit);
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
                // A null message makes the attachment loader fetch the raw mail itself when
                // needed.
                loadAttachFile(null);
            }
        }
        sendListData();
        initMoreDialog();
    }

    /**
     * 内容初始化
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        // Reads the folder, uid and display flags from the intent, finds the views, configures the
        // WebView and its JavaScript bridge, wires the buttons and checks storage permission. It
        // must run before onDeferredInit, which uses folder, the views and webView.
        setContentView(R.layout.activity_watch);

        folderName = getIntent().getStringExtra("folderName");
        showMailNext = getIntent().getBooleanExtra("SHOW_MAIL_NEXT", true);

        uid = getIntent().getLongExtra("uid", -1L);
        sameMailServer = getIntent().getBooleanExtra("sameMailServer", true);
        mailType = getIntent().getStringExtra("mailType");

        signText = SharePreferenceUtil.getMsgSignText(this);
        try {
            // Only the part before '@' is kept. A missing config leaves account as "".
            account = EmailApplication.getConfig().getAccount().split("@")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }


        // IMAP folder used by reloadInfo, loadAttachmentList and richTextTwo to fetch the raw
        // message.
        folder = EmailKit.useIMAPService(EmailApplication.getConfig()).getFolder(folderName);

        tvSubject = this.findViewById(R.id.tv_subject);
        appBarLayout = this.findViewById(R.id.appBarLayout);
        tvHeadTitle = this.findViewById(R.id.tv_title);
        tvSendDate = this.findViewById(R.id.tv_send_date);
        rlLoadingContainer = this.findViewById(R.id.rl_msg_loading_container);
        tvMsgState = this.findViewById(R.id.tv_msg_state);
        pbMsgLoading = this.findViewById(R.id.pb_msg_loading);
        attachmentListView = this.findViewById(R.id.rv_attachment);
        toContainer = this.findViewById(R.id.tv_to);
        ccContainer = this.findViewById(R.id.cc);
        bcContainer = this.findViewById(R.id.bc);
        senderInfo = this.findViewById(R.id.sender_info);
        ivMsgAnswer = this.findViewById(R.id.iv_msg_answer);
        ivMsgMore = this.findViewById(R.id.iv_msg_more);
        vImagePre = this.findViewById(R.id.v_image_pre);
        ivMsgReplyAll = this.findViewById(R.id.iv_msg_reply_all);
        ivMsgTransmit = this.findViewById(R.id.iv_msg_transmit);
        back = this.findViewById(R.id.title_bar_back_iv);
        ivMsgNext = this.findViewById(R.id.iv_msg_next);
        ivMsgPre = this.findViewById(R.id.iv_msg_pre);
        headStar = this.findViewById(R.id.head_star);
        iv_msg_ai = this.findViewById(R.id.iv_msg_ai);
        ivLock = this.findViewById(R.id.iv_lock);
        tvLocalDraftInfo = this.findViewById(R.id.tv_local_draft_title);
        tvSenderHead = this.findViewById(R.id.tv_sender_header);
        tvSendTo = this.findViewById(R.id.tv_send_to);
        closeOpen = this.findViewById(R.id.tv_send_to_close_open);
        llSendToDetail = this.findViewById(R.id.ll_send_to_detail);
        attachmentWrapper = this.findViewById(R.id.attachment_wrapper);
        attachmentCount = this.findViewById(R.id.attachment_count);
        toWrapper = this.findViewById(R.id.to_wrapper);
        ccWrapper = this.findViewById(R.id.cc_wrapper);
        bcWrapper = this.findViewById(R.id.bc_wrapper);
        ivDetailSameServer = this.findViewById(R.id.iv_detail_same_server);
        reMsgAnswer = this.findViewById(R.id.re_msg_answer);
        reMsgReplyAll = this.findViewById(R.id.re_msg_reply_all);
        reMsgTransmit = this.findViewById(R.id.re_msg_transmit);
        reRevocationKey = this.findViewById(R.id.re_revocation_key);
        tv_email_read_status = this.findViewById(R.id.tv_email_read_status);
        ll_en_mail_read_status = this.findViewById(R.id.ll_en_mail_read_status);
        ll_revocation_msg = this.findViewById(R.id.ll_revocation_msg);
        ll_revocation_tip_msg = this.findViewById(R.id.ll_revocation_tip_msg);
        tv_email_revocation_msg = this.findViewById(R.id.tv_email_revocation_msg);
        tv_email_send_num = this.findViewById(R.id.tv_email_send_num);
        vBlank = this.findViewById(R.id.v_blank);
        ll_watch_command_parent = this.findViewById(R.id.ll_watch_command_parent);
        tv_command_title = this.findViewById(R.id.tv_command_title);
        et_command = this.findViewById(R.id.et_command);
        tv_command_sure = this.findViewById(R.id.tv_command_sure);
        ll_watch_bottom_button = this.findViewById(R.id.ll_watch_bottom_button);
        ll_command_tip = this.findViewById(R.id.ll_command_tip);
        ll_mail_err_tip = this.findViewById(R.id.ll_mail_err_tip);
        ll_mail_content_err_tip = this.findViewById(R.id.ll_mail_content_err_tip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        attachmentListView.setLayoutManager(linearLayoutManager);
        attachmentAdapter = new AttachmentAdapter(this);
        attachmentListView.setAdapter(attachmentAdapter);

        webView = this.findViewById(R.id.wv_content);
        scrollView = this.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setScrollViewPosition(WatchActivity.this, scrollY);
            }
        });
        // Badge selection for the mailType extra.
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

        // Pages loaded over https never load http sub-resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setHorizontalScrollBarEnabled(true);//水平显示滚动条
        webView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条

        // Starts the page at 160% scale.
        webView.setInitialScale(160);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The banner is hidden (state 6) once loading passes 25%.
                if(newProgress>25){
                    invokeSetMessageLoadingState(WatchActivity.this, 6, "");
                }
            }
        });
        webView.setWebViewClient(new MyWebViewClient());
        // The name "imagelistener" must match window.imagelistener in the injected scripts.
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
        // The AI button shows only when the AI switch is "1".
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

        // From Android 11, ImageLoadService starts only with all-files access; otherwise the user
        // is sent to the settings screen. Older versions use the runtime storage permission.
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
        // Read-to-destroy mails are removed before leaving. onDestroy runs firedEmail again.
        firedEmail();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The WebView is blanked, detached and destroyed, and the field set to null so later
        // render calls return early.
        if (webView != null) {
            webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        firedEmail();
        // An attachment download still running is cancelled.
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

    /**
     * Sticky: a draft saved or deleted elsewhere refreshes the draft title and reply icon when
     * delivered.
     */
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
        // Only request code 200 with the first permission granted starts ImageLoadService; any
        // other result shows a refusal message.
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
        // The quick-reply button is created once and then only re-shown, and only while the
        // preference is on.
        canLoad = SharePreferenceUtil.getShowQuickReply(this);
        if (canLoad) {
            try {
                if (quickButtonView == null) {
                    quickButtonView = new QuickReplyView(this);
                    int alpha = SharePreferenceUtil.getQuickSphereAlpha(this);
                    // The stored alpha is a percentage; 60 becomes 0.6.
                    quickButtonView.setIdleAlpha((float) alpha / 100);
                    quickButtonView.show();
                    // Resetting the shared click time lets the first tap through.
                    AppVersionUtil.lastClickTime = 0;
                    quickButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppVersionUtil.isClickAllowed(1000)) {
                                // Locked password mails cannot use quick reply.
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
        // The quick-reply panel does not stay open while the screen is stopped.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetGroupMembers getGroupMembers) {
        String content = getGroupMembers.content;
        Map<String, Object> map = JsonMapUtil.parseMap(content);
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

    /**
     * Static accessors for private fields and methods. Nested and callback classes that hold this
     * activity use them, and each only reads, writes or calls the named member.
     */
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

    /**
     * Runs analyzeMailFile for a message fetched in a callback.
     */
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

    /**
     * Reads isCommandMail; reply, forward and quick reply check it before acting.
     */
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

    /**
     * Returns the current localMsg, which loadNeighbourMail may have replaced since the callback
     * was created.
     */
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

    // 供内部类、回调类访问本页面的成员

    static AttachmentAdapter getAttachmentAdapter(WatchActivity activity) {
        return activity.attachmentAdapter;
    }

    static RecyclerView getAttachmentListView(WatchActivity activity) {
        return activity.attachmentListView;
    }

    /**
     * Second accessor for the same attachment list view as getAttachmentListView.
     */
    static RecyclerView attachmentListOf(WatchActivity activity) {
        return activity.attachmentListView;
    }

    static BottomSheetDialog getAiAssistantDialog(WatchActivity activity) {
        return activity.aiAssistantDialog;
    }

    static BottomSheetDialog getAiReplyEmailDialog(WatchActivity activity) {
        return activity.aiReplyEmailDialog;
    }

    static BottomSheetDialog getAiWriteDialog(WatchActivity activity) {
        return activity.aiWriteDialog;
    }

    static BottomSheetDialog getMoreDialog(WatchActivity activity) {
        return activity.moreDialog;
    }

    static List<LocalTo> getToList(WatchActivity activity) {
        return activity.toList;
    }

    static List<LocalCc> getCcList(WatchActivity activity) {
        return activity.ccList;
    }

    static List<LocalBc> getBcList(WatchActivity activity) {
        return activity.bcList;
    }

    static List<AIChatListBean> getChatList(WatchActivity activity) {
        return activity.chatList;
    }

    static void setChatList(WatchActivity activity, List<AIChatListBean> list) {
        activity.chatList = list;
    }

    static List<AIChatListBean> getSecondChatList(WatchActivity activity) {
        return activity.replyChatList;
    }

    static void setReplyChatList(WatchActivity activity, List<AIChatListBean> list) {
        activity.replyChatList = list;
    }

    static AiEmailContentAdapter getChatAdapter(WatchActivity activity) {
        return activity.aiWriteAdapter;
    }

    static AiReplyEmailContentAdapter getSecondChatAdapter(WatchActivity activity) {
        return activity.aiReplyAdapter;
    }

    static RecyclerView getChatRecyclerView(WatchActivity activity) {
        return activity.rv_ai_content;
    }

    static RecyclerView getSecondChatRecyclerView(WatchActivity activity) {
        return activity.rv_ai_content_reply;
    }

    /**
     * Returns selectSub, the AI subject.
     */
    static String getMailSubject(WatchActivity activity) {
        return activity.selectSub;
    }

    static void setSelectSub(WatchActivity activity, String selectSub) {
        activity.selectSub = selectSub;
    }

    /**
     * getMailContent, getText3 and textOf all return the working text.
     */
    static String getMailContent(WatchActivity activity) {
        return activity.text;
    }

    static String getText3(WatchActivity activity) {
        return activity.text;
    }

    static String textOf(WatchActivity activity) {
        return activity.text;
    }

    static void updateText(WatchActivity activity, String text) {
        activity.text = text;
    }

    static TextView getCloseOpen(WatchActivity activity) {
        return activity.closeOpen;
    }

    static boolean getSendToDetailOpen(WatchActivity activity) {
        return activity.sendToDetailOpen;
    }

    static void setSendToDetailOpen(WatchActivity activity, boolean open) {
        activity.sendToDetailOpen = open;
    }

    static boolean getCommandMailSuccess(WatchActivity activity) {
        return activity.commandMailSuccess;
    }

    static void setCommandMailSuccess(WatchActivity activity, boolean success) {
        activity.commandMailSuccess = success;
    }

    static String getCommandSessionHandle(WatchActivity activity) {
        return activity.commandSessionHandle;
    }

    static void setCommandSessionHandle(WatchActivity activity, String handle) {
        activity.commandSessionHandle = handle;
    }

    static String getCommandText(WatchActivity activity) {
        return activity.commandText;
    }

    static void setCommandText(WatchActivity activity, String commandText) {
        activity.commandText = commandText;
    }

    static TextView getCommandSureView(WatchActivity activity) {
        return activity.tv_command_sure;
    }

    /**
     * Download runnables read and raise numR through these two accessors.
     */
    static int getNumR(WatchActivity activity) {
        return activity.numR;
    }

    static void setNumR(WatchActivity activity, int numR) {
        activity.numR = numR;
    }

    static QuickReplyView getQuickButtonView(WatchActivity activity) {
        return activity.quickButtonView;
    }

    static String getRichPath(WatchActivity activity) {
        return activity.richPath;
    }

    static NestedScrollView getScrollView(WatchActivity activity) {
        return activity.scrollView;
    }

    /**
     * Same scroll view as getScrollView; tipLayoutOf returns the password form layout.
     */
    static NestedScrollView scrollViewOf(WatchActivity activity) {
        return activity.scrollView;
    }

    static LinearLayout tipLayoutOf(WatchActivity activity) {
        return activity.ll_watch_command_parent;
    }

    static int getScrollViewPosition(WatchActivity activity) {
        return activity.scrollViewPosition;
    }

    static void setScrollViewPosition(WatchActivity activity, int position) {
        activity.scrollViewPosition = position;
    }

    static String getSignText(WatchActivity activity) {
        return activity.signText;
    }

    static String getTag() {
        return TAG;
    }

    static int getThemeColor(WatchActivity activity) {
        return activity.themeColor;
    }

    static TextView getTvHeadTitle(WatchActivity activity) {
        return activity.tvHeadTitle;
    }

    static TextView getTvLocalDraftInfo(WatchActivity activity) {
        return activity.tvLocalDraftInfo;
    }

    static TextView getTvSubject(WatchActivity activity) {
        return activity.tvSubject;
    }

    static long getUid(WatchActivity activity) {
        return activity.uid;
    }

    static List<String> getUnLoadList(WatchActivity activity) {
        return activity.unLoadList;
    }

    static WebView getWebView(WatchActivity activity) {
        return activity.webView;
    }

    static View getVImagePre(WatchActivity activity) {
        return activity.vImagePre;
    }

    static AppBarLayout getAppBarLayout(WatchActivity activity) {
        return activity.appBarLayout;
    }

    static int getAppBarOffset(WatchActivity activity) {
        return activity.appBarOffset;
    }

    static void setAppBarOffset(WatchActivity activity, int offset) {
        activity.appBarOffset = offset;
    }

    static String getAccount2(WatchActivity activity) {
        return activity.account;
    }

    static void setGroupKeyId2(WatchActivity activity, String groupKeyId) {
        activity.groupKeyId = groupKeyId;
    }

    /**
     * reloadInfo records the -2 fetch error through this setter.
     */
    static void setMailLoadErr(WatchActivity activity, long err) {
        activity.mail_load_err = err;
    }

    static void setDecryptFileKey(WatchActivity activity, byte[] key) {
        activity.decryptFileKey = key;
    }

    /**
     * Marks the AI answer at position finished for the sheet given by type.
     */
    static void finishAiAnswer(WatchActivity activity, int status, int position, StringBuilder message, int type) {
        activity.refreshStatus(status, position, message, type);
    }

    static void invokeSaveLocalMsg(WatchActivity activity, Message message, TextContentResult textResult, MessageHeaderResult headerResult, int attachCount) {
        activity.saveLocalMsg(message, textResult, headerResult, attachCount);
    }

    static void invokeGoSendActivity(WatchActivity activity, Draft draft, int draftType) {
        activity.goSendActivity(draft, draftType);
    }

    static void invokeLoadAttachFile(WatchActivity activity, Message message) {
        activity.loadAttachFile(message);
    }

    static void invokeLoadMessageBody(WatchActivity activity) {
        activity.loadMessageBody();
    }

    static void invokeLoadMessageHead(WatchActivity activity) {
        activity.loadMessageHead();
    }

    static void invokeLoadNeighbourMail(WatchActivity activity, boolean isNext) {
        activity.loadNeighbourMail(isNext);
    }

    static void invokeMove(WatchActivity activity, String folderName) {
        activity.move(folderName);
    }

    /**
     * Opens the AI assistant sheet.
     */
    static void invokeMoveMsg(WatchActivity activity) {
        activity.showAiAssistantDialog();
    }

    /**
     * Opens the read-status screen.
     */
    static void invokeShowAiAssistant(WatchActivity activity) {
        activity.viewEnEmailReadStatus();
    }

    static void invokeOpenAllFile(WatchActivity activity, LocalFile file, RoundImageView iconView) {
        activity.openAllFile(file, iconView);
    }

    static void invokeRefreshFileAdapter(WatchActivity activity, int position) {
        activity.refreshFileAdapter(position);
    }

    /**
     * Each of these three entry points refreshes one attachment row.
     */
    static void refreshFileAdapterFor(WatchActivity activity, int position) {
        activity.refreshFileAdapter(position);
    }

    static void notifyAttachmentChanged(WatchActivity activity, int position) {
        activity.refreshFileAdapter(position);
    }

    static void invokeReloadInfo(WatchActivity activity) {
        activity.reloadInfo();
    }

    static void invokeReplyMsg(WatchActivity activity, boolean replyAll, String aiContent) {
        activity.replyMessage(replyAll, aiContent);
    }

    static void invokeRichTextPicture(WatchActivity activity) {
        activity.richTextPicture();
    }

    static void refreshRichText(WatchActivity activity) {
        activity.richTextPicture();
    }

    static void invokeRichTextTwo(WatchActivity activity) {
        activity.richTextTwo();
    }

    static void invokeWebviewLoadBigContent(WatchActivity activity) {
        activity.webviewLoadBigContent();
    }

    static void refreshWebContent(WatchActivity activity) {
        activity.webviewLoadBigContent();
    }

    static void invokeSendRequest(WatchActivity activity, int type, int promptType, AIChatListBean chatBean, int index) {
        activity.sendRequest(type, promptType, chatBean, index);
    }

    static void invokeSetAiContent(WatchActivity activity, String content, AIChatListBean chatBean, int mailType) {
        activity.setAiContent(content, chatBean, mailType);
    }

    static void invokeSetAttachmentCount(WatchActivity activity, String number) {
        activity.setAttachmentCount(number);
    }

    static void updateAttachmentCount(WatchActivity activity, String number) {
        activity.setAttachmentCount(number);
    }

    /**
     * Both of these post a banner state code to the UI thread.
     */
    static void invokeSetMessageLoadingState(WatchActivity activity, int state, String info) {
        activity.setMessageLoadingState(state, info);
    }

    static void showLoadError(WatchActivity activity, int state, String info) {
        activity.setMessageLoadingState(state, info);
    }

    static void invokeShouQuickList(WatchActivity activity) {
        activity.shouQuickList();
    }

    static void invokeShowAiOptimizedPolishingDialog(WatchActivity activity, AIChatListBean chatBean, int position, int type) {
        activity.showAiOptimizedPolishingDialog(chatBean, position, type);
    }

    static void invokeShowAiReplyEmailDialog(WatchActivity activity) {
        activity.showAiReplyEmailDialog();
    }

    static void openAiReplyEmailDialog(WatchActivity activity) {
        activity.showAiReplyEmailDialog();
    }

    static void invokeShowAiWriteEmailDialog(WatchActivity activity) {
        activity.showAiWriteEmailDialog();
    }

    static void openAiWriteEmailDialog(WatchActivity activity) {
        activity.showAiWriteEmailDialog();
    }

    static void invokeShowBottomButton(WatchActivity activity) {
        activity.showBottomButton();
    }

    static void invokeShowHideFolder(WatchActivity activity) {
        activity.showHideFolder();
    }

    static void invokeShowHideMore(WatchActivity activity) {
        activity.showHideMore();
    }

    static void invokeTransmitMsg(WatchActivity activity) {
        activity.transmitMsg();
    }

    static void invokeUpdateMessageContentUI(WatchActivity activity, String key, String value) {
        activity.updateMessageContentUI(key, value);
    }

    static void markRead(WatchActivity activity, boolean isRead) {
        activity.markReadState(isRead);
    }

    static void markStar(WatchActivity activity, boolean isStar) {
        activity.markStarState(isStar);
    }

    static void stopPlayback(WatchActivity activity, int position) {
        activity.stopPlay(position);
    }

    static void cloudFileDecodeFor(WatchActivity activity, CloudFileDecoder decoder, LocalCloudFile file, int position) {
        activity.cloudFileDecode(decoder, file, position);
    }

    static void cloudFileKeyDecodeFor(WatchActivity activity, CloudFileDecoder decoder, int position) {
        activity.cloudFileKeyDecode(decoder, position);
    }

    /**
     * Sends the typed quick reply through the countdown dialog.
     */
    static void submitDialogInput(WatchActivity activity, String input) {
        activity.answerQuickly(input);
    }

    /**
     * Re-tints the quick-reply lock icon after detailExpanded changes.
     */
    static void updateCheckedState(WatchActivity activity) {
        activity.setUpEncryptUI();
    }

    /**
     * Shows the progress dialog through showProgressDialog2; answerQuickly calls it before
     * sending.
     */
    static void showProgressDialog(WatchActivity activity, Context context, String message, boolean cancelable, boolean inMainThread) {
        activity.showProgressDialog2(context, message, cancelable, inMainThread);
    }

    /**
     * Each of these closes the progress dialog after a delete or quick-reply send.
     */
    static void hideLoadingOnDeleteFailure(WatchActivity activity, boolean inMainThread) {
        activity.dismissProgressDialog(inMainThread);
    }

    static void hideLoadingOnDeleteSuccess(WatchActivity activity, boolean inMainThread) {
        activity.dismissProgressDialog(inMainThread);
    }

    static void hideProgressAfterFailure(WatchActivity activity, boolean inMainThread) {
        activity.dismissProgressDialog(inMainThread);
    }

    static void hideProgressAfterSuccess(WatchActivity activity, boolean inMainThread) {
        activity.dismissProgressDialog(inMainThread);
    }

    /**
     * Named forwarders to showMessage used by callback classes.
     */
    static void showAttachmentTip(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showConnectFailedTip(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showDecodeFailedMessage(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showDeleteFailedMessage(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showErrorCode1000Tip(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showErrorMessageTip(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showFailureMessage(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showInvalidContentMessage(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showKeyFailedMessage(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showLoadFailedTip(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showMissingContentMessage(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showNotFoundTip(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showRequestFailedTip(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showSuccessMessage(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showTimeoutTip(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void showUnknownErrorTip(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    /**
     * The safety and quality entries of the AI assistant only show the given message.
     */
    static void openSafeCheck(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }

    static void openQualityCheck(WatchActivity activity, String message, boolean showToast) {
        activity.showMessage(message, showToast);
    }
}
