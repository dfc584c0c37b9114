/*
 * Runs the main mailbox screen. It lists the current folder's messages from the per-account
 * LitePal database, pages older messages in and syncs changes through an EmailKit Folder, and
 * offers a drawer for accounts and folders, a filter popup, batch mark/star/delete/move sheets and
 * a panel of cipher totals from CipherCache. The static currentFolder and the mailType filter pick
 * what is shown. lastUID and isEmpty decide whether a refresh pages with folder.load or syncs with
 * folder.sync, and loadTaskId lets a folder switch discard late load results. Server callbacks
 * hand UI work back through runOnUiThread, and other screens reply through EventBus events.
 * onDeferredInit must switch LitePal to the account's database before any account, folder or
 * message query runs.
 */
package com.sd.quantum.email;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.sd.quantum.email.activity.AddCountActivity;
import com.sd.quantum.email.activity.AddFolderActivity;
import com.sd.quantum.email.activity.ContactActivity;
import com.sd.quantum.email.activity.CrashUploadActivity;
import com.sd.quantum.email.activity.LocalDraftActivity;
import com.sd.quantum.email.activity.SearchAllActivity;
import com.sd.quantum.email.activity.SendActivity;
import com.sd.quantum.email.activity.SettingActivity;
import com.sd.quantum.email.adapter.MsgAdapter;
import com.sd.quantum.email.cipher.CipherCache;
import com.sd.quantum.email.cipher.CipherInquire;
import com.sd.quantum.email.cipher.CipherPullResult;
import com.sd.quantum.email.cipher.CipherPuller;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.event.AccountChangeEvent;
import com.sd.quantum.email.event.AccountModifyEvent;
import com.sd.quantum.email.event.BatchModeEvent;
import com.sd.quantum.email.event.ContentModeChangeEvent;
import com.sd.quantum.email.event.DraftMailDeleteEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.event.FolderChangeEvent;
import com.sd.quantum.email.event.MessageUpdateEvent;
import com.sd.quantum.email.event.MsgReadEvent;
import com.sd.quantum.email.event.QueueEmptyEvent;
import com.sd.quantum.email.event.RefreshCipherEvent;
import com.sd.quantum.email.imagepicker.ImageLoadService;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.kit.Folder;
import com.sd.quantum.email.kit.MessageOperator;
import com.sd.quantum.email.manager.PermissionManager;
import com.sd.quantum.email.manager.UrlManager;
import com.sd.quantum.email.model.FolderItem;
import com.sd.quantum.email.model.MsgItem;
import com.sd.quantum.email.pullrefresh.MaterialRefreshLayout;
import com.sd.quantum.email.service.DraftHandleService;
import com.sd.quantum.email.service.MessageBodyService;
import com.sd.quantum.email.service.MessageSyncService;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.EmailHttpClient;
import com.sd.quantum.email.utils.MailConverter;
import com.sd.quantum.email.utils.OKHttpDownloadUtil;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.version.RequestVersion;
import com.sd.quantum.email.widget.CipherProgress;
import com.sd.quantum.email.widget.ContentSmartSwitch;
import com.sd.quantum.email.widget.NestedListView;
import com.sd.quantum.email.widget.WaveProgressView;
import com.smailnet.microkv.MicroKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AccountAdapter;
import unnamed.AccountConfigStore;
import unnamed.AddressUtil;
import unnamed.ApkInstaller;
import unnamed.AppVersionUtil;
import unnamed.ConfirmDialog2;
import unnamed.DensityUtil;
import unnamed.FolderAdapter;
import unnamed.FolderListCallback;
import unnamed.FolderUtils;
import unnamed.LogUtil;
import unnamed.MailHelper;
import unnamed.MaterialRefreshListener;
import unnamed.MessageOperationCallback;
import unnamed.NetworkUtils;
import unnamed.PermissionDialog;
import unnamed.StartActivityForResultContract;
import unnamed.StartupHelper;
import unnamed.ThemeColorUtil;
import unnamed.ToastUtil3;

/**
 * Single screen that owns the message list, the side drawer and the cipher panel. onCreate
 * registers the overlay-permission launcher, initView binds and wires every view, and
 * onDeferredInit loads data and starts the slower checks. Most fields below are view references
 * filled once in initView. The rest hold the list, folder, filter and connection state that the
 * loading and batch methods read and update.
 */
public class MainActivity extends BaseActivity {
    public static Logger LOG = LoggerFactory.getLogger(MainActivity.class);
    /**
     * 搜索
     */
    private ImageView ivSearch;
    /**
     * 当前登录邮箱地址、昵称、连接状态
     */
    private TextView tvAccount, tvNickname, tvConnectState;
    /**
     * 底部视图
     */
    private ImageView ivSetting, ivContact;
    /**
     * rlBottomNav holds the batch action bar. The BatchModeEvent handler makes it visible only
     * while the message adapter is in selection mode, and hides it again when selection mode ends.
     */
    private LinearLayout llAddFolder, llLocalDraft,
            rlBottomNav;
    /**
     * 底部视图:编辑
     */
    private LinearLayout llBatchMark, llBatchDelete, llBatchMove, llModeNormal, llModeSelect;
    /**
     * 未读数、全部标记已读
     */
    private TextView tvNotReadCount, tvAllMarkRead, tvAccountDetail, tvCipherErrorInfo;
    /**
     * tvWithoutNetWork is shown or hidden every two seconds by the TimerTask that setTimer
     * schedules, based on NetworkUtils.isNetworkConnected.
     */
    private TextView tvWithoutNetWork, tvCancelSelectMode;
    /**
     * These three labels, the wave view and the two CipherProgress bars are filled together by
     * loadCipherUI from CipherInquire's total and consumed amounts.
     */
    private TextView tvTotalCipher, tvResidueCipher, tvUsedCipher;
    private LinearLayout llCipherLoadedInfo;
    private WaveProgressView wpvCipherProgress;
    private CipherProgress cpUsedCipher, cpResidueCipher;
    /**
     * tvPullCipher starts a manual cipher pull. Its enabled state and background come from
     * updateCipherBtnState. enablePullCipherButton also force-enables it ten seconds after
     * onDeferredInit.
     */
    private TextView tvPullCipher;
    /**
     * tvSelectAll flips between "select all" and "deselect all" text in the selection callback.
     * tvAllPop shows the label of the active mailType filter and opens or closes the filter popup.
     */
    private TextView tvSelectAll, tvSelectMailCount, tvAllPop;
    /**
     * ivPopIndicator is rotated to 0 degrees while the filter popup is shown and back to 180 when
     * it is dismissed. ivLogo toggles between the account panel and the cipher panel.
     */
    private ImageView ivPopIndicator, ivHead, ivLogo;
    private LinearLayout llAccountInfo;
    private LinearLayout llCipherInfo;
    /**
     * nsv_cipher_layout and llAccountInfo are mutually exclusive. refreshCipherUI shows exactly
     * one of them, depending on showCipher.
     */
    private NestedScrollView nsv_cipher_layout;
    /**
     * llShowCondition's height is driven by onScrollPosition between 0 and maxConditionHeight
     * pixels. Its alpha follows the same ratio.
     */
    private LinearLayout llShowCondition;

    //底部编辑弹框
    private BottomSheetDialog deleteDialog;//删除
    private BottomSheetDialog markDialog;//标记
    private BottomSheetDialog moveDialog;//移动

    /**
     * mbatch_delete is the "move to deleted" option in the delete sheet. showHideDelete hides it
     * in the drafts and deleted folders, so only permanent delete stays available there.
     */
    private LinearLayout mbatch_delete;


    /**
     * 侧滑栏视图
     */
    private ImageView ivEdit;
    /**
     * msgBox shows the display name of the current folder. It also anchors the filter popup, and
     * its bottom edge sets the popup height.
     */
    private TextView msgBox;
    private ListView msgListView, accountListView;
    private AccountAdapter accountAdapter;
    /**
     * adapter holds the visible message rows and their selection state. The batch operations read
     * selected UIDs from it and remove rows from it after a successful delete or move.
     */
    private MsgAdapter adapter;


    private DrawerLayout drawerLayout;
    private LinearLayout accountSetting;
    private ImageView ivAccountAdd;
    private LinearLayout llLoadMore;
    private TextView tvLoadMore;
    private ProgressBar pbLoadMore;
    private ContentSmartSwitch contentMode;
    /**
     * defaultFolderListView lists folderItemList inside the drawer. A click on one of its rows
     * switches currentFolder and reloads the message list.
     */
    private NestedListView defaultFolderListView;
    private FolderAdapter folderAdapter;
    /**
     * folderItemList is the single list backing folderAdapter. loadFolder clears and refills this
     * same instance so the adapter sees the change after notifyDataSetChanged. initMoveDialog also
     * builds its target rows from it.
     */
    private List<FolderItem> folderItemList = new ArrayList<>();

    /**
     * connected is false from the start of an account switch or re-auth until EmailKit.auth
     * succeeds. While it is false, refreshData returns at once and loadNetMessage does not start
     * an automatic refresh.
     */
    private boolean connected = true;
    /**
     * connectTag holds the "connecting" text. Comparing tvConnectState's text with it serves as
     * the in-progress check that blocks a second account click or re-auth while a connection
     * attempt is running.
     */
    private String connectTag = "";
    private MaterialRefreshLayout refreshLayout;
    /**
     * folder is the IMAP folder handle for currentFolder. loadLocalMessages and setListData's
     * background task reopen it, and a folder click shuts the old one down. loadMoreData and
     * refreshData dereference it.
     */
    private Folder folder;
    /**
     * lastUID is the UID of the last message in the list, or -1 when the list is empty.
     * folder.load receives it as the paging position, and each successful page moves it to the
     * last fetched message.
     */
    private long lastUID;
    /**
     * isEmpty decides refreshData's path. When true, the folder is paged with folder.load from
     * lastUID. Otherwise the local UIDs are synced with folder.sync.
     */
    private boolean isEmpty;
    /**
     * currentFolder is static and public so the static saveLocalMessage can read it. It holds the
     * folder's English/server name (INBOX by default), not the display name shown in msgBox.
     */
    public static String currentFolder = "INBOX";

    /**
     * loadTaskId is bumped on every drawer folder click. Load callbacks report the id they were
     * started with, and a page whose id no longer matches is not saved or shown. Example: a load
     * starts with id 3, the user switches folder (id becomes 4), and the late page for 3 is
     * dropped.
     */
    private int loadTaskId = 0;
    private boolean isUnReadCondition = false;
    /**
     * 是否显示加密量信息
     */
    private boolean showCipher = false;
    /**
     * selectAll mirrors whether the selected count equals the adapter count. It decides whether
     * tv_select_all selects every row or clears the selection.
     */
    private boolean selectAll = false;
    /**
     * mailType is the active list filter: "" means all mail, and "unread", "star", "annex" and
     * "encrypt" are the others. It is passed to MailHelper's filter and count queries. The
     * load-more row is only offered when it is empty.
     */
    private String mailType = "";

    /**
     * mHandler is bound to the main looper, so the delayed folder reload and the post-sync adapter
     * refresh it schedules run on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * launcher opens the overlay-permission settings screen. handleLauncherResult starts
     * DraftHandleService only if that screen returns RESULT_OK.
     */
    public ActivityResultLauncher<Intent> launcher;

    /**
     * conditionPopup is built once, on first use, by showConditionPop and then reused. popupLayout
     * is its root and conditionLayout holds the filter rows.
     */
    public PopupWindow conditionPopup;
    public LinearLayout popupLayout, conditionLayout;
    /**
     * selectedColor is the background of the chosen filter row. initView overwrites the initial
     * value with ThemeColorUtil's light theme color.
     */
    public int selectedColor = 0xffffe8e8;
    //为"1"时，侧滑栏打开后刷新加密量
    private String msgRefreshCipher;
    //搜索效果中，当手指点击屏幕滑动列表，列表会滑动，这里记录一些过程中的变量
    public float scrollRatio = 1.0f;
    /**
     * scrollBase is the list's absolute offset at the last scroll stop. onScrollPosition measures
     * drag distance from it.
     */
    public int scrollBase = 0;
    /**
     * itemHeight is measured once from the first visible child and reused, so the offset
     * arithmetic assumes all rows share that height.
     */
    public int itemHeight = 0;
    //搜索效果中展开过滤器地最大高度
    public int maxConditionHeight = 0;
    /**
     * residueCipher is set by loadCipherUI to total minus used. pullCipher refuses to request more
     * while it is above 8192.
     */
    public long residueCipher = 0;

    private boolean inLoading = false, refreshing = false;

    /**
     * 版本更新
     */
    public AlertDialog versionDialog;
    /**
     * 崩溃弹窗
     */
    public AlertDialog crashDialog;
    /**
     * 下载进度条
     */
    public AlertDialog progressDialog;
    /**
     * progressText and progressView are looked up after progressDialog is shown. progressHandler
     * updates them on message 100 and skips the update while either is null.
     */
    public TextView progressText;
    public CipherProgress progressView;
    /**
     * 过滤弹窗的宽度和高度
     */
    public int conditionPopupWidth = 0, conditionPopupHeight = 0;
    /**
     * conditionPopupShowing is cleared 200 ms after a dismissal, not at once. A tvAllPop click
     * that reaches showConditionPop inside that window therefore dismisses again instead of
     * reopening the popup.
     */
    public boolean conditionPopupShowing = false;


    /**
     * Binds every view, wires click, scroll and switch listeners, resets the current folder to
     * INBOX, and builds the mark sheet. It then starts the network-status timer,
     * MessageSyncService and StartupHelper. Message and account data are not loaded here;
     * onDeferredInit does that.
     */
    @Override
    public void initView() {
        super.initView();
        // setContentView must run before the findViewById calls below, or each of them returns
        // null.
        setContentView(R.layout.activity_main);
        ivSearch = findViewById(R.id.iv_search);
        tvAccount = findViewById(R.id.tv_account);
        tvNickname = findViewById(R.id.tv_nickname);
        tvConnectState = findViewById(R.id.tv_connect_state);
        ivSetting = findViewById(R.id.iv_setting);
        ivContact = findViewById(R.id.iv_contact);
        llAddFolder = findViewById(R.id.ll_add_folder);
        llLocalDraft = findViewById(R.id.ll_local_draft);
        rlBottomNav = findViewById(R.id.rl_bottom_nav);
        llBatchMark = findViewById(R.id.llBatchMark);
        llBatchDelete = findViewById(R.id.llBatchDelete);
        llBatchMove = findViewById(R.id.llBatchMove);
        llModeNormal = findViewById(R.id.ll_mode_normal);
        llModeSelect = findViewById(R.id.ll_mode_select);
        tvNotReadCount = findViewById(R.id.tv_not_read_count);
        tvAllMarkRead = findViewById(R.id.tv_all_mark_read);
        tvAccountDetail = findViewById(R.id.tv_account_detail);
        tvCipherErrorInfo = findViewById(R.id.tv_cipher_error_info);
        tvWithoutNetWork = findViewById(R.id.tv_without_net_work);
        tvCancelSelectMode = findViewById(R.id.tv_cancel_select_mode);
        tvTotalCipher = findViewById(R.id.tv_total_cipher);
        tvResidueCipher = findViewById(R.id.tv_residue_cipher);
        tvUsedCipher = findViewById(R.id.tv_used_cipher);
        llCipherLoadedInfo = findViewById(R.id.ll_cipher_loaded_info);
        wpvCipherProgress = findViewById(R.id.wpv_cipher_progress);
        cpUsedCipher = findViewById(R.id.cp_used_cipher);
        cpResidueCipher = findViewById(R.id.cp_residue_cipher);
        tvPullCipher = findViewById(R.id.tv_pull_cipher);
        tvSelectAll = findViewById(R.id.tv_select_all);
        tvSelectMailCount = findViewById(R.id.tv_select_mail_count);
        tvAllPop = findViewById(R.id.tv_all_pop);
        ivPopIndicator = findViewById(R.id.iv_pop_indicator);
        ivHead = findViewById(R.id.iv_head);
        ivLogo = findViewById(R.id.iv_logo);
        llAccountInfo = findViewById(R.id.ll_account_information);
        llCipherInfo = findViewById(R.id.ll_cipher_information);
        nsv_cipher_layout = findViewById(R.id.nsv_cipher_layout);
        llShowCondition = findViewById(R.id.ll_show_condition);

        // maxConditionHeight is 40 dp converted to pixels. For example, it is 120 px on a display
        // with density 3.
        maxConditionHeight = DensityUtil.dip2px(this, 40);
        llBatchMark.setOnClickListener(batchClickListener);
        llBatchDelete.setOnClickListener(batchClickListener);
        llBatchMove.setOnClickListener(batchClickListener);
        tvNotReadCount.setOnClickListener(this);
        tvAllMarkRead.setOnClickListener(this);
        tvPullCipher.setOnClickListener(this);
        contentMode = findViewById(R.id.contentMode);
        msgBox = findViewById(R.id.msgBox);
        ivEdit = findViewById(R.id.iv_edit);
        accountListView = findViewById(R.id.accountList);
        ivEdit.setOnClickListener(this);
        tvConnectState.setOnClickListener(this);

        drawerLayout = findViewById(R.id.drawerLayout);
        ivAccountAdd = findViewById(R.id.iv_account_add);
        defaultFolderListView = findViewById(R.id.defaultFolderLv);
        msgBox.setText(getResources().getString(R.string.msg_folder_inbox));
        // Both the static field and the stored folder names are reset so other screens reading
        // SharePreferenceUtil agree that INBOX is current.
        currentFolder = "INBOX";
        //记录当前账号的收件箱文件夹名称
        SharePreferenceUtil.setCurrentMailFolderName(this, getResources().getString(R.string.msg_folder_inbox));
        SharePreferenceUtil.setCurrentMailFolderNameEn(this, "INBOX");

        // Cache the "connecting" text once. Later, equality with tvConnectState's text signals
        // that a connection is in progress.
        connectTag = getResources().getString(R.string.msg_connecting);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // RefreshCipherEvent stores "1" in msgRefreshCipher. The first drawer opening
                // after that redraws the cipher panel, and clearing the flag makes later openings
                // skip it.
                if ("1".equals(msgRefreshCipher)) {
                    realTimePullCipher();
                    msgRefreshCipher = null;
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        folderAdapter = new FolderAdapter(this, folderItemList);
        defaultFolderListView.setAdapter(folderAdapter);
        defaultFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FolderItem item = (FolderItem) defaultFolderListView.getAdapter().getItem(position);
                // Rows whose enName is "Q-other-folder" ignore clicks, so they never become
                // currentFolder.
                if ("Q-other-folder".equals(item.enName)) {
                    return;
                }
                //切换当前文件夹
                changeFolderName(item.enName);
                // Any running pull-to-refresh is finished before the switch, so its indicator does
                // not stay up for the new folder.
                refreshLayout.finishRefresh();
                //切换文件夹，停止当前正在进行的任务
                if (folder != null) {
                    // shutdownNow stops the tasks still running on the old folder's handle.
                    // setListData later opens a fresh handle for the new folder.
                    folder.shutdownNow();
                }
                msgBox.setText(item.chName);
                if (adapter != null) {
                    adapter.setFolderName(currentFolder);
                }
                // Incrementing loadTaskId makes pending load callbacks for the old folder fail the
                // taskId check, so their messages are neither saved nor listed.
                loadTaskId++;
                /**
                 * 记录当前收件箱的名称
                 */
                SharePreferenceUtil.setCurrentMailFolderName(MainActivity.this, item.chName);

                // Highlight the clicked row and close the drawer. The list reload is posted 360 ms
                // later on the main looper, after the drawer has begun closing.
                folderAdapter.setSelected(position);
                drawerLayout.closeDrawers();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setListData();
                    }
                }, 360);


            }
        });

        tvLoadMore = findViewById(R.id.tvLoadMore);
        llLoadMore = findViewById(R.id.ll_load_more);
        pbLoadMore = findViewById(R.id.pbLoadMore);
        msgListView = findViewById(R.id.listView);
        accountSetting = findViewById(R.id.setting);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // refreshing is true from the pull gesture until onFinish. The load or sync work
                // itself is in refreshData.
                refreshing = true;
                refreshData();
            }

            @Override
            public void onFinish() {
                refreshing = false;
                super.onFinish();
            }
        });
        tvCancelSelectMode.setOnClickListener(this);

        accountSetting.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

        ivHead.setOnClickListener(this);
        ivLogo.setOnClickListener(this);

        ivAccountAdd.setOnClickListener(this);
        //设置、联系人、添加文件夹、本地草稿
        ivSetting.setOnClickListener(this);
        ivContact.setOnClickListener(this);
        llAddFolder.setOnClickListener(this);
        llLocalDraft.setOnClickListener(this);
        tvAllPop.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        // The adapter starts empty. setListData or a filter choice fills it once the database for
        // the account is in use.
        adapter = new MsgAdapter(this, new ArrayList<MsgItem>());
        msgListView.setAdapter(adapter);
        adapter.setMsgListView(msgListView);
        adapter.setCallBack(new MsgAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int selectedCount) {

                // The count text is built inline: English "N has been selected" when
                // AppVersionUtil reports English, otherwise the Chinese form.
                if (tvSelectMailCount != null) {
                    if (AppVersionUtil.isEnglish(MainActivity.this)) {
                        tvSelectMailCount.setText(selectedCount + " has been selected");
                    } else {
                        tvSelectMailCount.setText("已选择" + selectedCount + "封");
                    }
                }
                // Select-all state follows the count. For example, 20 rows with 20 selected gives
                // selectAll true and the deselect text; 19 of 20 gives false. With 0 rows and 0
                // selected it is also true.
                if (selectedCount == adapter.getCount()) {
                    selectAll = true;
                    tvSelectAll.setText(getResources().getString(R.string.msg_select_RadioBust));
                } else {
                    selectAll = false;
                    tvSelectAll.setText(getResources().getString(R.string.msg_select_all));
                }
            }
        });
        msgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // At scroll idle (state 0), record the absolute offset as the new base. For
                // example, itemHeight 100, first visible position 3 and child top -40 give
                // scrollBase -340. scrollRatio is the bar's current share of its maximum height.
                View v = view.getChildAt(0);
                if (v != null) {
                    if (itemHeight == 0) {
                        itemHeight = v.getHeight();
                    }
                    if (scrollState == 0) {
                        //停止滚动时记录基准位置和当前展开比例
                        scrollBase = itemHeight * (-view.getFirstVisiblePosition()) + v.getTop();
                        scrollRatio = (float) llShowCondition.getHeight() / maxConditionHeight;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The load-more row shows only with no filter and with the last row visible. For
                // example, first 15 + visible 5 >= total 20 shows it. An empty list (total 0)
                // keeps it hidden, and any filter always hides it.
                if (mailType.isEmpty()) {
                    if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0) {
                        //滚动到底部了
                        llLoadMore.setVisibility(View.VISIBLE);
                    } else {
                        llLoadMore.setVisibility(View.GONE);
                    }
                } else {
                    llLoadMore.setVisibility(View.GONE);
                }

                // The same absolute offset as in onScrollStateChanged is computed on every scroll
                // frame and fed to onScrollPosition, which resizes the filter bar.
                View v = view.getChildAt(0);
                if (v != null) {
                    if (itemHeight == 0) {
                        itemHeight = v.getHeight();
                    }
                    //总座标偏移=条目偏移+子视图顶部偏移;
                    onScrollPosition(itemHeight * (-firstVisibleItem) + v.getTop());
                }
            }
        });
        llLoadMore.setOnClickListener(this);
        //正文显示模式
        if ("item_content_mode_decode"
                .equals(SharePreferenceUtil.getItemContentShowMode(this))) {
            contentMode.setChecked(false);
        } else {
            contentMode.setChecked(true);
        }
        // Each toggle stores the new mode and broadcasts ContentModeChangeEvent, so other screens
        // listening for it can redraw message bodies.
        contentMode.setOnCheckedChangeListener(new ContentSmartSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ContentSmartSwitch smartSwitch, boolean isChecked) {
                String mode;
                if (isChecked) {
                    mode = "item_content_mode_encode";
                } else {
                    mode = "item_content_mode_decode";
                }
                SharePreferenceUtil.setItemContentShowMode(MainActivity.this, mode);
                EventDispatcher.post(new ContentModeChangeEvent(mode));
            }
        });
        // selectedColor must be set before the filter popup is first built. The mark sheet is
        // created eagerly here, while the delete sheet is created on first use and the move sheet
        // by loadFolder.
        selectedColor = ThemeColorUtil.getLightThemeColor(this);
        initMarkDialog();
        setAccount();

        //定时检测网络状态
        setTimer();
        //启动邮件同步
        startService(new Intent(this, MessageSyncService.class));
        // The timer first fires after one second and then every two seconds. MessageSyncService is
        // started on every initView.
        StartupHelper.init();


    }

    /**
     * Chooses how to fill the cipher panel, on a new single-thread executor. Any ukeyType other
     * than "6" loads the cache through CipherCache.init and records the hard-key auth result. Type
     * "6" reuses cached cipher data only if the last pull succeeded, the cached path passes
     * CipherCache.checkPath, and the platform address is unchanged; otherwise it pulls new cipher
     * data without a progress dialog.
     */
    public void loadCipherInfo() {
        // The stored pull result is read from the account-keyed MicroKV store on the calling
        // thread, before the executor starts, and captured by the task.
        String cipherResult = MicroKV.d(SharePreferenceUtil.getUserAccount(this), true).g("cipher_pull_result");
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!CipherCache.ukeyType.equals("6")) {
                    CipherCache.init(MainActivity.this, new CipherCache.LoadCallBack() {
                        @Override
                        public void failed(int code, String msg) {
                            // hardKeyIsAuth records whether the last CipherCache.init succeeded
                            // for non-"6" key types. On failure the pull button is enabled with
                            // the cache's error message.
                            CipherCache.hardKeyIsAuth = false;
                            runOnUiThread(() -> {
                                showErrorMessage();
                            });
                        }

                        @Override
                        public void success() {
                            CipherCache.hardKeyIsAuth = true;
                            runOnUiThread(() -> {
                                loadCipherUIOnSuccess();
                            });

                        }

                        private void showErrorMessage() {
                            updateCipherBtnState(true, CipherCache.getErrorMsg());
                        }

                        private void loadCipherUIOnSuccess() {
                            loadCipherUI();
                        }
                    });

                } else {
                    // "success" marks that a pull for this account was recorded before. Any other
                    // value, including none, falls through to a fresh pull.
                    if ("success".equals(cipherResult)) {
                        //有加密量的申领记录
                        boolean checkPath = CipherCache.checkPath(MainActivity.this);
                        //获取上次申领时的平台地址
                        String fillSuccessPlatformAddress = SharePreferenceUtil.getFillSuccessPlatformAddress(MainActivity.this);

                        // Cached data is reused only if the current login URL equals the address
                        // stored when the last pull succeeded. A changed platform therefore forces
                        // a new pull.
                        if (checkPath && UrlManager.APP_LOGIN_URL.equals(fillSuccessPlatformAddress)) {
                            //有加密量文件，并且当前平台地址与上次申领的平台地址相同，直接加载加密量文件
                            CipherCache.init(MainActivity.this, new CipherCache.LoadCallBack() {
                                @Override
                                public void failed(int code, String msg) {
                                    runOnUiThread(()

                                            -> {
                                        showErrorMessage();
                                    });
                                }

                                @Override
                                public void success() {
                                    runOnUiThread(() -> {
                                        loadCipherUIOnSuccess();
                                    });
                                }

                                private void showErrorMessage() {
                                    updateCipherBtnState(true, CipherCache.getErrorMsg());
                                }

                                private void loadCipherUIOnSuccess() {
                                    loadCipherUI();
                                }
                            });
                        } else {
                            //加密量文件不存在或平台地址已改变，直接申领一次加密量
                            pullCipher(false);
                        }
                    } else {
                        // No successful pull is recorded, so request cipher data at once; the
                        // false argument suppresses the progress dialog and success toast.
                        pullCipher(false);
                    }
                }

            }
        });
    }

    /**
     * Loads the account's data after the first layout. It switches the LitePal database to the
     * logged-in account, fills the account and folder lists and the message list, and requests the
     * server's app version for versionHandler. It puts the cipher panel into its pulling state and
     * asks for storage access if still allowed. It then schedules the crash-report prompt at three
     * seconds and enables the pull button at ten seconds.
     */
    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        //根据用户账号切换数据库
        LitePal.use(LitePalDB.fromDefault(SharePreferenceUtil.getUserAccount(this)));
        loadAccountList();
        syncFolder();
        setListData();
        //获取后台的APP版本
        EmailHttpClient.requestAppVersion(versionHandler, AppVersionUtil.getVersionName(this));
        // Start the panel in the "pulling" state with its numbers hidden and the pull button
        // disabled. loadCipherInfo, or the ten-second timer, enables the button later.
        tvCipherErrorInfo.setText(getResources().getString(R.string.msg_cipher_pull));
        llCipherLoadedInfo.setVisibility(View.INVISIBLE);
        updateCipherBtnState(false, "");
        //加载加密量数据 先判断是否已经拉取过加密量
        loadCipherInfo();
        /**
         * 在没有权限的情况下，用户点击了“以后不再提醒”后，一律不再申请权限
         */
        if (SharePreferenceUtil.getShowPermissionApplication(this)) {
            // On Android 11 and later, storage means all-files access, which is granted in a
            // system settings screen. Either dialog answer clears the prompt flag, so this dialog
            // appears at most once. ImageLoadService starts right away only if access is already
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //android11上需要单独授予存储权限
                if (Environment.isExternalStorageManager()) {
                    startService(new Intent(this, ImageLoadService.class));
                } else {
                    PermissionDialog.show(this,
                            getResources().getString(R.string.permission_title),
                            getResources().getString(R.string.permission_content_one),
                            new PermissionDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    Intent intentStrg = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                    Uri uri = Uri.parse("package:" + getPackageName());
                                    intentStrg.setData(uri);
                                    startActivity(intentStrg);
                                    // The flag is cleared before the user returns from settings.
                                    // The next launch will not ask again even if access was not
                                    // granted; ImageLoadService then starts only if
                                    // isExternalStorageManager is true.
                                    SharePreferenceUtil.setShowPermissionApplication(MainActivity.this, false);
                                }
                            }, new PermissionDialog.CancelCallback() {
                                @Override
                                public void cancel() {
                                    SharePreferenceUtil.setShowPermissionApplication(MainActivity.this, false);
                                }
                            });
                }
            } else {
                //android10及以下需要动态申请存储权限
                boolean storage = PermissionManager.checkStorage(this);
                // On older versions the runtime storage permission is requested.
                // onRequestPermissionsResult starts ImageLoadService when request code 200 comes
                // back granted.
                if (storage) {
                    startService(new Intent(this, ImageLoadService.class));
                } else {
                    PermissionDialog.show(this,
                            getResources().getString(R.string.permission_title),
                            getResources().getString(R.string.permission_content_one),
                            new PermissionDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    // Confirming does not clear the prompt flag here.
                                    // onRequestPermissionsResult clears it if the request is
                                    // denied.
                                    PermissionManager.requestStorage(MainActivity.this);
                                }
                            }, new PermissionDialog.CancelCallback() {
                                @Override
                                public void cancel() {
                                    SharePreferenceUtil.setShowPermissionApplication(MainActivity.this, false);
                                }
                            });
                }
            }
        }
        //三秒后获取崩溃日志文件，没有直接返回
        new Handler().postDelayed(() -> {
            // Three seconds after deferred init, any stored crash log path triggers the report
            // dialog.
            showCrashDialogIfAny();
        }, 3000);
        // The pull button is enabled after ten seconds whatever state the cipher load left it in,
        // so a slow or silent load cannot keep it disabled.
        new Handler().postDelayed(() -> {
            enablePullCipherButton();
        }, 10000);
    }

    /**
     * Shows the crash-report dialog only when a crash log path is stored. An empty or missing path
     * does nothing.
     */
    private void showCrashDialogIfAny() {
        /**
         * 上次APP崩溃退出的崩溃日志文件路径
         */
        String crashLogPath = SharePreferenceUtil.getLastCrashLogPath(this);
        if (!TextUtils.isEmpty(crashLogPath)) {
            /**
             * 有Crash日志文件，则弹窗提示上报
             */
            showCrashDialog(crashLogPath);
        }
    }

    /**
     * Only changes the enabled flag. The button background and error text are set by
     * updateCipherBtnState.
     */
    private void enablePullCipherButton() {
        tvPullCipher.setEnabled(true);
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so the
     * launcher is created here, before startService() may use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = registerForActivityResult(
                new StartActivityForResultContract(),
                result -> handleLauncherResult(result)
        );
        // Called on every creation. It returns at once if DraftHandleService already reports
        // running.
        startService();
    }

    /**
     * Any other result code, such as the user backing out of the settings screen, leaves
     * DraftHandleService unstarted.
     */
    private void handleLauncherResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            startService(new Intent(this, DraftHandleService.class));
        }
    }

    /**
     * 启动草稿处理服务，未授权时先跳转到授权界面
     */
    private void startService() {
        // Starts DraftHandleService unless it is already running. On Android 6 and later it first
        // needs overlay permission; without it the system settings screen is opened through
        // launcher, and the service is started in handleLauncherResult. Older versions start it
        // directly.
        if (DraftHandleService.running) {
            return;
        }
        // Settings.canDrawOverlays only exists from API 23, hence the version check before calling
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                launcher.launch(intent);
            } else {
                startService(new Intent(this, DraftHandleService.class));
            }
        } else {
            startService(new Intent(this, DraftHandleService.class));
        }
    }

    /**
     * Routes clicks from the views registered with this listener in initView by their id. Ids with
     * no case fall through to default and are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_add:
                //添加新帐户（跳转至AddCountActivity）
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                Intent intent2 = new Intent(this, AddCountActivity.class);
                startActivity(intent2);
                break;
            case R.id.setting:
                //关闭侧滑栏
                drawerLayout.closeDrawers();
                break;
            // Reconnects with the current account config. reauthAccount ignores the click while
            // the label already shows the connecting text.
            case R.id.tv_connect_state:
                //重新登录
                reauthAccount(EmailApplication.getConfig());
                break;
            case R.id.ll_add_folder:
                //添加文件夹
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                Intent intentFolder = new Intent(this, AddFolderActivity.class);
                startActivity(intentFolder);
                break;
            case R.id.iv_edit:
                //新建邮件
                drawerLayout.closeDrawers();
                Intent intent = new Intent(this, SendActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                //搜索邮件
                Intent intentSearch = new Intent(this, SearchAllActivity.class);
                startActivity(intentSearch);
                overridePendingTransition(0, 0);
                break;
            case R.id.iv_setting:
                //设置
                Intent intentSetting = new Intent(this, SettingActivity.class);
                startActivity(intentSetting);
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                break;
            case R.id.iv_contact:
                //通讯册
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                Intent intentContact = new Intent(this, ContactActivity.class);
                startActivity(intentContact);
                break;

            // The avatar toggles the drawer and closes an open filter popup, so the popup is never
            // left over the drawer.
            case R.id.iv_head:
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                if (conditionPopup != null) {
                    conditionPopup.dismiss();
                }
                break;
            case R.id.tv_pull_cipher:
                //手动拉取加密量
                pullCipher(true);
                break;
            // Toggles which panel the drawer header shows and redraws it; the cipher values
            // themselves are not reloaded.
            case R.id.iv_logo:
                //切换加密量和账号信息
                showCipher = !showCipher;
                refreshCipherUI();
                break;
            case R.id.ll_local_draft:
                //跳转至本地草稿箱
                drawerLayout.closeDrawer(Gravity.LEFT, false);
                Intent intentDraft = new Intent(this, LocalDraftActivity.class);
                startActivity(intentDraft);
                break;
            case R.id.ll_load_more:
                //加载更多
                loadMoreData();
                break;
            case R.id.tv_all_mark_read:
                //将所有邮件标记为已读
                markAllRead();
                break;
            // A second tap on tvAllPop closes the open popup; otherwise showConditionPop shows it,
            // or dismisses it if a dismissal happened in the last 200 ms.
            case R.id.tv_all_pop://过滤事件
                if (conditionPopup != null && conditionPopup.isShowing()) {
                    conditionPopup.dismiss();
                } else {
                    showConditionPop();
                }
                break;
            case R.id.tv_cancel_select_mode:
                //取消选择模式
                if (adapter != null) {
                    adapter.clearSelection();
                }
                break;
            // The action depends on selectAll, which the adapter's selection callback keeps in
            // step with the selected count.
            case R.id.tv_select_all:
                //全选
                if (selectAll == false) {
                    if (adapter != null) {
                        adapter.selectAll();
                    }
                } else {
                    //取消全选
                    if (adapter != null) {
                        adapter.clearSelection();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only reloads the panel from CipherCache on the UI thread. No pull request is made here.
     */
    private void realTimePullCipher() {
        runOnUiThread(() -> {
            loadCipherUIOnMain();
        });

    }

    private void loadCipherUIOnMain() {
        loadCipherUI();
    }

    /**
     * As a sticky subscriber on the main thread, this also receives the latest AccountModifyEvent
     * when the activity registers. Any flag refreshes the header and account list. Flag "1" also
     * reloads cipher data and re-authenticates the current config, because authAccount(null) uses
     * EmailApplication's config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(AccountModifyEvent event) {
        setAccount();
        loadAccountList();
        if ("1".equals(event.flag)) {
            //切换账号，要提前初始化加密量信息
            initCipher(false);
            authAccount(null);
        }
    }

    /**
     * Recomputes the count label after another screen changes a message's read state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MsgReadEvent event) {
        setNotReadCount();
    }

    /**
     * Rebuilds the folder list, and through it the move sheet, after a folder is added or changed
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(FolderChangeEvent event) {
        loadFolder();
    }

    /**
     * In selection mode the bottom bar swaps from the normal row to the batch row. The move action
     * is hidden in the drafts folder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BatchModeEvent event) {
        if (event.batchMode) {
            rlBottomNav.setVisibility(View.VISIBLE);
            llModeSelect.setVisibility(View.VISIBLE);
            llModeNormal.setVisibility(View.GONE);
            //草稿箱隐藏移动按钮
            if (currentFolder.equals(FolderUtils.getDraftsFolderName())) {
                llBatchMove.setVisibility(View.GONE);
            } else {
                llBatchMove.setVisibility(View.VISIBLE);
            }
        } else {
            rlBottomNav.setVisibility(View.GONE);
            llModeSelect.setVisibility(View.GONE);
            llModeNormal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads cipher data from scratch: CipherCache.reload and then init. On failure the panel
     * shows the load-failed text with the message. On success the numbers are redrawn through
     * loadCipherUI. showProgress adds a progress dialog and a success toast; account switches pass
     * false.
     */
    private void initCipher(boolean showProgress) {
        if (showProgress) {
            showProgressDialog2(this, getResources().getString(R.string.msg_loading_cipher), false, true);
        }
        // reload must precede init so the new account's cipher data replaces the previous
        // account's data.
        CipherCache.reload();
        CipherCache.init(this, new CipherCache.LoadCallBack() {
            // The progress dialog is dismissed in both callbacks, directly on the callback thread,
            // while text changes are posted with runOnUiThread.
            @Override
            public void failed(int code, String msg) {
                dismissProgressDialog(true);
                runOnUiThread(() -> {
                    showErrorText(msg);

                });
            }

            @Override
            public void success() {
                dismissProgressDialog(true);
                if (showProgress) {
                    showMessage(getResources().getString(R.string.msg_cipher_load_ok), true);
                }
                //加载好了，再刷新UI
                runOnUiThread(() -> {
                    refreshCipherInfo();

                });
            }

            private void showErrorText(String msg) {
                tvCipherErrorInfo.setText(getResources().getString(R.string.msg_cipher_load_failed) + "\n" + msg);
            }

            private void refreshCipherInfo() {
                loadCipherUI();
            }
        });
    }

    /**
     * Dims the window behind the filter popup. 0.5 is passed when it opens and 1 when it closes.
     * Only while dimmed does a tap on the refresh layout dismiss the popup; otherwise that click
     * listener is removed.
     */
    private void darkenBackgroud(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        //点击刷新控件，关闭过滤弹窗
        if (bgcolor == 0.5f) {

            // A tap on the dimmed list area closes the popup. conditionPopup exists here because
            // only showConditionPop passes 0.5.
            refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    conditionPopup.dismiss();
                }
            });
        } else {
            refreshLayout.setOnClickListener(null);
        }

    }

    /**
     * 过滤条件点击事件
     */
    public View.OnClickListener conditionClickListener = new View.OnClickListener() {
        // Handles taps inside the filter popup. The blank area only dismisses it. A filter row
        // first has every row reset by clearCondition, then the tapped row is highlighted. That
        // row's mailType, label and load-more visibility are set, and the list is replaced with
        // MailHelper's filtered messages.
        @Override
        public void onClick(View v) {
            // R.id.blank is handled before the casts below, so tapping it never goes through the
            // row styling.
            if (v.getId() == R.id.blank) {
                if (conditionPopup != null) {
                    conditionPopup.dismiss();
                }
                return;
            }
            // Highlighting assumes each filter row is a LinearLayout whose children 0, 1 and 2 are
            // the marker, icon and label.
            clearCondition();
            LinearLayout l = (LinearLayout) v;
            l.setBackgroundColor(selectedColor);
            l.getChildAt(0).setVisibility(View.VISIBLE);
            ((ImageView) l.getChildAt(1)).setColorFilter(ThemeColorUtil.getThemeColor(MainActivity.this));
            ((TextView) l.getChildAt(2)).setTextColor(ThemeColorUtil.getThemeColor(MainActivity.this));

            // Each case dismisses the popup first. Only "all" (empty mailType) shows the load-more
            // row, matching the rule in the scroll listener.
            switch (v.getId()) {
                case R.id.unread://点击未读筛选
                    conditionPopup.dismiss();
                    mailType = "unread";
                    tvAllPop.setText(getResources().getString(R.string.All_filter_popup_UnRead_list_btn));
                    llLoadMore.setVisibility(View.GONE);
                    setNewDataListItem(MailHelper.listMessagesByFilter(currentFolder, "unread"));
                    break;
                case R.id.all://点击所有筛选
                    conditionPopup.dismiss();
                    mailType = "";
                    tvAllPop.setText(getResources().getString(R.string.All_filter_popup_all_email_list_btn));
                    llLoadMore.setVisibility(View.VISIBLE);
                    setNewDataListItem(MailHelper.listMessagesByFilter(currentFolder, ""));
                    break;
                case R.id.star://点击星标筛选
                    conditionPopup.dismiss();
                    mailType = "star";
                    tvAllPop.setText(getResources().getString(R.string.All_filter_popup_StartRead_list_btn));
                    llLoadMore.setVisibility(View.GONE);
                    setNewDataListItem(MailHelper.listMessagesByFilter(currentFolder, "star"));
                    break;
                case R.id.accessory://点击附件筛选
                    conditionPopup.dismiss();
                    mailType = "annex";
                    tvAllPop.setText(getResources().getString(R.string.All_filter_popup_TagRead_list_btn));
                    llLoadMore.setVisibility(View.GONE);
                    setNewDataListItem(MailHelper.listMessagesByFilter(currentFolder, "annex"));
                    break;
                case R.id.encrypt://点击加密筛选
                    conditionPopup.dismiss();
                    mailType = "encrypt";
                    tvAllPop.setText(getResources().getString(R.string.All_filter_popup_CipherRead_list_btn));
                    llLoadMore.setVisibility(View.GONE);
                    setNewDataListItem(MailHelper.listMessagesByFilter(currentFolder, "encrypt"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * accountVisibleCount caps the drawer's account list height. With 4 or more accounts the list
     * gets a fixed height of 4 × 70 + 35 = 315 dp and scrolls; fewer accounts keep the layout
     * height.
     */
    public int accountVisibleCount = 4;

    /**
     * Rebuilds the drawer's account list from every stored LocalConfig in the active database. A
     * new AccountAdapter is created on each call, so repeated calls replace the old one. Clicking
     * an account switches to it only when the network is up and no connection attempt is in
     * progress.
     */
    private void loadAccountList() {
        accountAdapter = new AccountAdapter(this, new ArrayList<EmailKit.Config>());
        accountListView.setAdapter(accountAdapter);
        List<LocalConfig> localConfigs = LitePal.findAll(LocalConfig.class);
        List<EmailKit.Config> configs = new ArrayList<>();
        for (LocalConfig localConfig : localConfigs) {
            EmailKit.Config config = MailConverter.localConfigToConfig(localConfig);
            configs.add(config);
        }
        // Only lists at or above the cap get new LayoutParams. A shorter list keeps whatever
        // params were applied before.
        if (configs.size() >= accountVisibleCount) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, accountVisibleCount * 70 + 35));
            accountListView.setLayoutParams(params);
            accountListView.requestLayout();
        }

        accountAdapter.setData(configs);
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A switch needs a connection. Without one only a toast appears, and the current
                // account and list stay as they are.
                if (!NetworkUtils.isNetworkConnected(MainActivity.this)) {
                    ToastUtil3.show(MainActivity.this, getResources().getString(R.string.msg_not_connected));
                } else {
                    String tag = tvConnectState.getText().toString();
                    // The connect-state label holds connectTag only while an auth is running. A
                    // second switch then would start overlapping auths, so it is refused with a
                    // toast.
                    if (connectTag.equals(tag)) {
                        ToastUtil3.show(MainActivity.this, getResources().getString(R.string.account_conn_duplicated));
                    } else {
                        EmailKit.Config config = (EmailKit.Config) accountAdapter.getItem(position);
                        //切换账号，要提前初始化加密量信息
                        initCipher(false);
                        authAccount(config);
                    }
                }
            }
        });
    }

    /**
     * Switches to newConfig, or re-authenticates the current config when newConfig is null.
     * Picking the account already in use only closes the drawer. Otherwise it resets to INBOX,
     * announces the disconnect, stores the config and rebuilds the folder list. It then simulates
     * a click on folder row 0 and starts authentication with the connecting label shown.
     */
    private void authAccount(EmailKit.Config newConfig) {
        EmailKit.Config config = null;
        // The equality check compares account strings and only runs for an explicit switch; the
        // null path always re-authenticates.
        if (newConfig != null) {
            drawerLayout.closeDrawers();
            //切换账号地址和当前账号地址相同则直接返回
            if (EmailApplication.getConfig().getAccount().equals(newConfig.getAccount())) {
                return;
            } else {
                config = newConfig;
            }
        } else {
            config = EmailApplication.getConfig();
        }
        // AccountChangeEvent(false) tells listeners the account is now disconnected. connected
        // stays false until authConfig's success callback.
        EmailKit.changeAccount();
        connected = false;
        changeFolderName("INBOX");
        msgBox.setText(getResources().getString(R.string.msg_folder_inbox));
        SharePreferenceUtil.setCurrentMailFolderName(MainActivity.this, getResources().getString(R.string.msg_folder_inbox));
        folderAdapter.setSelected(0);
        EventDispatcher.post(new AccountChangeEvent(false));
        // The chosen config is saved before auth and again on success, so it is stored even if
        // authentication fails.
        AccountConfigStore.save(config);
        accountAdapter.notifyDataSetChanged();

        loadFolder();
        // performItemClick runs the folder click handler for row 0: it sets currentFolder, shuts
        // down the old folder handle, bumps loadTaskId and schedules setListData. This assumes
        // loadFolder put at least one row in the list.
        defaultFolderListView.performItemClick(defaultFolderListView.getAdapter().getView(0, null, null), 0, 0);
        // Showing connectTag here also arms the duplicate-connection guard in the account click
        // handler and in reauthAccount.
        refreshConnectTag(View.VISIBLE, connectTag);
        authConfig(config);
    }

    /**
     * 重新认证账号，用于收件箱连接断开、网络掉线时重新连接账号的情况
     */
    private void reauthAccount(EmailKit.Config newConfig) {
        //重新连接中，直接返回，避免重复操作
        if (connectTag.equals(tvConnectState.getText())) {
            // The label already shows the connecting text, so an auth is running and a second one
            // is not started.
            return;
        }
        // Unlike authAccount, this keeps the folder list and does not call EmailKit.changeAccount.
        // It sets currentFolder to INBOX without updating the stored folder names.
        connected = false;

        folderAdapter.setSelected(0);


        EventDispatcher.post(new AccountChangeEvent(false));
        AccountConfigStore.save(newConfig);
        currentFolder = "INBOX";
        msgBox.setText(getResources().getString(R.string.msg_folder_inbox));
        refreshConnectTag(View.VISIBLE, connectTag);
        authConfig(newConfig);
    }

    /**
     * Refreshes the list from local data for the current filter, then authenticates. On success it
     * marks the account connected, syncs folders and possibly starts a network load, then hides
     * the connect label. On failure the label stays visible with the failure text, and connected
     * stays false.
     */
    private void authConfig(EmailKit.Config config) {
        //认证前先按当前过滤条件刷新列表
        onFolderChange();

        // Both callbacks may arrive off the UI thread. Only the label updates are posted through
        // runOnUiThread.
        EmailKit.auth(config, new EmailKit.GetAuthCallback() {
            @Override
            public void onFailure(String message) {
                runOnUiThread(() -> {
                    showAuthFailed();
                });
            }

            //认证成功，同步文件夹并隐藏连接状态
            @Override
            public void onSuccess() {
                // connected must be true before loadNetMessage runs on the next lines, or the
                // automatic refresh would not start.
                AccountConfigStore.save(config);
                connected = true;
                EventDispatcher.post(new AccountChangeEvent(true));

                // syncFolder posts its list update to the UI thread itself.
                syncFolder();//同步文件夹
                loadNetMessage();//加载远程邮件
                runOnUiThread(() -> {
                    showAuthed();
                });

            }

            private void showAuthed() {
                refreshConnectTag(View.GONE, getResources().getString(R.string.msg_disconnected));
            }

            private void showAuthFailed() {
                refreshConnectTag(View.VISIBLE, getResources().getString(R.string.msg_connect_failed));
            }
        });
    }

    /**
     * Fills the drawer header from EmailApplication's current config. It returns early when there
     * is no config, or before initView has bound the views. Empty account or name fields show as
     * empty text.
     */
    private void setAccount() {
        EmailKit.Config config = EmailApplication.getConfig();
        if (config == null || tvAccount == null) {
            return;
        }
        String account = config.getAccount();
        String name = config.getMailName();
        // missCount keeps the detail string from AddressUtil.getAccountDetail for the header's
        // detail line.
        missCount = AddressUtil.getAccountDetail(account);
        tvAccount.setText(TextUtils.isEmpty(account) ? "" : account);

        tvNickname.setText(TextUtils.isEmpty(name) ? "" : name);
        tvAccountDetail.setText(missCount);
    }

    /**
     * Loads the current folder's list. If the recent local cache is empty, it may start a network
     * refresh through loadNetMessage. Otherwise the count is updated and a background task
     * replaces the list with every locally stored message of the folder. That task also resets
     * isEmpty, lastUID and the folder handle.
     */
    private void setListData() {
        // loadLocalMessages has already shown the recent messages and set isEmpty. The count it
        // returns only chooses between a network load and the full local list.
        if (loadLocalMessages() == 0) {
            loadNetMessage();
        } else {
            setNotReadCount();
            // Each call creates a new single-thread executor for one task, so the database query
            // runs off the UI thread.
            Executors.newSingleThreadExecutor().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            List<LocalMsg> msgs = MailHelper.listMessagesInFolder(currentFolder);

                            runOnUiThread(() -> {
                                updateList(msgs);
                            });

                            // isEmpty and lastUID are set from the background thread after the UI
                            // update has been posted. lastUID is the UID of the last message in
                            // MailHelper's order, or -1 for an empty folder.
                            isEmpty = (msgs.size() == 0);
                            lastUID = isEmpty ? -1 : msgs.get(msgs.size() - 1).getUID();
                            // A fresh Folder handle is opened for currentFolder as it is when the
                            // task runs. loadMoreData and refreshData use it.
                            folder = EmailKit.useIMAPService(EmailApplication.getConfig())
                                    .getFolder(currentFolder);


                        }

                        private void updateList(List<LocalMsg> msgs) {
                            setNewDataListItem(msgs);
                            pbLoadMore.setVisibility(View.GONE);
                            tvLoadMore.setText(getResources().getString(R.string.msg_load_more_data));
                            llLoadMore.setVisibility(View.GONE);
                        }
                    }
            );
        }
    }

    /**
     * Fills the count label from MailHelper.countByFilter for the current folder and mailType.
     * Folders for which FolderUtils.hideUnreadCount is true always show 0. For example, 12 matches
     * give "12" followed by the unread-count suffix. The folder list is also redrawn so its
     * per-folder numbers refresh.
     */
    private void setNotReadCount() {
        int count = MailHelper.countByFilter(currentFolder, mailType);
        if (FolderUtils.hideUnreadCount(currentFolder)) {
            tvNotReadCount.setText("0" + getResources().getString(R.string.msg_unread_count));
        } else {
            tvNotReadCount.setText(count + getResources().getString(R.string.msg_unread_count));
        }
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list with msgs after refreshing the count label. It does not change
     * isEmpty or lastUID.
     */
    private void setNewDataListItem(List<LocalMsg> msgs) {
        setNotReadCount();
        List<MsgItem> items = MailConverter.localMsgsToMsgItems(msgs);
        adapter.updateMessages(items);
    }

    /**
     * Replaces the list with already converted items and sets isEmpty from them; a null list
     * counts as empty.
     */
    private void setNewDataListItem1(List<MsgItem> items) {
        if (items != null && items.size() > 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        adapter.updateMessages(items);
    }

    /**
     * 账号详情
     */
    private String missCount;

    /**
     * 加载本地缓存的邮件，返回数量
     */
    private int loadLocalMessages() {
        // Shows the folder's recent local messages and returns how many there are. A null result
        // returns 0 and leaves the list, isEmpty, lastUID and folder untouched. An empty list
        // still replaces the visible rows and sets isEmpty with lastUID -1.
        List<LocalMsg> msgs = MailHelper.listRecentMessages(currentFolder);
        // setListData uses the returned count to decide whether a network load is needed.
        if (msgs != null) {
            setNewDataListItem(msgs);
            isEmpty = (msgs.size() == 0);
            lastUID = isEmpty ? -1 : msgs.get(msgs.size() - 1).getUID();
            folder = EmailKit.useIMAPService(EmailApplication.getConfig())
                    .getFolder(currentFolder);
            return msgs.size();
        } else {
            return 0;
        }
    }

    /**
     * QuantumLocalSent exists only locally, so nothing is fetched for it. Otherwise an automatic
     * refresh starts only when connected and the list is empty; in every other case any running
     * refresh indicator is finished.
     */
    private void loadNetMessage() {
        //本地已发送文件夹不加载网络邮件
        if ("QuantumLocalSent".equals(currentFolder)) {
            return;
        }
        // With local messages present, or while disconnected, no network load starts here. A user
        // pull-to-refresh still goes through refreshData.
        if (connected && isEmpty) {
            refreshLayout.autoRefresh();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * true enables the pull button, shows the error text with info on a new line and uses the
     * rectangular ripple background. false disables it, hides the error text and uses the circular
     * ripple background.
     */
    private void updateCipherBtnState(boolean updateEnable, String info) {
        tvPullCipher.setEnabled(updateEnable);
        if (updateEnable) {
            tvCipherErrorInfo.setVisibility(View.VISIBLE);
            tvCipherErrorInfo.setText(getResources().getString(R.string.msg_cipher_pull_error) + "\n" + info);
            tvPullCipher.setBackground(getResources().getDrawable(R.drawable.ripple_white_button, getTheme()));
        } else {
            tvCipherErrorInfo.setVisibility(View.GONE);
            tvPullCipher.setBackground(getResources().getDrawable(R.drawable.ripple_white_circle_button, getTheme()));
        }

    }

    /**
     * Requests new cipher data through CipherPuller. It refuses while more than 8192 remain, and
     * refuses when CipherCache.ukeyType is "0", showing a key-related message that depends on
     * isHardKey. showProgress marks a user-started pull: it adds a progress dialog and toasts. A
     * result code of 0 reloads the cache through initCipher; any other code or error re-enables
     * the pull button with the message.
     */
    private void pullCipher(boolean showProgress) {
        // residueCipher comes from the last loadCipherUI. For example, 9000 left blocks the pull,
        // while 8192 or less lets it continue. Only a manual pull is told why.
        if (residueCipher > 8192L) {
            if (showProgress) {
                showMessage(getResources().getString(R.string.msg_cipher_pull_over), false);
            }
            return;
        }
        // ukeyType "0" stops the pull before any request. The message depends on whether a
        // hardware key is expected.
        if (CipherCache.ukeyType.equals("0")) {
            if (CipherCache.isHardKey) {
                showMessage(getResources().getString(R.string.msg_without_auth_hardware_key), false);
            } else {
                showMessage(getResources().getString(R.string.msg_question_to_connect_firmware), false);
            }
            return;
        }
        if (showProgress) {
            showProgressDialog2(MainActivity.this, getResources().getString(R.string.msg_pull_cipher_progress), false, false);
        }

        // The arguments 2048 and 2 are passed to CipherPuller as given.
        CipherPuller.pullCipher(this, 2048, 2, new CipherPuller.PullerCallBack() {
            @Override
            public void error(final String msg) {
                if (showProgress) {
                    //手动刷新，提示错误消息
                    dismissProgressDialog(true);
                    showMessage(msg, true);
                }
                // Errors re-enable the pull button with the message on the UI thread, whether or
                // not the pull was manual.
                runOnUiThread(() -> {
                    showMessageOnMain(msg);
                });
            }

            @Override
            public void result(CipherPullResult result) {
                if (showProgress) {
                    dismissProgressDialog(true);
                }
                // Result code 0 means success. initCipher then reloads the cache and redraws the
                // numbers, with a progress dialog only for manual pulls.
                if (result.getResult() == 0) {
                    /**
                     * 申领成功后重新加载加密量
                     */
                    if (showProgress) {
                        showMessage(getResources().getString(R.string.msg_cipher_pull_success), true);
                    }
                    initCipher(showProgress);
                } else {
                    // Non-zero results are shown as a message even for automatic pulls, and the
                    // button is re-enabled with the same text.
                    showMessage(result.getMsg(), true);
                    runOnUiThread(() -> {
                        showResultOnMain(result);
                    });
                }
            }

            private void showMessageOnMain(String msg) {
                updateCipherBtnState(true, msg);
            }

            private void showResultOnMain(CipherPullResult result) {
                updateCipherBtnState(true, result.getMsg());
            }
        });
    }

    /**
     * 将邮件保存到本地，在此方法内完成相关联系人信息的保存
     */
    private static synchronized LocalMsg saveLocalMessage(com.sd.quantum.email.kit.Message msg) {
        // Stores one fetched message and its recipients if it is new for this folder and account.
        // It returns the saved LocalMsg, or null for a duplicate or a message of another account.
        // synchronized on the class serializes saves from concurrent load callbacks. The body
        // counts as complete only when text is loaded and no group key id is set.
        boolean isTextComplete = msg.isText_loaded() && TextUtils.isEmpty(msg.getGroupKeyId());

        String currConfig = EmailApplication.getConfig().getAccount();

        LocalMsg localMsg = MailConverter.messageToLocalMsg(
                currentFolder,
                msg,
                "",
                isTextComplete
        );

        // A message is a duplicate when uid, folderName and account all match a stored row, so the
        // same UID may exist once per folder and account.
        LocalMsg existMsg = LitePal.where("uid= ? and folderName= ? and account = ?",
                String.valueOf(localMsg.getUID())
                , currentFolder, localMsg.getAccount())
                .findFirst(LocalMsg.class);
        LOG.info("saveLocalMessage---------account===" + localMsg.getAccount());
        // A message whose account differs from the current config is not saved, which keeps pages
        // fetched before an account switch out of the new account's data.
        if (existMsg == null && currConfig.equals(localMsg.getAccount())) {
            localMsg.save();
            // Recipient lists are saved separately from the message, and the sender is checked
            // into the contact list through ContactUtil.
            LitePal.saveAll(localMsg.getToList());
            LitePal.saveAll(localMsg.getCcList());
            LitePal.saveAll(localMsg.getBcList());
            ContactUtil.checkAndSave(localMsg.getSenderAddress(), localMsg.getSenderNickname());
            return localMsg;
        } else {
            return null;
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Sets the loading text and spinner and disables the list so no row can be tapped while
        // the page loads. Success restores all three, and failure shows the failure text.
        tvLoadMore.setText(getResources().getString(R.string.msg_no_more_email));
        pbLoadMore.setVisibility(View.VISIBLE);
        // Requests the next page after lastUID under the current loadTaskId. The callbacks may run
        // off the UI thread, so results are posted through runOnUiThread.
        msgListView.setEnabled(false);
        LOG.info("加载更多 folder.load邮件列表数据拉取开始---------");
        folder.load(
                loadTaskId,
                lastUID,
                new EmailKit.GetLoadCallback() {
                    @Override
                    public void onWait(String message) {
                        LOG.info("加载更多 folder.load.loadMoreDataOnWait---------错误信息===" + message);
                    }

                    @Override
                    public void onFailure(String message) {
                        runOnUiThread(() -> {
                            showLoadFailure(message);
                        });
                    }

                    @Override
                    public void onSuccess(final int taskId, List<com.sd.quantum.email.kit.Message> msgList) {
                        LOG.info("加载更多 folder.load数据拿到---------错误信息===" + msgList.size());
                        runOnUiThread(() -> {
                            handleLoadedPage(taskId, msgList);
                        });
                    }

                    private void showLoadFailure(String message) {
                        tvLoadMore.setText(getResources().getString(R.string.msg_load_failure));
                        pbLoadMore.setVisibility(View.GONE);
                        msgListView.setEnabled(true);
                        LOG.info("加载更多 folder.load.onFailure---------错误信息===" + message);
                    }

                    private void handleLoadedPage(int taskId, List<com.sd.quantum.email.kit.Message> msgList) {
                        try {
                            // A stale taskId skips saving and appending, but the load-more row is
                            // still reset and the list re-enabled below.
                            if (taskId == loadTaskId) {
                                List<LocalMsg> msgs = new ArrayList<>();
                                for (int i = 0; i < msgList.size(); i++) {
                                    LocalMsg localMsg = saveLocalMessage(msgList.get(i));
                                    if (localMsg != null) {
                                        msgs.add(localMsg);
                                    }
                                }

                                // lastUID moves to the last fetched message even when
                                // saveLocalMessage returned null for it as a duplicate, so the
                                // next page continues past it.
                                if (msgList.size() > 0) {
                                    isEmpty = false;
                                    lastUID = msgList.size() == 0 ? lastUID : msgList.get(msgList.size() - 1).getUID();
                                }

                                runOnUiThread(() -> {
                                    appendMessages(msgs);
                                });

                            }
                            // This reset runs whether or not the page was kept. A failure inside
                            // the block is caught and printed, which leaves the list disabled.
                            llLoadMore.setVisibility(View.GONE);
                            tvLoadMore.setText(getResources().getString(R.string.msg_load_more_data));
                            pbLoadMore.setVisibility(View.GONE);
                            msgListView.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    private void appendMessages(List<LocalMsg> msgs) {
                        refreshLayout.finishRefresh();
                        addDataListItem(msgs);
                        folderAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    //刷新邮箱
    private void refreshData() {
        // With no network, the "unlinked" message and the end of the refresh are delayed one
        // second, so the pull indicator is briefly visible before it stops.
        if (NetworkUtils.isNetworkConnected(this) == false) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMessage(getResources().getString(R.string.msg_unlink), true);
                    refreshLayout.finishRefresh();
                }
            }, 1000);
            return;
        }
        // While an auth is pending or has failed, a refresh just ends; nothing is fetched until
        // authConfig sets connected.
        if (!connected) {
            refreshLayout.finishRefresh();
            return;
        }

        // An empty list has nothing to sync, so a page is loaded from lastUID instead, using the
        // same save-and-append steps as loadMoreData.
        if (isEmpty) {
            folder.load(
                    loadTaskId,
                    lastUID,
                    new EmailKit.GetLoadCallback() {
                        @Override
                        public void onWait(String message) {
                            LOG.info("folder.loadLoadOnWait---------错误信息===" + message);
                        }

                        @Override
                        public void onFailure(String message) {
                            runOnUiThread(() -> {
                                showRefreshFailure(message);
                            });
                        }

                        @Override
                        public void onSuccess(final int taskId, List<com.sd.quantum.email.kit.Message> msgList) {
                            // Late pages from an old folder are ignored. In that case the
                            // indicator is not finished here, because appendRefreshed is never
                            // posted.
                            if (taskId == loadTaskId) {
                                List<LocalMsg> msgs = new ArrayList<>();
                                for (int i = 0; i < msgList.size(); i++) {
                                    LocalMsg localMsg = saveLocalMessage(msgList.get(i));
                                    if (localMsg != null) {
                                        msgs.add(localMsg);
                                    }
                                }

                                if (msgList.size() > 0) {
                                    isEmpty = false;
                                    lastUID = msgList.size() == 0 ? lastUID : msgList.get(msgList.size() - 1).getUID();
                                }

                                runOnUiThread(() -> {
                                    appendRefreshed(msgs);
                                });

                            }


                        }

                        private void showRefreshFailure(String message) {
                            refreshLayout.finishRefresh();
                            if (!TextUtils.isEmpty(message)) {
                                LOG.info("folder.onFailure---------错误信息===" + message);
                                // This branch matches "Account is blocked" with its exact case;
                                // other non-empty messages are shown as they are.
                                if (message.contains("Account is blocked")) {
                                    showMessage(getResources().getString(R.string.msg_some_login_locked), false);
                                } else {
                                    showMessage(message, false);
                                }
                            }
                        }

                        private void appendRefreshed(List<LocalMsg> msgs) {
                            refreshLayout.finishRefresh();
                            addDataListItem(msgs);
                            folderAdapter.notifyDataSetChanged();
                        }
                    }
            );
        } else {
            // A non-empty list is synced: the server is given every UID stored locally for this
            // folder. The changes are broadcast as MessageUpdateEvent for other listeners to
            // apply.
            long[] uids = MailHelper.getFolderUids(currentFolder);

            folder.sync(uids, new EmailKit.GetSyncCallback() {

                @Override
                public void onFailure(String message) {
                    runOnUiThread(() -> {
                        showSyncFailure(message);
                    });
                }

                @Override
                public void onSuccess(List<com.sd.quantum.email.kit.Message> msgList, long[] uids) {
                    LOG.info("folder.sync邮件列表数据拉取结束----msgList.size()===" + (msgList != null ? msgList.size() : 0));
                    //将更新的邮件通知出去
                    EventDispatcher.post(new MessageUpdateEvent(msgList, uids, currentFolder));
                    // The adapter refresh and the end of the indicator are delayed 600 ms on the
                    // main looper. Both are skipped if folderAdapter is null.
                    if (folderAdapter != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                folderAdapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                            }
                        }, 600);
                    }
                }

                private void showSyncFailure(String message) {
                    if (!TextUtils.isEmpty(message)) {
                        LOG.info("邮件下拉刷新数据失败syncOnFailure----错误信息===" + message);
                        // The message is lowercased before matching, so any casing of "account is
                        // blocked", "login error" or "connection timed out" maps to the fixed
                        // texts.
                        String temp = message.toLowerCase();

                        if (temp.contains("account is blocked") || temp.contains("login error")) {
                            showMessage(getResources().getString(R.string.msg_some_login_locked), false);
                        } else if (temp.contains("connection timed out")) {
                            showMessage(getResources().getString(R.string.msg_login_connect_time_out), false);
                        } else {
                            showMessage(message, false);
                        }
                    }
                    refreshLayout.finishRefresh();
                }
            });
        }
    }

    //定时检测网络状态，无网络时显示提示
    private void setTimer() {
        // The timer runs on its own thread; each tick only posts the visibility check to the UI
        // thread.
        Timer timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (tvWithoutNetWork != null) {
                                int visibility = NetworkUtils.isNetworkConnected(MainActivity.this) ? View.GONE : View.VISIBLE;
                                tvWithoutNetWork.setVisibility(visibility);
                            }
                        } catch (Exception e) {
                            LogUtil.log(e);
                        }
                    }
                });
            }
        };
        // First run after 1000 ms, then every 2000 ms.
        timer.schedule(tt, 1000, 2000);
    }

    /**
     * 准备同步文件夹的完整列表
     */
    private void syncFolder() {
        // Requests the folder list for the current config. The returned string and names are
        // stored through FolderUtils.replaceFolders on the UI thread before loadFolder rebuilds
        // the drawer from them.
        EmailKit.useIMAPService(EmailApplication.getConfig()).getDefaultFolderList(new FolderListCallback() {
            @Override
            public void onSuccess(String str, List<String> list) {
                runOnUiThread(() -> {
                    applyFolders(str, list);
                });
            }

            private void applyFolders(String str, List<String> list) {
                FolderUtils.replaceFolders(str, list);
                loadFolder();
            }
        });
    }

    /**
     * Rebuilds folderItemList as the default folders followed by the synced folders, then rebuilds
     * the move sheet. The move sheet lists these same items, minus drafts and the current folder.
     */
    private void loadFolder() {
        folderItemList.clear();
        List<FolderItem> folders1 = FolderUtils.getDefaultFolders();
        List<FolderItem> folders = FolderUtils.getSyncFolders();
        folderItemList.addAll(folders1);
        folderItemList.addAll(folders);
        folderAdapter.notifyDataSetChanged();
        initMoveDialog();
    }

    /**
     * Points the screen at a folder by its English/server name, clears the unread-only highlight
     * on the count label and stores the name. The display name and list reload are left to the
     * caller.
     */
    private void changeFolderName(String enName) {
        currentFolder = enName;
        isUnReadCondition = false;
        tvNotReadCount.setBackgroundColor(Color.TRANSPARENT);
        SharePreferenceUtil.setCurrentMailFolderNameEn(this, enName);
    }

    //收件箱改变
    private void onFolderChange() {
        // Set the filter label from mailType; any value other than the four named filters shows
        // "all mail".
        if ("unread".equals(mailType)) {
            tvAllPop.setText(getResources().getString(R.string.All_filter_popup_UnRead_list_btn));//未读
        } else if ("star".equals(mailType)) {
            tvAllPop.setText(getResources().getString(R.string.All_filter_popup_StartRead_list_btn));//星标
        } else if ("annex".equals(mailType)) {
            tvAllPop.setText(getResources().getString(R.string.All_filter_popup_TagRead_list_btn));//附件邮件
        } else if ("encrypt".equals(mailType)) {
            tvAllPop.setText(getResources().getString(R.string.All_filter_popup_CipherRead_list_btn));//加密邮件
        } else {
            tvAllPop.setText(getResources().getString(R.string.All_filter_popup_all_email_list_btn));//所有邮件
        }
        //停止当前正在进行的任务
        resetExecutor().shutdownNow();
        setAccount();
        // After the executor returned by resetExecutor is shut down and the header refreshed, the
        // reload waits 50 ms and is submitted to resetExecutor, then hops to the UI thread for the
        // list work.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With no filter, setListData reloads and may go to the network. A
                                // filter shows only MailHelper's filtered local messages.
                                if (mailType.isEmpty()) {
                                    setListData();
                                } else {
                                    setNewDataListItem(MailHelper.listMessagesByFilter(currentFolder, mailType));
                                }
                                folderAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                });
            }
        }, 50);
    }

    //显示过滤弹窗，定位在文件夹名称下方
    private void showConditionPop() {

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.LEFT, false);//顺便关闭侧边栏
        }
        // 加载popupWindow的布局文件
        if (conditionPopup == null) {
            // The popup is built once: every filter row and the blank area share
            // conditionClickListener, and a tap on the root also dismisses it.
            popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_condition_popwindow, null);
            conditionLayout = popupLayout.findViewById(R.id.condition);
            conditionLayout.findViewById(R.id.all).setOnClickListener(conditionClickListener);
            conditionLayout.findViewById(R.id.star).setOnClickListener(conditionClickListener);
            conditionLayout.findViewById(R.id.unread).setOnClickListener(conditionClickListener);
            conditionLayout.findViewById(R.id.accessory).setOnClickListener(conditionClickListener);
            conditionLayout.findViewById(R.id.encrypt).setOnClickListener(conditionClickListener);
            conditionLayout.findViewById(R.id.blank).setOnClickListener(conditionClickListener);
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    conditionPopup.dismiss();
                }
            });// 创建PopupWindow实例// 需要指定宽度和高度

            conditionPopupWidth = DensityUtil.getScreenWidth(this);
            // The height is computed once, on creation. For example, a 2000 px screen with msgBox
            // bottom at 300 gives 2000 - 300 - 50 = 1650 px.
            conditionPopupHeight = DensityUtil.getScreenHeight(this) - msgBox.getBottom() - 50;

            conditionPopup = new PopupWindow(popupLayout, conditionPopupWidth, conditionPopupHeight);
            // Outside touches dismiss the popup, and the dismiss listener then undims the window
            // and turns the indicator back.
            conditionPopup.setOutsideTouchable(true);// 设置可以点击外部关闭弹窗
            conditionPopup.setAnimationStyle(R.style.TopPopupAnim);//动画切换
            conditionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    darkenBackgroud(1f);
                    ivPopIndicator.setRotation(180);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // conditionPopupShowing is cleared only after 200 ms. A click that
                            // arrives in that window dismisses again instead of reopening.
                            conditionPopupShowing = false;
                        }
                    }, 200);
                }
            });
        }

        // If the flag is still set the popup is dismissed; otherwise it opens under msgBox, the
        // indicator turns and the window dims to 0.5.
        if (conditionPopupShowing) {
            conditionPopup.dismiss();
        } else {
            conditionPopup.showAsDropDown(msgBox, 0, 0);//下面
            ivPopIndicator.setRotation(0);
            darkenBackgroud(0.5f);
            conditionPopupShowing = true;
        }
    }

    /**
     * Starts ImageLoadService when request 200 returns with its first result granted. Any other
     * outcome, including other request codes, stops future storage prompts and shows the
     * storage-permission message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200
                && grantResults.length > 0
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            startService(new Intent(this, ImageLoadService.class));
        } else {
            //未授予存储权限，不再提醒
            SharePreferenceUtil.setShowPermissionApplication(this, false);
            showMessage(getResources().getString(R.string.permission_pic_save), true);
        }

    }

    /**
     * 其他页面修改过滤条件后，返回时刷新列表
     */
    @Override
    public void onResume() {
        // Another screen stores "1", "2" or "3" after editing keywords, the black list or the
        // white list. The matching adapter list is reloaded once, and the flag is cleared so it is
        // not applied again.
        String result = SharePreferenceUtil.getFilterConditionChange(getApplicationContext());
        if (!TextUtils.isEmpty(result) && adapter != null) {
            if ("1".equals(result)) {
                adapter.reloadKeywordList();
            } else if ("2".equals(result)) {
                adapter.reloadBlackList();
            } else if ("3".equals(result)) {
                adapter.reloadWhiteList();
            }
            SharePreferenceUtil.setFilterConditionChange(getApplicationContext(), "");
        }

        // MessageBodyService is restarted on every resume when no running service matches its
        // class name.
        if (!isServiceRunning(MessageBodyService.class)) {
            startService(new Intent(this, MessageBodyService.class));
        }
        super.onResume();
    }

    /**
     * Compares the class name with each entry from getRunningServices. True on the first match;
     * false when no entry matches.
     */
    private boolean isServiceRunning(Class<?> serviceName) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends msgs to the list and refreshes the count label the same way setNotReadCount does. An
     * empty list leaves the rows unchanged.
     */
    private void addDataListItem(List<LocalMsg> msgs) {
        int localCount = MailHelper.countByFilter(currentFolder, mailType);
        List<MsgItem> items = MailConverter.localMsgsToMsgItems(msgs);
        if (FolderUtils.hideUnreadCount(currentFolder)) {
            tvNotReadCount.setText("0" + getResources().getString(R.string.msg_unread_count));
        } else {
            tvNotReadCount.setText(localCount + getResources().getString(R.string.msg_unread_count));
        }
        if (items.size() > 0) {
            adapter.addMessages(items);
        }
    }

    //刷新加密量UI
    private void refreshCipherUI() {
        // showCipher picks the panel. The cipher view tints the logo with the theme color, and the
        // account view uses a fixed grey.
        if (showCipher) {
            ivLogo.setColorFilter(ThemeColorUtil.getThemeColor(this));
            llAccountInfo.setVisibility(View.GONE);
            nsv_cipher_layout.setVisibility(View.VISIBLE);
        } else {
            ivLogo.setColorFilter(0xffb4b4b4);
            llAccountInfo.setVisibility(View.VISIBLE);
            nsv_cipher_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads total and consumed amounts from CipherInquire and shows them with the remaining amount
     * and its fractions. It also updates residueCipher, which gates pullCipher.
     */
    private void loadCipherUI() {
        tvCipherErrorInfo.setVisibility(View.GONE);
        tvCipherErrorInfo.setText(getResources().getString(R.string.msg_cipher_loading));
        long total = CipherInquire.getTotal();
        long used = CipherInquire.getConsume();
        // Example: total 10000 and used 2500 give residue 7500, a wave fraction of 0.75, a residue
        // bar of 75 and a used bar of 25.
        long residue = total - used;
        residueCipher = residue;
        tvTotalCipher.setText(total + "");
        tvResidueCipher.setText(residue + "");
        tvUsedCipher.setText(used + "");
        // The float cast keeps the fraction from truncating to 0 through long division.
        float residueFraction = residue / (float) total;
        wpvCipherProgress.setFraction(residueFraction);
        cpResidueCipher.setProgress(residueFraction * 100f);
        cpUsedCipher.setProgress(used / (float) total * 100f);
        llCipherLoadedInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void refreshConnectTag(int visibility, String text) {
        tvConnectState.setVisibility(visibility);
        tvConnectState.setText(text);
    }

    /**
     * Resizes the filter bar as the list is dragged. A quarter of the drag distance from
     * scrollBase, divided by maxConditionHeight, is added to the ratio at the last stop and
     * clamped to 0–1. Example: max 120 px, scrollBase -340, scrollRatio 0 and lastBase 0 give 340
     * / 4 / 120 ≈ 0.708, a height of int(85.5) = 85 px, alpha 0.708 and the bar visible.
     */
    private void onScrollPosition(int lastBase) {

        //位置越小，显示的屏幕内容越靠近底部

        //按住屏幕后，滑动距离的四分之一为搜索条件栏的最终高度占最大高度的比例
        float cutHeightRatio = (lastBase - scrollBase) / 4f / maxConditionHeight;
        // 以此为基数，随着屏幕滑动的比例增大，条件栏展开的比例也增大
        float ratio = Math.max(0f, Math.min(cutHeightRatio + scrollRatio, 1f));
        //缓慢展开搜索条件栏
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llShowCondition.getLayoutParams();
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        lp.height = (int) (maxConditionHeight * ratio + 0.5f);
        llShowCondition.setLayoutParams(lp);
        llShowCondition.setAlpha(ratio);

        // Below 40 percent the bar is INVISIBLE rather than GONE, so it keeps the height just set.
        boolean shouldVisible = (ratio >= 0.4f);
        llShowCondition.setVisibility(shouldVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Resets the first five children of conditionLayout to a white background, hidden marker and
     * black icon and text. Any cast or index failure is caught and printed, leaving the rows reset
     * up to that point.
     */
    private void clearCondition() {
        try {
            if (conditionLayout != null) {
                // The count 5 matches the five filter rows the popup wires up: all, star, unread,
                // accessory and encrypt.
                for (int i = 0; i < 5; i++) {
                    LinearLayout l = (LinearLayout) conditionLayout.getChildAt(i);
                    l.setBackgroundColor(0xffffffff);
                    l.getChildAt(0).setVisibility(View.INVISIBLE);
                    ((ImageView) l.getChildAt(1)).setColorFilter(0xff000000);
                    ((TextView) l.getChildAt(2)).setTextColor(0xff000000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除列表初始化
     */
    private void initDeleteDialog() {
        // Built on first use by showHideDelete. Both delete options and cancel go through
        // batchClickListener; the close icon only dismisses the sheet.
        deleteDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View deleteView = LayoutInflater.from(this).inflate(R.layout.dialog_item_delete, null);
        // mbatch_delete is kept so showHideDelete can hide it in the drafts and deleted folders.
        mbatch_delete = deleteView.findViewById(R.id.batch_delete);
        mbatch_delete.setOnClickListener(batchClickListener);
        deleteView.findViewById(R.id.batch_delete_forever).setOnClickListener(batchClickListener);
        deleteView.findViewById(R.id.tv_cancel_delete).setOnClickListener(batchClickListener);
        deleteView.findViewById(R.id.dialog_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.setContentView(deleteView);
    }

    /**
     * 邮箱列表标记
     */
    private void initMarkDialog() {
        // The mark sheet's star, unstar, read, unread and cancel rows all go through
        // batchClickListener.
        markDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View markView = LayoutInflater.from(this).inflate(R.layout.dialog_item_mark, null);
        markView.findViewById(R.id.batch_star).setOnClickListener(batchClickListener);
        markView.findViewById(R.id.batch_star_off).setOnClickListener(batchClickListener);
        markView.findViewById(R.id.batch_flag_read).setOnClickListener(batchClickListener);
        markView.findViewById(R.id.batch_flag_unread).setOnClickListener(batchClickListener);
        markView.findViewById(R.id.tv_cancel_mark).setOnClickListener(batchClickListener);
        markView.findViewById(R.id.dialog_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markDialog != null) {
                    markDialog.dismiss();
                }
            }
        });

        markDialog.setContentView(markView);
    }

    /**
     * 邮箱列表移动
     */
    private void initMoveDialog() {
        // A new sheet is built on every call, from loadFolder and from showHideMove, so its rows
        // always match folderItemList and currentFolder at that moment.
        moveDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);

        View moveView = LayoutInflater.from(this).inflate(R.layout.dialog_item_move, null);
        moveView.findViewById(R.id.tv_cancel_move).setOnClickListener(batchClickListener);
        moveView.findViewById(R.id.dialog_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moveDialog != null) {
                    moveDialog.dismiss();
                }
            }
        });
        LinearLayout llFolder = moveView.findViewById(R.id.ll_folder);
        //动态填充邮箱文件夹的路径
        if (folderItemList != null && folderItemList.size() > 0) {
            // The rows follow folderItemList's order. Drafts are recognised by the Chinese display
            // name "草稿箱", not by server name.
            for (int i = 0; i < folderItemList.size(); i++) {
                FolderItem item = folderItemList.get(i);
                String chName = item.chName;
                String enName = item.enName;
                //草稿箱不显示
                if ("草稿箱".equals(chName)) {
                    // The current folder is skipped by comparing server names, so a message cannot
                    // be moved into the folder it is in.
                    continue;
                }
                //正在查看的文件夹不显示
                if (currentFolder.equals(enName)) {
                    continue;
                }


                // Each row gets an icon chosen by FolderUtils from the display name and moves the
                // selection to that folder's server name when tapped.
                View childView = LayoutInflater.from(this).inflate(R.layout.layout_move_to, null);
                TextView textView = childView.findViewById(R.id.tv_name);
                ImageView ivTag = childView.findViewById(R.id.iv_tag_pic);
                Drawable drawable = FolderUtils.getFolderIcon(this, item.chName);
                ivTag.setImageDrawable(drawable);
                textView.setText(chName);
                childView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //邮件移动到指定文件夹
                                batchMove(item.enName);
                            }
                        }
                );
                llFolder.addView(childView);
            }
        }
        moveDialog.setContentView(moveView);
    }

    /**
     * 底部编辑弹框事件监听
     */
    public View.OnClickListener batchClickListener = new View.OnClickListener() {
        // Handles the bottom bar buttons and the rows of the mark, delete and move sheets,
        // dispatching by view id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.batch_star:
                    //星标
                    batchStar(true);
                    break;
                case R.id.batch_flag_unread:
                    //标记为未读
                    batchRead(false);
                    break;
                case R.id.tv_cancel_mark:
                    //取消标记
                    markDialog.dismiss();
                    break;
                case R.id.batch_star_off:
                    //取消星标
                    batchStar(false);
                    break;
                case R.id.batch_flag_read:
                    //标记为已读
                    batchRead(true);
                    break;
                case R.id.llBatchDelete:
                    //删除弹窗
                    showHideDelete();
                    break;
                case R.id.llBatchMark:
                    //标记弹窗
                    showHideMark();
                    break;
                case R.id.batch_delete:
                    //移动到已删除
                    batchDelete(false);
                    break;
                // Permanent delete asks for confirmation first. Only the save button runs
                // batchDelete(true), and cancel just closes the dialog.
                case R.id.batch_delete_forever: {
                    //彻底删除
                    ConfirmDialog2 dialog = new ConfirmDialog2(MainActivity.this);
                    // 设置点击按钮监听器
                    dialog.setOnSaveClickListener(new ConfirmDialog2.OnSaveClickListener() {
                        @Override
                        public void SaveOnClick() {
                            dialog.dismiss();
                            batchDelete(true);
                        }
                    });
                    dialog.setOnCancelClickListener(new ConfirmDialog2.CancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                }
                case R.id.tv_cancel_delete:
                    //取消删除
                    deleteDialog.dismiss();
                    break;
                case R.id.llBatchMove:
                    //移动到
                    showHideMove();
                    break;
                case R.id.tv_cancel_move:
                    //取消移动
                    moveDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Toggles the delete sheet, building it on first use. The visibility of the "move to deleted"
     * option is updated on every call, including the one that closes the sheet.
     */
    private void showHideDelete() {
        if (deleteDialog == null) {
            initDeleteDialog();
        }
        if (deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        } else {
            deleteDialog.show();
        }
        // The drafts check compares exactly, while the deleted folder is matched with equals here
        // but with equalsIgnoreCase in batchDelete.
        if (mbatch_delete != null) {
            //草稿箱隐藏删除按钮
            if (currentFolder.equals(FolderUtils.getDraftsFolderName()) || currentFolder.equals(FolderUtils.getDeletedFolderName())) {
                //当前是草稿箱或者垃圾箱，只保留“永久删除”
                mbatch_delete.setVisibility(View.GONE);
            } else {
                mbatch_delete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles the mark sheet. initView already builds it, so the null branch is only a fallback.
     */
    private void showHideMark() {
        if (markDialog == null) {
            initMarkDialog();
        }
        if (markDialog.isShowing()) {
            markDialog.dismiss();
        } else {
            markDialog.show();
        }
    }

    /**
     * On first use loadFolder builds the sheet (it calls initMoveDialog); later calls rebuild it
     * directly. Either way the sheet is new, so the isShowing check sees false and the sheet is
     * shown.
     */
    private void showHideMove() {
        if (moveDialog == null) {
            loadFolder();
        } else {
            initMoveDialog();
        }
        if (moveDialog.isShowing()) {
            moveDialog.dismiss();
        } else {
            moveDialog.show();
        }
    }

    /**
     * 批量标记已读/未读
     */
    private void batchRead(boolean isRead) {
        // The sheet closes before the selection check, so an empty selection just closes it.
        markDialog.dismiss();

        // 获取所有选中的邮件的UID
        List<Long> uids = adapter.getSelectedIds();
        // Selected UIDs come from the adapter and are unboxed into a long[] for MessageOperator.
        // The selection itself is not cleared here.
        if (uids == null || uids.size() == 0) {
            // 如果没有选中的邮件，直接返回
            return;
        }
        long[] uidsArr = new long[uids.size()];
        for (int i = 0; i < uids.size(); i++) {
            uidsArr[i] = uids.get(i);
        }

        // A plain MessageOperationCallback is passed, so no list update happens in this method.
        MessageOperator.batchReadMsg(currentFolder, isRead, uidsArr, new MessageOperationCallback());
    }

    /**
     * 添加/取消星标
     */
    private void batchStar(boolean isStar) {
        // Same flow as batchRead, but sets or clears the star flag on the selected UIDs.
        markDialog.dismiss();
        // 获取所有选中的邮件的UID
        List<Long> uids = adapter.getSelectedIds();
        if (uids == null || uids.size() == 0) {
            // 如果没有选中的邮件，直接返回
            return;
        }
        long[] uidsArr = new long[uids.size()];
        for (int i = 0; i < uids.size(); i++) {
            uidsArr[i] = uids.get(i);
        }

        MessageOperator.batchStarMsg(currentFolder, isStar, uidsArr, new MessageOperationCallback());
    }

    /**
     * 标记所有消息为已读
     */
    private void markAllRead() {
        // Marks every unread local message that matches the current folder and mailType as read,
        // not only the visible rows. An empty or null result does nothing.
        List<LocalMsg> localMsgs;
        localMsgs = MailHelper.listUnreadMessagesByFilter(currentFolder, mailType);
        if (localMsgs == null || localMsgs.size() == 0) {
            // 如果没有邮件，直接返回
            return;
        }
        long[] uids = new long[localMsgs.size()];
        // 遍历localMsgs，获取所有消息的UID
        for (int i = 0; i < localMsgs.size(); i++) {
            Long uid = localMsgs.get(i).getUID();
            uids[i] = uid;
        }
        // The UIDs come from the database query, not from the adapter selection.
        MessageOperator.batchReadMsg(currentFolder, true, uids, new MessageOperationCallback());
    }


    /**
     * 删除已选邮件，fullDelete为true时彻底删除，否则移动到已删除文件夹
     */
    private void batchDelete(boolean fullDelete) {
        // Inside the deleted folder, matched case-insensitively, every delete becomes permanent
        // whatever the button pressed.
        deleteDialog.dismiss();
        //如果是已删除邮箱 的 删除逻辑是彻底删除
        if (currentFolder.equalsIgnoreCase(FolderUtils.getDeletedFolderName())) {
            fullDelete = true;
        }
        // The same UIDs go into a long[] for the server call and into a list kept for removing the
        // rows after success.
        List<Long> uids = adapter.getSelectedIds();
        if (uids == null || uids.size() == 0) {
            // 如果没有选中的邮件，直接返回
            return;
        }
        long[] uidsArr = new long[uids.size()];
        List<Long> deletedMessageIds = new ArrayList<>();


        for (int i = 0; i < uids.size(); i++) {
            uidsArr[i] = uids.get(i);
            deletedMessageIds.add(uids.get(i));
        }

        // The progress dialog appears only after the selection check, so an empty selection never
        // opens it.
        showProgressDialog2(MainActivity.this, getResources().getString(R.string.msg_being_deleted), false, false);


        //删除已选择邮件
        MessageOperator.batchDeleteMsg(
                currentFolder,
                fullDelete,
                uidsArr,
                new MessageOperationCallback() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        // Rows are removed on the UI thread. The dialog closes 400 ms later on a
                        // Timer thread, which also posts QueueEmptyEvent; its handler calls
                        // onFolderChange to reload the list and counts.
                        runOnUiThread(() -> {
                            removeItems(deletedMessageIds);
                        });

                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                dismissProgressDialog(true);
                                EventDispatcher.post(new QueueEmptyEvent());
                            }
                        };

                        Timer timer = new Timer();
                        timer.schedule(task, 400);

                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        dismissProgressDialog(true);
                        runOnUiThread(() -> {
                            showDeleteFailed();

                        });
                    }

                    private void showDeleteFailed() {
                        ToastUtil3.show(MainActivity.this, MainActivity.this.getResources().getString(R.string.delete_fail));
                    }

                    private void removeItems(List<Long> deletedMessageIds) {
                        adapter.setRemoveList(deletedMessageIds);
                    }
                }
        );
    }

    /**
     * 将选中邮件移动到指定文件夹
     */
    private void batchMove(String targetFolder) {
        // Moving to the same folder (case-insensitive) only clears the selection, with no server
        // call.
        moveDialog.dismiss();
        //移动到的文件夹和当前文件夹文件是相同
        if (currentFolder.equalsIgnoreCase(targetFolder)) {
            //不执行移动，取消选中的邮件
            adapter.clearSelection();
            return;
        }
        // Same flow as batchDelete: the IDs are collected twice, a progress dialog opens, and the
        // rows are removed on success.
        List<Long> uids = adapter.getSelectedIds();
        if (uids == null || uids.size() == 0) {
            // 如果没有选中的邮件，直接返回
            return;
        }
        long[] uidsArr = new long[uids.size()];
        List<Long> movedMessageIds = new ArrayList<>();
        for (int i = 0; i < uids.size(); i++) {
            uidsArr[i] = uids.get(i);
            movedMessageIds.add(uids.get(i));
        }

        showProgressDialog2(MainActivity.this, getResources().getString(R.string.msg_moving), false, false);


        //开始移动邮件操作
        MessageOperator.batchMoveMsg(
                currentFolder,
                targetFolder,
                uidsArr,
                new MessageOperationCallback() {

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        runOnUiThread(() -> {
                            removeItems(movedMessageIds);
                        });

                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                dismissProgressDialog(true);
                                EventDispatcher.post(new QueueEmptyEvent());
                            }
                        };


                        Timer timer = new Timer();
                        timer.schedule(task, 400);

                    }


                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        dismissProgressDialog(true);
                        runOnUiThread(() -> {
                            showMessage(message, true);
                        });
                    }

                    private void removeItems(List<Long> movedMessageIds) {
                        //从列表中移除已移动的邮件
                        adapter.setRemoveList(movedMessageIds);
                    }
                });
    }

    /**
     * 显示下载进度对话框
     */
    private void showProgressDialog() {
        // A new download dialog is built only when none exists or the last one is not showing, so
        // repeated calls while it is visible reuse it.
        if (progressDialog == null || !progressDialog.isShowing()) {
            LinearLayout dialogView = (LinearLayout) View.inflate(this, R.layout.progress_view, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            progressDialog = builder.create();
            progressDialog.setView(dialogView);
            Window window = progressDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            progressDialog.show();

            // Window size is set after show: height is three quarters of the screen and y is one
            // ninth. A 1800 px screen gives 1350 px and 200 px.
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = (DensityUtil.getScreenHeight(this) / 4) * 3;
            params.y = DensityUtil.getScreenHeight(this) / 9;
            window.setAttributes(params);

            // AlertDialog content exists only after show, so the progress views are looked up
            // here, after show has run.
            this.progressText = progressDialog.findViewById(R.id.progressText);
            this.progressView = progressDialog.findViewById(R.id.pro);
        }
    }


    /**
     * Shows the crash-report dialog for the log at crashPath unless one is already visible. The
     * text includes the log file name without "crash-" and ".log". Reporting clears the stored
     * path and opens CrashUploadActivity. Declining clears the path only when the checkbox is
     * ticked; otherwise the prompt returns on the next launch.
     */
    private void showCrashDialog(String crashPath) {
        if (crashDialog == null || !crashDialog.isShowing()) {
            LinearLayout popupView = (LinearLayout) View.inflate(this, R.layout.crash_report, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            crashDialog = builder.create();
            crashDialog.setView(popupView);
            Window window = crashDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            crashDialog.show();

            WindowManager.LayoutParams params = window.getAttributes();
            params.height = (DensityUtil.getScreenHeight(this) / 4) * 3;
            params.y = DensityUtil.getScreenHeight(this) / 9;
            window.setAttributes(params);

            // Only the file name is used: both substrings are removed with replace, so a name with
            // neither passes through unchanged.
            String date = new File(crashPath).getName().replace("crash-", "").replace(".log", "");

            final TextView msgText = crashDialog.findViewById(R.id.msgText);
            msgText.setText(getResources().getString(R.string.crash_log_title) + date + getResources().getString(R.string.crash_log));
            crashDialog.findViewById(R.id.askIt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    crashDialog.dismiss();
                    SharePreferenceUtil.setLastCrashLogPath(MainActivity.this, "");
                    Intent intent = new Intent(MainActivity.this, CrashUploadActivity.class);
                    startActivity(intent);
                }
            });
            crashDialog.findViewById(R.id.noIt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox is read when "no" is tapped; unticked leaves the stored path so
                    // showCrashDialogIfAny finds it again next time.
                    MaterialCheckBox checkBox = crashDialog.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        //不再提示
                        SharePreferenceUtil.setLastCrashLogPath(MainActivity.this, "");
                    }
                    crashDialog.dismiss();
                }
            });
        }
    }

    //    app后台版本  获取后台的app版本号
    private Handler versionHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. Only what 200 is handled: the "data" entry of the Map in obj is
        // read as a RequestVersion, and the update dialog appears only if both version and url are
        // non-empty. Any exception while reading, such as a wrong type in the map, is caught and
        // printed with no dialog.
        @Override
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 200: // 数据请求成功--正确返回
                    Map<String, Object> map = (Map<String, Object>) message.obj;
                    try {
                        RequestVersion version = (RequestVersion) map.get("data");
                        // An empty version or url ends handling, so no dialog appears.
                        if (TextUtils.isEmpty(version.getVersion()) || TextUtils.isEmpty(version.getUrl())
                        ) {
                            return;
                        }
                        StringBuilder builder = new StringBuilder(getResources().getString(R.string.msg_name_version));
                        builder.append(version.getVersion() + "\n");
                        builder.append(getResources().getString(R.string.msg_name_developers) + version.getName() + "\n");
                        builder.append(getResources().getString(R.string.msg_name_date) + version.getPubdata() + "\n");
                        builder.append(getResources().getString(R.string.msg_name_update) + version.getNotes());
                        String strUrl = version.getUrl();
                        version.getChannel();
                        String updateStr = builder.toString();
                        showVersionUpdate(updateStr, strUrl);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
            }
        }
    };

    //弹窗（“版本更新”）
    private void showVersionUpdate(final String message, final String url) {
        // The update dialog cannot be cancelled by back or an outside tap. Only "no" or "yes"
        // closes it, and "yes" starts the download.
        LinearLayout dialogView = (LinearLayout) View.inflate(this, R.layout.version_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        versionDialog = builder.create();
        versionDialog.setView(dialogView);
        Window window = versionDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        versionDialog.setCanceledOnTouchOutside(false);
        versionDialog.setCancelable(false);
        versionDialog.show();

        WindowManager.LayoutParams params = window.getAttributes();
        params.height = (DensityUtil.getScreenHeight(this) / 4) * 3;
        params.y = DensityUtil.getScreenHeight(this) / 9;
        window.setAttributes(params);

        TextView versionView = versionDialog.findViewById(R.id.versionView);
        versionView.setText(message);
        versionDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionDialog.dismiss();
            }
        });
        //点击“后台下载”
        versionDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionDialog.dismiss();
                // The file always goes to email.apk in the app's external Downloads directory, and
                // the URL is the given base plus "/email.apk".
                final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "email.apk");
                showProgressDialog();
                OKHttpDownloadUtil.getInstance().download(MainActivity.this, url + "/email.apk",
                        file, new OKHttpDownloadUtil.DownloadListener() {
                            @Override
                            public void onSuccess() {
                                // Download callbacks go to progressHandler as message codes: 100
                                // carries progress in arg1, 101 is an error and 102 is success.
                                // The install is started right after 102 is sent.
                                android.os.Message.obtain(progressHandler, 102).sendToTarget();
                                ApkInstaller.install(MainActivity.this, file);
                            }

                            @Override
                            public void onProgress(int progress) {
                                android.os.Message.obtain(progressHandler, 100, progress, 0).sendToTarget();
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                android.os.Message.obtain(progressHandler, 101).sendToTarget();
                            }
                        });
            }
        });
    }

    /**
     * Applies download events on the main looper: 100 updates the bar and percentage text when
     * both views exist, 101 closes the dialog and shows the failure message, and 102 just closes
     * the dialog.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (progressView != null && progressText != null) {
                        progressView.setProgress(msg.arg1);
                        progressText.setText(msg.arg1 + "");
                    } else {
                        new StringBuilder().append(progressView == null).append("   ").append(progressText == null);
                    }
                    break;
                case 101:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    showMessage(getResources().getString(R.string.msg_download_failed), false);
                    break;
                case 102:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Clears the filter-change flag so a value written after the last onResume is not applied by a
     * later instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharePreferenceUtil.setFilterConditionChange(getApplicationContext(), "");
    }

    /**
     * Sticky main-thread subscriber. Flag "1" runs refreshData for the current folder; other flags
     * are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDraftDeleteMessageEvent(DraftMailDeleteEvent event) {
        if ("1".equals(event.flag)) {
            refreshData();
        }
    }

    /**
     * QueueEmptyEvent is posted 400 ms after a batch delete or move succeeds, so the list and
     * counts reload once the operation completes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QueueEmptyEvent event) {
        //当删除/移动邮件等操作完成时，队列回到为空状态，刷新文件夹以更新数量
        onFolderChange();
    }

    /**
     * Back in selection mode (normal bar hidden) clears the selection and consumes the key.
     * Otherwise the key goes to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (llModeNormal.getVisibility() == View.GONE && adapter != null) {
                adapter.clearSelection();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Only stores the flag. The drawer's onDrawerOpened reads "1" and redraws the cipher panel
     * once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshCipherEvent(RefreshCipherEvent event) {
        String refresh = event.flag;
        this.msgRefreshCipher = refresh;
    }
}
