/*
 * Lists the attachments of locally stored mail messages and filters them by a keyword typed in the
 * search box and by an optional file-type category picked from tappable tiles. loadData reads the
 * keyword and queues a LoadAttachmentsTask on the executor returned by BaseActivity.resetExecutor.
 * That task fetches messages with attachments from MailHelper, filters them through
 * collectAttachmentItem, then posts an UpdateAdapterTask to the UI thread, which hands the list
 * and keyword to the adapter. The chosen category lives in the static type field: onCreate clears
 * it, setFileType toggles it, and both refreshTypeUI and the background task read it.
 */
package com.sd.quantum.email.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.imagepicker.PhotoSinglePreviewActivity;
import com.sd.quantum.email.model.AttachmentItem;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.utils.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AttachmentAdapter;
import unnamed.FileNames;
import unnamed.FileUtils;
import unnamed.MailHelper;
import unnamed.SimpleTextWatcher;
import unnamed.TipUtil;
import unnamed.TransitionHelper;
import unnamed.TransitionOptions;

public class AttachmentManageActivity extends BaseActivity {

    /**
     * Selected category shared by every instance because it is static; "" means no type filter,
     * which collectAttachmentItem treats as matching every file.
     */
    private static String type = "";
    /**
     * Public so the nested update task can reach it; it is created in onDeferredInit, and any load
     * that finishes must find it non-null because UpdateAdapterTask dereferences it.
     */
    public AttachmentAdapter adapter;
    private EditText etKeyword;
    private ListView listView;
    private View rlDocType;
    private View rlImgType;
    private View rlCompressType;
    private View rlVideoType;

    private View llCommonTypeContainer;
    private View llAllTypeContainer;
    private View tvShowAll;
    private View ivCloseAll;
    private View rlMoreDoc;
    private View rlMoreImg;
    private View rlMorePPT;
    private View rlMoreExcel;
    private View rlMorePDF;
    private View rlMoreAudio;
    private View rlMoreVideo;
    private View rlMoreTXT;
    private View rlMoreHtml;
    private View rlMorePSD;
    private View rlMoreCompress;
    private View rlMoreAI;
    private View rlMoreSVG;
    private View rlMoreGIF;
    private View rlMoreUNKNOWN;

    private List<View> typeViewList = new ArrayList<>();

    /**
     * Binds the views and registers this activity as the click listener for the back button, the
     * four common category tiles, the show-all and close controls, and the fifteen tiles in the
     * expanded category panel.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_attachment_manage);

        findViewById(R.id.iv_back).setOnClickListener(this);
        rlDocType = findViewById(R.id.rl_doc_type);
        rlImgType = findViewById(R.id.rl_img_type);
        rlCompressType = findViewById(R.id.rl_compress_type);
        rlVideoType = findViewById(R.id.rl_video_type);

        rlDocType.setOnClickListener(this);
        rlImgType.setOnClickListener(this);
        rlCompressType.setOnClickListener(this);
        rlVideoType.setOnClickListener(this);

        llCommonTypeContainer = findViewById(R.id.ll_common_type_container);
        llAllTypeContainer = findViewById(R.id.ll_all_type_container);
        tvShowAll = findViewById(R.id.tv_show_all);
        ivCloseAll = findViewById(R.id.iv_close_all);

        tvShowAll.setOnClickListener(this);
        ivCloseAll.setOnClickListener(this);

        rlMoreDoc = findViewById(R.id.rl_more_doc_type);
        rlMoreImg = findViewById(R.id.rl_more_img_type);
        rlMorePPT = findViewById(R.id.rl_more_ppt_type);
        rlMoreExcel = findViewById(R.id.rl_more_excel_type);
        rlMorePDF = findViewById(R.id.rl_more_pdf_type);
        rlMoreAudio = findViewById(R.id.rl_more_audio_type);
        rlMoreVideo = findViewById(R.id.rl_more_video_type);
        rlMoreTXT = findViewById(R.id.rl_more_txt_type);
        rlMoreHtml = findViewById(R.id.rl_more_html_type);
        rlMorePSD = findViewById(R.id.rl_more_psd_type);
        rlMoreCompress = findViewById(R.id.rl_more_compress_type);
        rlMoreAI = findViewById(R.id.rl_more_ai_type);
        rlMoreSVG = findViewById(R.id.rl_more_svg_type);
        rlMoreGIF = findViewById(R.id.rl_more_gif_type);
        rlMoreUNKNOWN = findViewById(R.id.rl_more_unknown_type);

        rlMoreDoc.setOnClickListener(this);
        rlMoreImg.setOnClickListener(this);
        rlMorePPT.setOnClickListener(this);
        rlMoreExcel.setOnClickListener(this);
        rlMorePDF.setOnClickListener(this);
        rlMoreAudio.setOnClickListener(this);
        rlMoreVideo.setOnClickListener(this);
        rlMoreTXT.setOnClickListener(this);
        rlMoreHtml.setOnClickListener(this);
        rlMorePSD.setOnClickListener(this);
        rlMoreCompress.setOnClickListener(this);
        rlMoreAI.setOnClickListener(this);
        rlMoreSVG.setOnClickListener(this);
        rlMoreGIF.setOnClickListener(this);
        rlMoreUNKNOWN.setOnClickListener(this);

        etKeyword = findViewById(R.id.et_keyword);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds AttachmentItem objects built by createItem, so the row
                // position maps straight to the attachment that was tapped.
                AttachmentItem item = (AttachmentItem) adapter.getItem(position);
                String path = item.path;
                // Images are previewed in-app with a shared-element transition on the row icon;
                // every other type is copied out and handed to an external viewer.
                if (FileNames.isImage(path)) {
                    View imgView = view.findViewById(R.id.iv_icon);

                    Intent intent = new Intent(
                            AttachmentManageActivity.this, PhotoSinglePreviewActivity.class);
                    // The row's icon view is named "zoneView" for the transition, so the preview
                    // screen must use the same name for the animation to connect.
                    TransitionOptions transitionOptions = TransitionOptions.makeSceneTransition(
                            AttachmentManageActivity.this,
                            TransitionHelper.transitionName(imgView, "zoneView"));

                    intent.putExtra("PREVIEW_MEDIA_PATH", path);
                    startActivity(intent, transitionOptions.toBundle());

                } else {
                    try {
                        File file = new File(path);
                        String type = item.type;
                        // Each message gets its own copy folder, e.g. for folder INBOX and uid 42
                        // it is <external storage>/<package name>/attachments/<account>/INBOX/42/,
                        // so same-named files from different messages do not overwrite each other.
                        String outputDir =
                                Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() + "/" + "attachments"
                                        + "/" + SharePreferenceUtil.getUserAccount(AttachmentManageActivity.this) + "/"
                                        + item.folder_name + "/" + item.msg_uid + "/";
                        FileUtils.copyAndOpenFile(AttachmentManageActivity.this, file, type, outputDir);
                    } catch (Exception e) {
                        // Any exception from building the path, copying or opening is caught here
                        // and shown to the user as a two-second tip over the list.
                        TipUtil.show(AttachmentManageActivity.this, listView, "不支持的文件格式", 2000);
                    }
                }
            }
        });
    }

    /**
     * Creates an empty adapter, starts the first load, and only then installs the text watcher, so
     * the initial load is not triggered twice by listener setup.
     */
    @Override
    public void onDeferredInit() {
        super.onDeferredInit();
        adapter = new AttachmentAdapter(this, new ArrayList<AttachmentItem>());
        listView.setAdapter(adapter);
        loadData();
        etKeyword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (editable == null) {
                    reloadData(AttachmentManageActivity.this);
                } else {
                    String keyword = editable.toString().trim();
                    StringBuilder temp = new StringBuilder().append("keyword ===").append(keyword);
                    reloadData(AttachmentManageActivity.this);
                }
            }
        });
    }

    /**
     * The keyword is read and trimmed here on the UI thread and captured in the task, whereas the
     * file type is read later inside the task when it runs.
     */
    private void loadData() {
        String text = "";
        if (etKeyword != null) {
            text = etKeyword.getText().toString().trim();
        }

        BaseActivity.resetExecutor().execute(new LoadAttachmentsTask(this, text));
    }

    /**
     * Builds one AttachmentItem per attachment that passes both filters, keeping message order and
     * then file order within each message; null or empty input gives an empty list.
     */
    private List<AttachmentItem> collectAttachmentItem(List<LocalMsg> messages, String keyword,
                                                       String fileType) {
        List<AttachmentItem> result = new ArrayList<>();
        if (messages != null && messages.size() != 0) {
            String lowerKeyword;
            boolean hasKeyword = !TextUtils.isEmpty(keyword);

            // Lowercasing once outside the loops keeps the comparison case-insensitive, e.g.
            // keyword "Rep" becomes "rep" and matches "Q3_Report.pdf".
            if (hasKeyword) {
                lowerKeyword = keyword.toLowerCase();
            } else {
                lowerKeyword = null;
            }

            boolean hasType = !TextUtils.isEmpty(fileType);

            for (int i = 0; i < messages.size(); i++) {
                LocalMsg msg = messages.get(i);
                List<LocalFile> localFiles = msg.getLocalFileList();
                // Messages with a null or empty attachment list contribute nothing and are
                // skipped.
                if (localFiles == null || localFiles.size() <= 0) {
                    continue;
                }

                for (int j = 0; j < localFiles.size(); j++) {
                    LocalFile file = localFiles.get(j);

                    // The keyword is matched against the file name, while the type below is
                    // matched against the file path; a file with a null name is dropped whenever a
                    // keyword is set.
                    if (hasKeyword) {
                        String path = file.getName();
                        if (path == null || !path.toLowerCase().contains(lowerKeyword)) {
                            continue;
                        }
                    }

                    if (hasType && !FileUtils.FileTypeMatcher.matchesType(file.getPath(), fileType)) {
                        continue;
                    }

                    result.add(createItem(msg, file));
                }
            }
        }

        return result;
    }

    /**
     * Copies message fields (sender, date, uid, uuid, folder, sender address) and file fields
     * (name, size, type, path) into a flat row model; the folder name and uid later build the copy
     * folder when the row is opened.
     */
    private AttachmentItem createItem(LocalMsg msg, LocalFile file) {
        AttachmentItem item = new AttachmentItem();

        item.msg_sender = msg.getSenderNickname();
        item.msg_time = msg.getDate();
        item.msg_uid = msg.getUID();
        item.msg_uuid = msg.getUuid();

        item.name = file.getName();
        item.size = file.getSize();
        item.type = file.getType();
        item.path = file.getPath();

        item.folder_name = msg.getFolderName();
        item.msg_sender_address = msg.getSenderAddress();
        return item;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_back: {
                AttachmentManageActivity.this.onBackPressed();
            }
            break;
            case R.id.rl_doc_type: {
                setFileType("doc");
            }
            break;
            case R.id.rl_img_type: {
                setFileType("img");
            }
            break;
            case R.id.rl_compress_type: {
                setFileType("compress");
            }
            break;
            case R.id.rl_video_type: {
                setFileType("video");
            }
            break;
            case R.id.tv_show_all: {
                //show more file type
                llAllTypeContainer.setVisibility(View.VISIBLE);
                llCommonTypeContainer.setVisibility(View.GONE);
            }
            break;
            case R.id.iv_close_all: {
                llAllTypeContainer.setVisibility(View.GONE);
                llCommonTypeContainer.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.rl_more_doc_type: {
                setFileType("doc");
            }
            break;
            case R.id.rl_more_img_type: {
                setFileType("img");
            }
            break;
            case R.id.rl_more_ppt_type: {
                setFileType("ppt");
            }
            break;
            case R.id.rl_more_excel_type: {
                setFileType("excel");
            }
            break;
            case R.id.rl_more_pdf_type: {
                setFileType("pdf");
            }
            break;
            case R.id.rl_more_audio_type: {
                setFileType("audio");
            }
            break;
            case R.id.rl_more_video_type: {
                setFileType("video");
            }
            break;
            case R.id.rl_more_txt_type: {
                setFileType("txt");
            }
            break;
            case R.id.rl_more_html_type: {
                setFileType("html");
            }
            break;
            case R.id.rl_more_psd_type: {
                setFileType("psd");
            }
            break;
            case R.id.rl_more_compress_type: {
                setFileType("compress");
            }
            break;
            case R.id.rl_more_ai_type: {
                setFileType("ai");
            }
            break;
            case R.id.rl_more_svg_type: {
                setFileType("svg");
            }
            break;
            case R.id.rl_more_gif_type: {
                setFileType("gif");
            }
            break;
            case R.id.rl_more_unknown_type: {
                setFileType("unknown");
            }
            break;
        }
    }

    /**
     * Toggles the filter: from "" tapping doc sets "doc", tapping doc again clears it to "", and
     * tapping img while doc is selected switches to "img". Each change repaints the tiles and
     * reloads. If both the current and the new value are empty, nothing happens and no reload
     * runs.
     */
    private void setFileType(String type) {
        if (TextUtils.isEmpty(AttachmentManageActivity.type) && !TextUtils.isEmpty(type)) {
            AttachmentManageActivity.type = type;
            refreshTypeUI();
            loadData();
        } else if (!TextUtils.isEmpty(AttachmentManageActivity.type) && !TextUtils.isEmpty(type)) {
            if (!AttachmentManageActivity.type.equals(type)) {
                AttachmentManageActivity.type = type;
            } else {
                AttachmentManageActivity.type = "";
            }
            refreshTypeUI();
            loadData();
        } else if (!TextUtils.isEmpty(AttachmentManageActivity.type) && TextUtils.isEmpty(type)) {
            AttachmentManageActivity.type = "";
            refreshTypeUI();
            loadData();
        }
    }

    /**
     * Repaints every tile from the static type, so a category that appears in both panels, such as
     * doc or video, is highlighted in both at once.
     */
    private void refreshTypeUI() {
        Resources.Theme theme = getTheme();
        // Uses the theme-aware getDrawable overload, which takes a Resources.Theme and needs API
        // level 21 or higher.
        Drawable selectedBg = getResources().getDrawable(R.drawable.icon_type_selected_bg, theme);
        Drawable unSelectedBg = getResources().getDrawable(R.drawable.icon_type_unselected_bg,
                theme);

        rlDocType.setBackground("doc".equals(type) ? selectedBg : unSelectedBg);
        rlImgType.setBackground("img".equals(type) ? selectedBg : unSelectedBg);
        rlCompressType.setBackground("compress".equals(type) ? selectedBg : unSelectedBg);
        rlVideoType.setBackground("video".equals(type) ? selectedBg : unSelectedBg);

        rlMoreDoc.setBackground("doc".equals(type) ? selectedBg : unSelectedBg);
        rlMoreImg.setBackground("img".equals(type) ? selectedBg : unSelectedBg);
        rlMorePPT.setBackground("ppt".equals(type) ? selectedBg : unSelectedBg);
        rlMoreExcel.setBackground("excel".equals(type) ? selectedBg : unSelectedBg);
        rlMorePDF.setBackground("pdf".equals(type) ? selectedBg : unSelectedBg);
        rlMoreAudio.setBackground("audio".equals(type) ? selectedBg : unSelectedBg);
        rlMoreVideo.setBackground("video".equals(type) ? selectedBg : unSelectedBg);
        rlMoreTXT.setBackground("txt".equals(type) ? selectedBg : unSelectedBg);
        rlMoreHtml.setBackground("html".equals(type) ? selectedBg : unSelectedBg);
        rlMorePSD.setBackground("psd".equals(type) ? selectedBg : unSelectedBg);
        rlMoreCompress.setBackground("compress".equals(type) ? selectedBg : unSelectedBg);
        rlMoreAI.setBackground("ai".equals(type) ? selectedBg : unSelectedBg);
        rlMoreSVG.setBackground("svg".equals(type) ? selectedBg : unSelectedBg);
        rlMoreGIF.setBackground("gif".equals(type) ? selectedBg : unSelectedBg);
        rlMoreUNKNOWN.setBackground("unknown".equals(type) ? selectedBg : unSelectedBg);
    }

    /**
     * Clears the shared static category before super.onCreate so a newly created screen starts
     * unfiltered, even if an earlier instance left a selection behind.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        type = "";
        super.onCreate(savedInstanceState);
    }

    /**
     * Static nested task that holds the activity explicitly and reaches its private members
     * through the static helpers at the end of the class.
     */
    private static final class LoadAttachmentsTask implements Runnable {

        private final AttachmentManageActivity activity;
        private final String keyword;

        private LoadAttachmentsTask(AttachmentManageActivity activity, String keyword) {
            this.activity = activity;
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // Runs on the executor thread, so the message query and filtering stay off the UI
            // thread.
            List<LocalMsg> messages = MailHelper.getMessagesWithAttachments();
            // getFileType is read at run time, so a category changed after the task was queued but
            // before it ran is the one applied.
            List results = collectItems(activity, messages, keyword, getFileType());
            // Adapter updates must happen on the UI thread, so the results are posted back through
            // runOnUiThread.
            activity.runOnUiThread(new UpdateAdapterTask(this, results));
        }

        /**
         * Delivers one load's results to the adapter together with the keyword that produced them.
         */
        private static final class UpdateAdapterTask implements Runnable {

            private final LoadAttachmentsTask loader;

            private final List items;

            private UpdateAdapterTask(LoadAttachmentsTask loader, List results) {
                this.loader = loader;
                this.items = results;
            }

            @Override
            public void run() {
                // The keyword passed here is the one captured when the load was queued, not the
                // current text of the search box.
                loader.activity.adapter.updateData(items, loader.keyword);
            }
        }
    }

    /**
     * Static accessor for the private list view.
     */
    public static ListView getListView(AttachmentManageActivity activity) {
        return activity.listView;
    }

    /**
     * Static wrapper that lets the nested task call the private collectAttachmentItem.
     */
    public static List collectItems(AttachmentManageActivity activity, List messages, String keyword, String fileType) {
        return activity.collectAttachmentItem(messages, keyword, fileType);
    }

    /**
     * Static wrapper around the private loadData, used by the text watcher to reload.
     */
    public static void reloadData(AttachmentManageActivity activity) {
        activity.loadData();
    }

    /**
     * Returns the shared category; "" means no type filter.
     */
    public static String getFileType() {
        return type;
    }
}
