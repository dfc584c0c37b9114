package com.sd.quantum.email.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sd.quantum.email.BaseActivity;
import com.sd.quantum.email.R;
import com.sd.quantum.email.adapter.AiEmailContentAdapter;
import com.sd.quantum.email.adapter.AiReplyEmailContentAdapter;
import com.sd.quantum.email.bean.AIChatListBean;
import com.sd.quantum.email.kit.AttachmentDecryptLoader;
import com.sd.quantum.email.table.LocalBc;
import com.sd.quantum.email.table.LocalCc;
import com.sd.quantum.email.table.LocalCloudFile;
import com.sd.quantum.email.table.LocalFile;
import com.sd.quantum.email.table.LocalTo;
import com.sd.quantum.email.widget.AVLoadingIndicatorView;
import com.sd.quantum.email.widget.BaseDialog;
import com.sd.quantum.email.widget.QuickReplyView;
import com.sd.quantum.email.widget.RoundImageView;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import unnamed.AddressUtil;
import unnamed.CacheStrategy;
import unnamed.FileSizeFormatter;

public class WatchActivity extends BaseActivity {
    private static String TAG = "WatchActivity";
    //文本控件
    private TextView tvSubject, tvHeadTitle, tvLocalDraftInfo;
    private TextView closeOpen;
    //附件视图
    private RecyclerView attachmentListView, rv_ai_content;
    private RecyclerView rv_ai_content_reply;
    private TextView tv_command_sure;
    private NestedScrollView scrollView;
    private AppBarLayout appBarLayout;
    //快捷回复
    private QuickReplyView quickButtonView;
    //详情
    private WebView webView;
    public View contentView;
    private AttachmentAdapter attachmentAdapter;

    //dialog
    private BottomSheetDialog aiAssistantDialog;
    private AiReplyEmailContentAdapter aiReplyAdapter;
    private AiEmailContentAdapter aiWriteAdapter;
    private BottomSheetDialog aiReplyEmailDialog;
    private BottomSheetDialog aiWriteDialog;
    //状态变量
    private long uid;
    private String account = "";
    private String path;
    private String selectSub;
    private String commandText;
    private String richPath;
    private List<LocalTo> toList = new ArrayList<>();
    private List<LocalCc> ccList = new ArrayList<>();
    private List<LocalBc> bcList = new ArrayList<>();
    public List<LocalFile> attachmentFiles = new LinkedList<>();
    public ImageView encryptIcon;
    public List<LocalFile> attachmentFiles2 = new LinkedList<>();
    public List<LocalCloudFile> cloudFiles = new ArrayList<>();

    private boolean sendToDetailOpen = false;
    private int themeColor = Color.WHITE;
    public float alphaScale;
    private int scrollViewPosition = 0;
    private int appBarOffset = 0;

    public boolean detailExpanded;
    public BaseDialog loadingDialog;
    private BottomSheetDialog moreDialog;
    public androidx.appcompat.app.b alertDialog2;
    private long hrefClickMillis;
    public View.OnClickListener clickListener;
    public boolean canLoad = true;
    private View vImagePre;
    private String groupKeyId;
    private String signText;
    private String commandSessionHandle;
    private int numR = 0;
    private Uri hrefUri = null;
    private List<String> unLoadList;
    private boolean commandMailSuccess = false;
    private byte[] decryptFileKey;
    private long mail_load_err = 0;
    private List<AIChatListBean> chatList = new ArrayList<>();
    private List<AIChatListBean> replyChatList = new ArrayList<>();
    private String text = "";

    // 自定义邮件详情js回调
    public class MyWebViewClient extends WebViewClient {

        public final void injectCloudFileScript(WebView webview) {
            webview.loadUrl("javascript:(function(){" +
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
                    "}})()");
        }

        public final void injectHrefScript(WebView webview) {
            webview.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"a\"); " +
                    "for(var i=0;i<objs.length;i++) { " +
                    "objs[i].onclick=function(e) " +
                    " { " +
                    " " + "  window.imagelistener.hrefClick(this.innerHTML); " +
                    " } " +
                    "}" +
                    "})()");
        }

        public final void injectImageScript(WebView webview) {
            webview.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++) { " +
                    "objs[i].onclick=function(e) " +
                    " { " +
                    "window.imagelistener.openImage(this.src,this.width,this.height,this.offsetLeft,this.offsetTop,e.screenX,e.screenY);" +
                    " } " +
                    "}" +
                    "})();");
        }

        public final void injectMailScript(WebView webview) {
            webview.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"span\"); " +
                    "for(var i=0;i<objs.length;i++) " +
                    "{if (objs[i].className == \"content-mail\")" +
                    "{ " +
                    "objs[i].onclick=function(e) " +
                    " { " +
                    " " + "  window.imagelistener.mailClick(this.innerHTML); " +
                    " } " +
                    "}" +
                    "}})()");
        }

        //开始加载网页
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebSettings webSettings = view.getSettings();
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

            hrefUri = webResourceRequest.getUrl();

            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectImageScript(view);
            injectHrefScript(view);
            injectMailScript(view);
            injectCloudFileScript(view);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            try {
                alphaScale = alphaScale * 1.0f * newScale / oldScale;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class JavascriptBridge {
        public JavascriptBridge(Context context) {
        }

        @JavascriptInterface
        public void hrefClick(String href) {

            hrefClickMillis = new Date().getTime();
            new StringBuilder().append("time===").append(getHrefClickMillis(WatchActivity.this));
            if (getMailLinkDialog(WatchActivity.this) != null) {
                if (getMailLinkDialog(WatchActivity.this).isShowing()) {
                    return;
                }
            }

            if (href != null) {
                if (AddressUtil.isUrl(href) || (getHrefUri(WatchActivity.this) != null && AddressUtil.isUrl(getHrefUri(WatchActivity.this).toString()))) {
                    goWithoutView(href);
                }
            }
        }

        //点击消息详情图片后触发的方法
        @JavascriptInterface
        public void openImage(String url, int imgWidth, int imgHeight, int offsetLeft, int offsetTop, int screenX, int screenY) {
            new Handler().postDelayed(new SendStatusRunnable(this, url, imgWidth, imgHeight, offsetLeft, offsetTop, screenY, screenX), 70);
        }

        @JavascriptInterface
        public void cloudFileClick(int index) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCloudFileDownloadDialog(index);
                }
            });
        }

        @JavascriptInterface
        public void mailClick(String address) {
            showMailClick(address);
        }
    }

    public class AttachmentDecryptTask implements Runnable {
        public List<LocalFile> files;
        public LocalFile currentFile;

        public AttachmentDecryptTask(List<LocalFile> files) {
            this.files = files;
        }

        @Override
        public void run() {
            // 线程名即附件下标
            String name = Thread.currentThread().getName();
            int index = Integer.parseInt(name);
            new StringBuilder().append(name).append("线程开始---------");
            if (index < files.size()) {
                currentFile = files.get(index);
            }

            if (currentFile != null) {
                AttachmentDecryptLoader.handleAttachment(attachmentFiles2, WatchActivity.getGroupKeyId(WatchActivity.this), commandSessionHandle, currentFile, new FileLoadCallback(this, index));
            }
            new StringBuilder().append(name).append("线程结束---------");
        }
    }

    public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LayoutInflater inflater;

        public AttachmentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            if (attachmentFiles == null) {
                return 0;
            }
            return attachmentFiles.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     @SuppressLint("RecyclerView") int position) {
            final AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) holder;

            if (position < attachmentFiles.size()) {
                final LocalFile localFile = attachmentFiles.get(position);
                final String fileName = localFile.getName();
                attachmentViewHolder.fileNameView.setText(fileName);
                String loadState = localFile.getLoadState();
                int placeId = FileSizeFormatter.getFileIcon(fileName);
                if (loadState.equals("0")) {
                    attachmentViewHolder.loadingView.setVisibility(View.VISIBLE);
                    attachmentViewHolder.stateView.setVisibility(View.GONE);
                    Glide.q(WatchActivity.this).l()
                            .h0(placeId).T(true).e(CacheStrategy.LOADING).f0(attachmentViewHolder.imageView);
                    attachmentViewHolder.roundImageView.setVisibility(View.GONE);
                    attachmentViewHolder.imageView.setVisibility(View.VISIBLE);
                    attachmentViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_loading_view);
                } else {
                    attachmentViewHolder.loadingView.setVisibility(View.GONE);
                    attachmentViewHolder.stateView.setVisibility(View.VISIBLE);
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
                    if (placeId == -1) {
                        try {
                            String path = localFile.getPath();
                            Glide.q(WatchActivity.this).l()
                                    .j0(path).T(true).e(CacheStrategy.DEFAULT).g(R.drawable.pic_error).f0(attachmentViewHolder.roundImageView);
                            attachmentViewHolder.roundImageView.setVisibility(View.VISIBLE);
                            attachmentViewHolder.imageView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            attachmentViewHolder.roundImageView.setVisibility(View.GONE);
                            attachmentViewHolder.imageView.setVisibility(View.VISIBLE);
                            Glide.q(WatchActivity.this).l()
                                    .h0(placeId).T(true).e(CacheStrategy.DEFAULT).f0(attachmentViewHolder.imageView);
                        }
                    } else {
                        Glide.q(WatchActivity.this).l()
                                .h0(placeId).T(true).e(CacheStrategy.DEFAULT).f0(attachmentViewHolder.imageView);
                        attachmentViewHolder.roundImageView.setVisibility(View.GONE);
                        attachmentViewHolder.imageView.setVisibility(View.VISIBLE);
                    }

                }
                attachmentViewHolder.fileSizeView.setText(FileSizeFormatter.formatSize(localFile.getSize()));


                attachmentViewHolder.rootView.setOnClickListener(new AttachmentClickListener(this, localFile, attachmentViewHolder, fileName));
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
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
                fileNameView = (TextView) itemView.findViewById(R.id.attachement_filename);
                fileSizeView = (TextView) itemView.findViewById(R.id.attachment_filesize);
                stateView = (TextView) itemView.findViewById(R.id.attachment_state_view);
                loadingView = (AVLoadingIndicatorView) itemView.findViewById(R.id.view_indicator);
                imageView = (ImageView) itemView.findViewById(R.id.pic_attachment);
                roundImageView = (RoundImageView) itemView.findViewById(R.id.pic_attachment_error);
                containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            }
        }
    }

}
