/*
 * Shows one stored sent message in read-only form. It loads a LocalMsg through LitePal using the
 * uuid passed in the launching intent. It then fills the subject, date, sender, To and Cc rows,
 * renders the HTML body in a WebView, and lists attachments in a horizontal RecyclerView. initView
 * binds the views and sets up the WebView, and onDeferredInit fills them, so it must run after
 * initView. One shared click listener handles the recipient expand/collapse toggle, the attachment
 * panel toggle and back. The public attachments list is shared with the inner adapter, which reads
 * it on every bind and count.
 */
package com.sd.quantum.email.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.contact.ContactUtil;
import com.sd.quantum.email.kit.PartUtil;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalContact;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalMsg;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.widget.AVLoadingIndicatorView;
import com.sd.quantum.email.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

import unnamed.ThemeColorUtil;
import unnamed.FileSizeFormatter;
import unnamed.DateFormatUtil;
import unnamed.UuidUtil;
import unnamed.AddressUtil;
import unnamed.DensityUtil;
import unnamed.ImagePathExtractor;
import unnamed.TipUtil;

public class ReadOnlyActivity extends BaseActivity {
    private RecyclerView attachmentListView;
    private TextView tvSubject, tvSendDate, tvSenderHead,
            senderInfo, tvSendTo, closeOpen;
    private ImageView back;

    private TextView attachmentCount;
    private WebView webView;
    private LinearLayout toContainer, ccContainer,
            llSendToDetail, attachmentWrapper,ccWrapper;
    /**
     * Replaced by the message's eagerly loaded recipient list in onDeferredInit; the empty list is
     * only a starting value.
     */
    private List<LocalTo> toList = new ArrayList<>();
    private List<LocalCc> ccList = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private TextView tvHeadTitle;
    private LocalMsg localMsg;
    /**
     * Starts false, so the first tap on the attachment wrapper opens the list.
     */
    private boolean showAttachmentList = false;
    /**
     * Read directly by AttachmentAdapter; setAttachmentList swaps in whatever getLocalFileList
     * returns, so the adapter follows the latest assignment.
     */
    public List<LocalFile> attachments = new LinkedList<>();
    private String folderName = "QuantumLocalSent";
    /**
     * Key for the LitePal lookup in onDeferredInit, taken from the "local_uuid" intent extra.
     */
    private String uuid;

    /**
     * Builds one recipient row. A saved contact whose address matches overrides the passed
     * nickname, and an empty result falls back to a name taken from the address. The chosen name
     * plus a comma is appended to sendToText, so To and Cc calls accumulate, e.g. names A then B
     * give "A,B,".
     */
    private View fillHeadContactItem(String nickname, final String address) {
        View contactInfoItem = LayoutInflater.from(ReadOnlyActivity.this).inflate(R.layout.contact_info_item, null);
        TextView contactName = contactInfoItem.findViewById(R.id.contact_name);
        TextView contactAddress = contactInfoItem.findViewById(R.id.contact_address);
        final LocalContact contact = ContactUtil.queryAddressContains(address);
        if (contact != null) {
            nickname = contact.getNickname();
        }
        if (TextUtils.isEmpty(nickname)) nickname = AddressUtil.getNameFromAddress(address);
        contactInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReadOnlyActivity.this, ContactDetailActivity.class);
                intent.putExtra("ADDRESS_KEY", address);
                // A matching contact without a uuid gets a new one saved before launch, so the
                // detail screen always receives a stored key for it.
                if (contact != null) {
                    String contactUuid = contact.getUuid();
                    if (TextUtils.isEmpty(contactUuid)) {
                        contactUuid = UuidUtil.newUuid();
                        contact.setUuid(contactUuid).save();
                    }
                    intent.putExtra("CONTACT_UUID_KEY", contactUuid);
                }
                startActivity(intent);
            }
        });
        contactName.setText(nickname);
        contactAddress.setText(address);
        sendToText += nickname + ",";
        return contactInfoItem;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        setContentView(R.layout.activity_read_only);
        uuid = getIntent().getStringExtra("local_uuid");
        tvSubject = findViewById(R.id.tv_subject_text);
        appBarLayout = findViewById(R.id.appbar);
        tvHeadTitle = findViewById(R.id.et_subject_text_head);
        tvSendDate = findViewById(R.id.tv_sent_date_text);
        attachmentListView = findViewById(R.id.tv_attachment_list);
        toContainer = findViewById(R.id.ll_send_to_list);
        ccContainer = findViewById(R.id.ll_cc_list);
        senderInfo = findViewById(R.id.tv_sender_info);
        back = findViewById(R.id.back_btn);
        tvSenderHead = findViewById(R.id.tv_send_to_head);
        tvSendTo = findViewById(R.id.tv_send_to);
        closeOpen = findViewById(R.id.tv_open_or_close);
        llSendToDetail = findViewById(R.id.ll_send_to_detail);
        attachmentWrapper = findViewById(R.id.ll_attachment_wrapper);
        attachmentCount = findViewById(R.id.tv_attachment_count);
        ccWrapper = findViewById(R.id.ll_cc_wrapper);

        attachmentListView.setAdapter(attachmentAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 0 is LinearLayoutManager.HORIZONTAL, so attachments scroll sideways.
        layoutManager.setOrientation(0);
        attachmentListView.setLayoutManager(layoutManager);
        // The adapter reads the activity's attachments list; notifyDataSetChanged in
        // setAttachmentList refreshes it after data loads.
        attachmentAdapter = new AttachmentAdapter(this);
        attachmentListView.setAdapter(attachmentAdapter);

        webView = findViewById(R.id.wb_message_info);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        // The message HTML is shown with JavaScript off; wide viewport plus overview mode fit the
        // page to the screen width.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Starts at 25 percent scale; pinch zoom stays available through the built-in controls
        // while the on-screen buttons are hidden.
        webView.setInitialScale(25);
        // One listener serves all three views and tells them apart by view id.
        attachmentWrapper.setOnClickListener(attachmentClickListener);
        back.setOnClickListener(attachmentClickListener);
        closeOpen.setOnClickListener(attachmentClickListener);

        themeColor = ThemeColorUtil.getThemeColor(this);


        initScrollListener();
    }

    @Override
    public void onDeferredInit() {
        uuid = getIntent().getStringExtra("local_uuid");

        // The true argument asks LitePal for eager loading, so getToList, getCcList and
        // getLocalFileList below return the associated rows.
        if (localMsg == null) {
            localMsg = org.litepal.LitePal.where("uuid=?", uuid).findFirst(LocalMsg.class, true);
        }
        // With no stored message for the uuid, a message is shown and the screen closes before any
        // view is filled.
        if (localMsg == null) {
            showMessage("数据异常", false);
            onBackPressed();
            finish();
            return;
        }

        long date = localMsg.getSendDateMillis();
        String dateStatus = "";
        // A zero or negative send time is treated as missing and shown as "UNKNOWN".
        if (date > 0) {
            dateStatus = DateFormatUtil.format(date);
        } else {
            dateStatus = "UNKNOWN";
        }
        setAttachmentCount(localMsg.getAttachmentCount());
        String subject = "";
        // The subject is decoded before the check, so an encoded subject that decodes to nothing
        // also gets the placeholder.
        if (TextUtils.isEmpty(PartUtil.decodeText(localMsg.getSubject()))) {
            subject = "（无主题）";
        } else {
            subject = PartUtil.decodeText(localMsg.getSubject());
        }
        tvSubject.setText(subject);
        tvHeadTitle.setText(subject);
        tvSendDate.setText(dateStatus);
        String senderNickname = AddressUtil.getShortName(localMsg.getSenderNickname());
        tvSenderHead.setText(senderNickname);
        String htmlTemplate = localMsg.getText();

        // Local image paths get a file:// prefix so the WebView can load them
        ArrayList<String> imageUrls = ImagePathExtractor.extractImagePaths(htmlTemplate);
        if (imageUrls.size() > 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                String url = imageUrls.get(i);
                if (!url.contains("http") && !url.contains("data:image/gif;base64")) {
                    htmlTemplate = htmlTemplate.replace(url, "file://" + url);
                }
            }
        }
        if (webView != null) {
            webView.loadDataWithBaseURL(null, adaptScreen(htmlTemplate), "text/html", "utf-8", null);
        }

        setAttachmentList();

        toList = localMsg.getToList();

        ccList = localMsg.getCcList();

        // Rows are cleared first, so filling the screen again does not duplicate recipients.
        toContainer.removeAllViews();
        if (toList != null && toList.size() > 0) {

            for (int i = 0; i < toList.size(); i++) {
                LocalTo localTo = toList.get(i);
                View contactInfoItem = fillHeadContactItem(localTo.getNickname(), localTo.getAddress());
                toContainer.addView(contactInfoItem);
            }
        }

        ccContainer.removeAllViews();
        // The Cc section is hidden entirely when the message has no Cc entries.
        if (ccList != null && ccList.size() > 0) {
            ccWrapper.setVisibility(View.VISIBLE);
            for (int i = 0; i < ccList.size(); i++) {
                LocalCc localCc = ccList.get(i);
                View contactInfoItem = fillHeadContactItem(localCc.getNickname(), localCc.getAddress());
                ccContainer.addView(contactInfoItem);
            }
        } else {
            ccWrapper.setVisibility(View.GONE);
        }

        // Takes the first three characters of the label, leaving out the trailing colon.
        String text = "发送给:".substring(0, 3);

        tvSendTo.setText(text);
        senderInfo.setText(localMsg.getSenderAddress());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super and the field is nulled, so later null checks skip
        // it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Toggled by the open/close label; true means the recipient detail block is visible.
     */
    private boolean sendToDetailOpen = false;

    private void delete(boolean directDelete) {

    }

    /**
     * Collects recipient names through fillHeadContactItem, each followed by a comma.
     */
    private String sendToText = "";
    public View.OnClickListener attachmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Flips the detail block and swaps the label between its collapse and expand
                // texts.
                case R.id.tv_open_or_close:
                    sendToDetailOpen = !sendToDetailOpen;
                    if (sendToDetailOpen) {
                        closeOpen.setText("收起");
                        llSendToDetail.setVisibility(View.VISIBLE);
                    } else {
                        closeOpen.setText("展开");
                        llSendToDetail.setVisibility(View.GONE);
                    }
                    break;

                case R.id.ll_attachment_wrapper:
                    showHideAttachment();
                    break;
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.tv_delete:
                    delete(false);
                    break;
                case R.id.delete_button:
                    delete(false);
                    break;
                case R.id.bottom_delete_button:
                    delete(true);
                    break;
            }
        }
    };

    /**
     * Wraps the body fragment in a full page with a device-width viewport at initial scale 2 and a
     * 14px body that breaks long words, so unstyled mail text wraps instead of running wide.
     */
    private static String adaptScreen(String htmlTemplate) {
        StringBuilder sb = new StringBuilder();
        String totalHtml = "<html>\n" + "<head>\n" + "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=2\">\n" + "</head>\n" + "<body style= \"height:auto;min-height:100px;word-wrap:break-word;font-size:14px\">\n" + "<div>" + htmlTemplate + "</div></body>\n" + "</html>";
        sb.append(totalHtml);
        return sb.toString();
    }

    /**
     * Sets the count label from the real list size, e.g. three files give "3个". This overwrites
     * the stored count text that setAttachmentCount wrote earlier in onDeferredInit; a null list
     * shows 0.
     */
    private void setAttachmentList() {
        List<LocalFile> localFiles = localMsg.getLocalFileList();
        attachments = localFiles;
        int size = attachments == null ? 0 : attachments.size();
        attachmentCount.setText(size + "个");
        attachmentAdapter.notifyDataSetChanged();
    }

    /**
     * Each call flips the panel. Opening with an empty or null list shows a "no attachments"
     * message and keeps the list hidden, yet the divider background is still applied.
     */
    private void showHideAttachment() {

        showAttachmentList = !showAttachmentList;
        if (showAttachmentList) {
            if (attachments != null && attachments.size() > 0) {
                attachmentListView.setVisibility(View.VISIBLE);
            } else {
                showMessage("无附件", false);
                attachmentListView.setVisibility(View.GONE);
            }
            attachmentWrapper.setBackground(getResources().getDrawable(R.drawable.attachment_divider_bg, getTheme()));
        } else {
            attachmentListView.setVisibility(View.GONE);
            attachmentWrapper.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Empty or "0" hides the attachment section; any other value shows it, e.g. "2" gives a
     * visible section labelled "2个".
     */
    private void setAttachmentCount(String attachmentCountValue) {
        if (attachmentWrapper != null) {
            if (!TextUtils.isEmpty(attachmentCountValue) && !"0".equals(attachmentCountValue)) {
                attachmentWrapper.setVisibility(View.VISIBLE);
            } else {
                attachmentWrapper.setVisibility(View.GONE);
            }
        }

        if (attachmentCount != null) {
            attachmentCount.setText(attachmentCountValue + "个");
        }
    }

    /**
     * A null contentType is replaced by the type guessed from the extension. Any exception while
     * starting the viewer, such as no app handling the type, shows a two-second unsupported-type
     * tip.
     */
    private void openFile(File file, String contentType) {
        try {
            Intent intent = new Intent().setAction(Intent.ACTION_VIEW);
            if (contentType == null) {
                contentType = getMimeType(file);
            }
            intent.setDataAndType(Uri.fromFile(file), contentType);
            startActivity(intent);
        } catch (Exception e) {
            TipUtil.show(ReadOnlyActivity.this, attachmentListView, "不支持的文件类型", 2000);
        }

    }

    public static String getMimeType(File file) {
        String name = file.getName();
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex < 0) {
            return "*/*";
        }
        dotIndex++;
        String extension = name.substring(dotIndex, name.length()).toLowerCase(Locale.CHINA);
        if (extension.equals("")) {
            return "*/*";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    // Returns -1 for image files, which are shown as thumbnails instead of an icon
    private int getDrawableBySuffix(String suffix) {
        // Matching ignores case, and any suffix not listed falls through to the generic grey icon.
        if ("jpg".equalsIgnoreCase(suffix)
                || "gif".equalsIgnoreCase(suffix)
                || "png".equalsIgnoreCase(suffix)
                || "jpeg".equalsIgnoreCase(suffix)
                || "bmp".equalsIgnoreCase(suffix)) {
            return -1;
        } else if ("ppt".equalsIgnoreCase(suffix)) {
            return R.mipmap.ppt_file;
        } else if ("doc".equalsIgnoreCase(suffix)
                || "docx".equalsIgnoreCase(suffix)) {
            return R.mipmap.doc_file;
        } else if ("xls".equalsIgnoreCase(suffix)
                || "xlsx".equalsIgnoreCase(suffix)) {
            return R.mipmap.excel_file;
        } else if ("pdf".equalsIgnoreCase(suffix)) {
            return R.mipmap.pdf_file;
        } else if ("txt".equalsIgnoreCase(suffix)) {
            return R.mipmap.txt_file;
        } else {
            return R.mipmap.generic_file_grey_dp;
        }
    }

    private AttachmentAdapter attachmentAdapter;

    /**
     * Returns 0 for a path that does not exist or names a directory, so the size label then shows
     * the formatted zero size.
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        if (file.exists() && file.isFile()) {
            size = file.length();
        }

        return size;
    }

    /**
     * Binds rows from the enclosing activity's attachments list rather than a list of its own.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter {
        public LayoutInflater attachInflater;

        public AttachmentAdapter(Context context) {
            attachInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AttachmentViewHolder(attachInflater.inflate(R.layout.attachment_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos) {
            AttachmentViewHolder attachHolder = (AttachmentViewHolder) holder;
            final LocalFile attachment = attachments.get(pos);
            final String fileName = attachment.getName();
            String suffix = AddressUtil.getFileSuffix(fileName);
            attachHolder.fileNameView.setText(fileName);
            attachment.getLoadState();

            int icon = getDrawableBySuffix(suffix);
            attachHolder.loadingView.setVisibility(View.GONE);
            attachHolder.statusView.setVisibility(View.VISIBLE);
            attachHolder.statusView.setText("加载完成");
            if (icon == -1) {
                try {
                    Glide.with(ReadOnlyActivity.this).load(attachment.getPath()).error(R.mipmap.generic_file_grey_dp).into(attachHolder.iconView);
                    Glide.with(ReadOnlyActivity.this).load(attachment.getPath()).into(attachHolder.thumbnailView);
                    attachHolder.thumbnailView.setVisibility(View.VISIBLE);
                    attachHolder.iconView.setVisibility(View.GONE);
                } catch (Exception e) {
                    attachHolder.thumbnailView.setVisibility(View.GONE);
                    attachHolder.iconView.setVisibility(View.VISIBLE);

                    Glide.with(ReadOnlyActivity.this).load(icon).into(attachHolder.iconView);
                    e.getMessage();
                }
            } else {
                Glide.with(ReadOnlyActivity.this).load(icon).into(attachHolder.iconView);
                attachHolder.thumbnailView.setVisibility(View.GONE);
                attachHolder.iconView.setVisibility(View.VISIBLE);
            }

            // The size is read from disk on each bind, not from the stored record.
            attachHolder.fileSizeView.setText(FileSizeFormatter.formatSize(getFileSize(attachment.getPath())));
            attachHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens with the stored type, or lets openFile guess one from the file name
                    // when that type is null.
                    openFile(new File(attachment.getPath()), attachment.getType());
                }
            });
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }

        /**
         * Caches the row's child views once per inflated row so binding does not search the layout
         * again.
         */
        public class AttachmentViewHolder extends RecyclerView.ViewHolder {
            public TextView fileNameView;
            public TextView fileSizeView;
            public TextView statusView;
            public ImageView iconView;
            public View itemView;
            public AVLoadingIndicatorView loadingView;
            public RoundImageView thumbnailView;

            public AttachmentViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                fileNameView = itemView.findViewById(R.id.tv_file_name);
                fileSizeView = itemView.findViewById(R.id.file_size);
                statusView = itemView.findViewById(R.id.status);
                loadingView = itemView.findViewById(R.id.loading_view);
                iconView = itemView.findViewById(R.id.icon);
                thumbnailView = itemView.findViewById(R.id.iv_thumbnail);
            }
        }
    }

    /**
     * progress runs from 1 when the bar is fully expanded (offset 0) to 0 when fully collapsed.
     * For example, a scroll range of 200 at offset -100 gives progress 0.5: the head title alpha
     * becomes 0.5 and the subject scaleY becomes 0.5 + 0.4 × 0.5 = 0.7, bottoming out at 0.4. The
     * subject text colour is blended between black and white only when the theme colour is not
     * white.
     */
    private void initScrollListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                float totalHeight = appBarLayout.getTotalScrollRange();
                float progress = (totalHeight - Math.abs(offset)) / totalHeight;
                float collapseProgress = 1.0f - progress;
                tvHeadTitle.setAlpha(collapseProgress);
                tvSubject.setScaleY(progress + 0.4f * collapseProgress);
                if (themeColor != Color.WHITE) {
                    tvSubject.setTextColor(DensityUtil.blendColor(Color.BLACK, Color.WHITE, collapseProgress));
                }
            }
        });
    }
}
