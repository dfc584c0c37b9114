/*
 * Binds a list of AI-generated email replies to editable cards, one card per AIChatListBean, and
 * routes each card's actions to callbacks set by the host screen. Each bind fills the subject,
 * keyword and result text, and picks one of three tool states from the bean's loading value. It
 * also installs focus, text and click listeners that capture the bound position. Most actions only
 * run on the card whose result EditText last had a focus change, tracked in focusedPosition. A
 * single TextToSpeech engine is created lazily, shared by all cards, and released through
 * stopSpeech(2).
 */
package com.sd.quantum.email.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.bean.AIChatListBean;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.LogUtil;
import unnamed.ToastUtil3;
import unnamed.FolderUtils;
import unnamed.AppVersionUtil;
import unnamed.UuidUtil;

/**
 * Holds adapter-wide state that all bound cards share: the focused row, the reply/forward mode, a
 * one-shot refocus flag and the speech engine. The listeners created in onBindViewHolder read and
 * write this state.
 */
public class AiReplyEmailContentAdapter extends RecyclerView.Adapter<AiReplyEmailContentAdapter.RecyclerHolder>{
    private Context context;
    private List<AIChatListBean> dataList;//邮件数据
    private ApplyCallback applyCallback;
    private OptimizeCallback optimizeCallback;
    private RegenerateCallback regenerateCallback;
    private StopGenerationCallback stopGenerationCallback;
    /**
     * Created on the first voice-broadcast click and reused by every card afterwards.
     * stopSpeech(2) sets it back to null, so the next click builds a fresh engine.
     */
    public TextToSpeech textToSpeech;

    // 定义一个成员变量来跟踪当前获得焦点的 EditText 的位置
    private int focusedPosition = -1;
    private int replyMode = 0;//默认0为回复，1为转发
    /**
     * Set by updateDataAt and cleared by the next focus loss. That loss keeps the highlighted
     * background instead of the default one, so a row refreshed while being edited stays
     * highlighted.
     */
    private boolean refocusPending = false;


    /**
     * The list is held by reference, not copied; later changes reach the screen only through
     * setData or updateDataAt.
     */
    public AiReplyEmailContentAdapter(Context context, List<AIChatListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    //定义一个接口
    public interface ApplyCallback {
        /**
         * applyMode is 1 from the reply/forward button and 2 from the reply-all button. contentStr
         * is the trimmed text currently in the EditText, which may differ from contentBean's
         * stored result.
         */
        void onApply(String contentStr, AIChatListBean contentBean, int applyMode);
    }

    public interface OptimizeCallback {
        /**
         * Called with the bound position only when that row is the focused one; clicks are
         * throttled to one per 1000 ms.
         */
        void onOptimize(AIChatListBean contentBean, int position);
    }

    public interface RegenerateCallback {
        /**
         * Called only from the focused row, with the same bean and position the card was bound
         * with.
         */
        void onRegenerate(AIChatListBean contentBean, int position);
    }

    public interface StopGenerationCallback {
        /**
         * The stop button always passes true and is not gated by focus, so it works from any card
         * showing it.
         */
        void onStopGeneration(Boolean isStop);
    }

    /**
     * Read during binding only, so a change shows on cards already on screen only after they are
     * rebound (for example via setData).
     */
    public void setReplyMode(int replyMode) {
        this.replyMode = replyMode;
    }

    public void setApplyCallback(ApplyCallback callback) {
        this.applyCallback = callback;
    }

    public void setOptimizedCallback(OptimizeCallback optimizeCallback) {
        this.optimizeCallback = optimizeCallback;
    }

    public void setRegenerateCallback(RegenerateCallback regenerateCallback) {
        this.regenerateCallback = regenerateCallback;
    }

    public void setStopGenerationCallback(StopGenerationCallback stopGenerationCallback) {
        this.stopGenerationCallback = stopGenerationCallback;
    }

    //----------------------------语音播放----------------------------
    public void stopSpeech(int type) {
        // type 1 only stops current speech and keeps the engine for reuse. Type 2 also shuts it
        // down and clears the field. Other values, or a null engine, do nothing.
        if (textToSpeech!=null){
            if (type==1){//停止播放
                textToSpeech.stop();
            }else if (type==2){//停止播放并释放
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
        }
    }

    /**
     * Swaps in the new list and rebinds every row. A null list is allowed here, because
     * getItemCount treats null as zero items.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    public void setData(List<AIChatListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list but refreshes only one row. An out-of-range position still swaps the list
     * and skips the refresh. With a list of size 3, position 3 refreshes nothing and leaves
     * refocusPending false.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateDataAt(List<AIChatListBean> newDataList, int position) {
        dataList = newDataList;
        if (position < dataList.size()) {
            refocusPending = true; // 设置一个标志来表示需要重新获取焦点
            notifyItemChanged(position);//刷新指定位置的数据
        }
    }


    /**
     * Returns 0 for a null list, so the RecyclerView shows no cards before data arrives.
     */
    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Every row uses the same layout; there is no view-type branching.
     */
    @Override
    public AiReplyEmailContentAdapter.RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate_v = LayoutInflater.from(context).inflate(R.layout.ai_reply_email_content_item, parent, false);
        return new RecyclerHolder(inflate_v);
    }

    /**
     * Rebinds a possibly recycled holder: it resets text, visibility and icons, replaces the text
     * watcher, and installs new listeners. The listeners close over this position and this bean,
     * so they act on the data as it was at bind time.
     */
    @Override
    public void onBindViewHolder(@NonNull AiReplyEmailContentAdapter.RecyclerHolder holder, @SuppressLint("RecyclerView") int position) {
        // Guards against a stale bind when the list was replaced by a shorter one before the
        // RecyclerView caught up.
        if (position>=dataList.size()){
            return;
        }
        AIChatListBean contentBean = dataList.get(position);
        String subject = contentBean.getSubject();
        String keyword = contentBean.getKeyword();

        // 设置布局文件中视图的属性
        if (TextUtils.isEmpty(subject)) {
            // An empty or null subject shows the no-topic string. The keyword below falls back to
            // the same string.
            RecyclerHolder.getTvAiEmailSub(holder).setText(FolderUtils.getResString(R.string.sdq_not_noTopic));//设置主题数据
        }else{
            RecyclerHolder.getTvAiEmailSub(holder).setText(subject);//设置主题数据
        }
        if (TextUtils.isEmpty(keyword)) {
            RecyclerHolder.getTvAiEmailKeyword(holder).setText(FolderUtils.getResString(R.string.sdq_not_noTopic));//设置关键词数据
        } else {
            RecyclerHolder.getTvAiEmailKeyword(holder).setText(keyword);//设置关键词数据
        }

        // The old watcher must come off before setText. Otherwise the programmatic text change
        // would run afterTextChanged and write another row's text into this bean.
        if (holder.textWatcher != null) {
            RecyclerHolder.getEtAiResult(holder).removeTextChangedListener(holder.textWatcher);
        }
        // Empty results clear the field explicitly, so a recycled holder never shows the previous
        // row's reply.
        String replyResult = contentBean.getResultContent();
        if (TextUtils.isEmpty(replyResult)){
            RecyclerHolder.getEtAiResult(holder).setText("");
        }else{//设置编辑的回复内容
            RecyclerHolder.getEtAiResult(holder).setText(replyResult);
            // 将光标移动到文本的最后一个字符
            RecyclerHolder.getEtAiResult(holder).setSelection(RecyclerHolder.getEtAiResult(holder).getText().length());
        }

        // Loading value 1 shows only the stop-generation bar, 2 shows only the result toolbar, and
        // any other value (for example 0) shows only the loading icon. The voice button treats
        // anything below 2 as not finished.
        int failureId = contentBean.getLoading();
        if (failureId==1){
            RecyclerHolder.getLlAiStopGeneration(holder).setVisibility(View.VISIBLE);
            RecyclerHolder.getRlAiResultTool(holder).setVisibility(View.GONE);
            RecyclerHolder.getIvAiLoading(holder).setVisibility(View.GONE);

        }else if (failureId==2){
            RecyclerHolder.getLlAiStopGeneration(holder).setVisibility(View.GONE);
            RecyclerHolder.getRlAiResultTool(holder).setVisibility(View.VISIBLE);
            RecyclerHolder.getIvAiLoading(holder).setVisibility(View.GONE);

        }else{
            RecyclerHolder.getLlAiStopGeneration(holder).setVisibility(View.GONE);
            RecyclerHolder.getRlAiResultTool(holder).setVisibility(View.GONE);
            RecyclerHolder.getIvAiLoading(holder).setVisibility(View.VISIBLE);
        }

        // 根据播放状态设置语音播报图标
        if (contentBean.isPlay()) {
            // The icon follows the bean's play flag, which the utterance listener flips;
            // notifyItemChanged then rebinds the row to redraw it.
            RecyclerHolder.getIvAiVoiceBroadcast(holder).setImageResource(R.drawable.sdq_icon_ai_voice_broadcast_on);
        } else {
            RecyclerHolder.getIvAiVoiceBroadcast(holder).setImageResource(R.drawable.sdq_icon_ai_voice_broadcast_default);
        }

        // Fires on both gaining and losing focus, and records this row as focused either way. The
        // last row whose field changed focus becomes the target of the gated actions.
        RecyclerHolder.getEtAiResult(holder).setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {//焦点
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                focusedPosition = position;
                if (hasFocus) {
                    RecyclerHolder.getEtAiResult(holder).setBackground(context.getDrawable(R.drawable.sdq_ai_assistant_result_click));
                } else{//失去焦点
                    // A focus loss right after updateDataAt (such as the one caused by a refresh)
                    // uses up the flag and keeps the highlighted background. Any later loss
                    // switches to the default background.
                    if (refocusPending) {
                        refocusPending = false;
                        RecyclerHolder.getEtAiResult(holder).setBackground(context.getDrawable(R.drawable.sdq_ai_assistant_result_click));// 重新获取焦点
                    }else{
                        RecyclerHolder.getEtAiResult(holder).setBackground(context.getDrawable(R.drawable.sdq_ai_assistant_result_default));
                    }
                }
            }
        });

        // Stored on the holder so the next bind of this holder can remove it before setting text.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 仅在当前条目获得焦点时保存编辑内容
                if (position == focusedPosition) {
                    String newResult = s.toString();
                    if (!TextUtils.isEmpty(newResult)) {
                        contentBean.setResultContent(newResult);
                    }
                }
            }
        };
        // Added after setText so the text loaded from the bean is not echoed back into it.
        RecyclerHolder.getEtAiResult(holder).addTextChangedListener(holder.textWatcher);

        //-----------------------------------------------------------------点击事件-----------------------------------------------------------------
        RecyclerHolder.getLlAiOp(holder).setOnClickListener(new android.view.View.OnClickListener() {//改写操作
            @Override
            public void onClick(android.view.View v) {
                // Rewrite runs only from the focused row; other rows get a toast asking the user
                // to edit the reply first.
                if (position == focusedPosition) {//编辑位置与焦点位置一致
                    if (AppVersionUtil.isClickAllowed(1000)) {//防止重复点击
                        optimizeCallback.onOptimize(contentBean, position);
                    }
                } else {
                    ToastUtil3.show(context, FolderUtils.getResString(R.string.sdq_text_edit_ai));
                }
            }
        });
        // Toggles speech for this card. It checks focus and loading state, creates the engine if
        // needed, then after a delay either stops the current speech or starts speaking the bean's
        // text.
        RecyclerHolder.getIvAiVoiceBroadcast(holder).setOnClickListener(new android.view.View.OnClickListener() {//AI语音播报
            @Override
            public void onClick(android.view.View v) {
                if (position == focusedPosition) {//编辑位置与焦点位置一致
                    // Values 0 and 1 mean the reply is not ready to be read aloud, so only a toast
                    // is shown.
                    if (contentBean.getLoading() < 2) {//未加载成功，不予操作
                        ToastUtil3.show(context, FolderUtils.getResString(R.string.sdq_ai_load_broadcast));
                    } else {
                        if (textToSpeech==null){
                            // Engine creation is asynchronous: onInit runs later, and setting the
                            // language and rates happens there, not here.
                            textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int status) {
                                    LogUtil.log("TextToSpeech，初始化TTS："+status);

                                    if (status== TextToSpeech.SUCCESS){
                                        int setLanguageStatus;

                                        // 判断当前的语言环境，true为英语
                                        if (AppVersionUtil.isEnglish(context)) {
                                            // 设置为英语
                                            setLanguageStatus = textToSpeech.setLanguage(Locale.ENGLISH);
                                        } else {
                                            // 设置为中文
                                            setLanguageStatus = textToSpeech.setLanguage(Locale.CHINA);
                                        }
                                        // If the chosen language cannot be used, the engine is
                                        // shut down and nulled through stopSpeech(2). The delayed
                                        // task then finds null and speaks nothing.
                                        if (setLanguageStatus == TextToSpeech.LANG_MISSING_DATA || setLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                                            stopSpeech(2);
                                            ToastUtil3.show(context, FolderUtils.getResString(R.string.sdq_voice_unreachable));
                                            return;
                                        }
                                        // 1 is the normal pitch and normal rate for TextToSpeech.
                                        textToSpeech.setPitch(1);// 音调
                                        textToSpeech.setSpeechRate(1);// 语速
                                    }
                                    if(status==TextToSpeech.ERROR){
                                        if (status==TextToSpeech.LANG_MISSING_DATA){
                                            ToastUtil3.showLong(context, FolderUtils.getResString(R.string.sdq_voice_missing_data));
                                        }else{
                                            ToastUtil3.showLong(context, FolderUtils.getResString(R.string.sdq_voice_unsupported_language));
                                        }
                                    }
                                }
                            });
                        }

                        // The task runs 800 ms later rather than immediately because the engine
                        // created above initializes asynchronously. A new Timer is created on
                        // every click.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Re-checked inside the task because onInit may have released the
                                // engine during the delay.
                                if (textToSpeech!=null){
                                    //创建一个新的UtteranceProgressListener对象，用于监听文本转语音的进度
                                    //为TextToSpeech对象设置UtteranceProgressListener监听器，以便在转换过程中进行一些操作
                                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                        // Utterance callbacks do not arrive on the UI thread, so
                                        // each one hops to it before refreshing the row. This cast
                                        // requires the adapter's context to be an Activity.
                                        @Override
                                        public void onStart(String utteranceId) {
                                            // Marks this card's bean as playing; the icon updates
                                            // when the focused row is rebound.
                                            contentBean.setPlay(true);
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    notifyItemChanged(focusedPosition);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onDone(String utteranceId) {//转换完成之后将会调用该方法
                                            // Clears the play flag when the engine finishes the
                                            // utterance, switching the icon back to default on the
                                            // next rebind.
                                            contentBean.setPlay(false);
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    notifyItemChanged(focusedPosition);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(String utteranceId) {

                                        }
                                    });

                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A second click while playing stops the speech and
                                            // resets the flag and icon right away, without waiting
                                            // for onDone.
                                            if (contentBean.isPlay()) {
                                                contentBean.setPlay(false);
                                                notifyItemChanged(focusedPosition);
                                                textToSpeech.stop();
                                            } else {
                                                String content = contentBean.getResultContent();
                                                if (TextUtils.isEmpty(content)){
                                                    ToastUtil3.show(context,FolderUtils.getResString(R.string.sdq_voice_context_empty));
                                                }else{
                                                    // QUEUE_FLUSH drops anything already queued, and
                                                    // each request gets a new UUID as its utterance id.
                                                    // The speech reads the bean's stored result, not the
                                                    // EditText's text.
                                                    textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null, UuidUtil.newUuid());// 播放内容
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }, 800);
                    }
                } else {
                    ToastUtil3.showLong(context, FolderUtils.getResString(R.string.sdq_text_edit_ai));
                }
            }
        });
        RecyclerHolder.getIvAiCopy(holder).setOnClickListener(new android.view.View.OnClickListener() {//复制回复内容
            @Override
            public void onClick(android.view.View v) {//复制回复内容
                if (position == focusedPosition) {//编辑位置与焦点位置一致
                    // Copies the trimmed EditText text, so a whitespace-only reply counts as empty
                    // and only shows the toast.
                    String coping = RecyclerHolder.getEtAiResult(holder).getText().toString().trim();
                    if (TextUtils.isEmpty(coping)){
                        ToastUtil3.show(context,FolderUtils.getResString(R.string.sdq_voice_context_empty));
                    }else{
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip label is null; only the plain text is placed on the clipboard.
                        ClipData clipData = ClipData.newPlainText(null, coping);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtil3.showLong(context, FolderUtils.getResString(R.string.sdq_copy_success));
                    }
                } else {
                    ToastUtil3.showLong(context, FolderUtils.getResString(R.string.sdq_text_edit_ai));
                }
            }
        });
        RecyclerHolder.getLlAiApplyReply(holder).setOnClickListener(new android.view.View.OnClickListener() {//回复
            @Override
            public void onClick(android.view.View v) {//点击回复
                // Reply (or forward, depending on replyMode) sends the trimmed current text with
                // mode 1, and only when a callback is set.
                if (position == focusedPosition) {//编辑位置与焦点位置一致
                    String coping = RecyclerHolder.getEtAiResult(holder).getText().toString().trim();
                    if (TextUtils.isEmpty(coping)){
                        ToastUtil3.show(context,FolderUtils.getResString(R.string.sdq_voice_context_empty));
                    }else{
                        if (applyCallback != null) {
                            applyCallback.onApply(coping, contentBean ,1);
                        }
                    }
                } else {
                    ToastUtil3.show(context, FolderUtils.getResString(R.string.sdq_text_edit_ai));
                }
            }
        });

        // In forward mode (1) the reply-all button is hidden and the main button reads "forward".
        // Any other value shows reply-all and reads "reply".
        if (replyMode==1){//1为转发
            RecyclerHolder.getLlAiApplyReplyAll(holder).setVisibility(View.GONE);
            RecyclerHolder.getTvAiReplyText(holder).setText(FolderUtils.getResString(R.string.sdq_forward));

        }else{
            RecyclerHolder.getLlAiApplyReplyAll(holder).setVisibility(View.VISIBLE);
            RecyclerHolder.getTvAiReplyText(holder).setText(FolderUtils.getResString(R.string.sdq_reply));
        }

        RecyclerHolder.getLlAiApplyReplyAll(holder).setOnClickListener(new android.view.View.OnClickListener() {//全部回复
            @Override
            public void onClick(android.view.View v) {
                // Same checks as the reply button, but reports mode 2 so the host can tell
                // reply-all apart from reply.
                if (position == focusedPosition) {//编辑位置与焦点位置一致
                    String coping = RecyclerHolder.getEtAiResult(holder).getText().toString().trim();
                    if (TextUtils.isEmpty(coping)){
                        ToastUtil3.show(context,FolderUtils.getResString(R.string.sdq_voice_context_empty));
                    }else{
                        if (applyCallback != null) {
                            applyCallback.onApply(coping, contentBean, 2);
                        }
                    }
                } else {
                    ToastUtil3.show(context, FolderUtils.getResString(R.string.sdq_text_edit_ai));
                }
            }
        });

        RecyclerHolder.getIvAiRegenerate(holder).setOnClickListener(new android.view.View.OnClickListener() {//重新生成
            @Override
            public void onClick(android.view.View v) {//重新生成
                // Regenerate passes this row's bean and bound position; nothing happens when no
                // callback is set.
                if (position == focusedPosition) {//编辑位置与焦点位置一致
                    if (regenerateCallback != null) {
                        regenerateCallback.onRegenerate(contentBean, position);
                    }
                } else {
                    ToastUtil3.show(context, FolderUtils.getResString(R.string.sdq_text_edit_ai));
                }
            }
        });
        RecyclerHolder.getLlAiStopGeneration(holder).setOnClickListener(new android.view.View.OnClickListener() {//停止生成
            @Override
            public void onClick(android.view.View v) {//停止生成
                // No focus check and no bean are passed: the host decides which generation to
                // stop.
                if (stopGenerationCallback != null) {
                    stopGenerationCallback.onStopGeneration(true);
                }
            }
        });
    }

    /**
     * Holds the views of one card plus the text watcher last attached to its EditText. Static
     * accessors expose each view to the adapter.
     */
    public static class RecyclerHolder extends RecyclerView.ViewHolder {//每个视图下的组件布局
        private final TextView tv_ai_email_sub;//邮件主题
        private final TextView tv_ai_email_keyword;//邮件关键词
        private final EditText et_ai_result;//邮件回复内容
        private final LinearLayout ll_ai_op;//改写
        private final ImageView iv_ai_copy;//复制回复内容
        private final ImageView iv_ai_regenerate;//重新生成
        private final ImageView iv_ai_voice_broadcast;//语音播放
        private final LinearLayout ll_ai_stop_generation;//停止生成
        private final RelativeLayout rl_ai_result_tool;//工具栏
        @SuppressLint("StaticFieldLeak")
        private final LinearLayout ll_ai_apply_reply;//转发或回复
        @SuppressLint("StaticFieldLeak")
        private final LinearLayout ll_ai_apply_reply_all;//全部回复
        private final TextView tv_ai_reply_text;//转发或回复
        @SuppressLint("StaticFieldLeak")
        private final ImageView iv_ai_loading;
        /**
         * Not final, because each bind replaces it after removing the previous one from the
         * EditText.
         */
        private TextWatcher textWatcher;


        /**
         * Looks up each child view once per holder; binding then reuses these references instead
         * of searching the layout again.
         */
        private RecyclerHolder(View itemView) {
            super(itemView);

            //找到布局文件中的控件
            this.tv_ai_email_sub = itemView.findViewById(R.id.tv_ai_email_sub);
            this.tv_ai_email_keyword = itemView.findViewById(R.id.tv_ai_email_keyword);
            this.et_ai_result = itemView.findViewById(R.id.et_ai_result);
            this.ll_ai_op = itemView.findViewById(R.id.ll_ai_op);//改写
            this.iv_ai_copy = itemView.findViewById(R.id.iv_ai_copy);//复制
            this.iv_ai_regenerate = itemView.findViewById(R.id.iv_ai_regenerate);//重生成
            this.iv_ai_voice_broadcast = itemView.findViewById(R.id.iv_ai_voice_broadcast);//语音播放
            this.ll_ai_stop_generation = itemView.findViewById(R.id.ll_ai_stop_generation);//停止生成
            this.rl_ai_result_tool = itemView.findViewById(R.id.rl_ai_result_tool);
            this.ll_ai_apply_reply = itemView.findViewById(R.id.ll_ai_apply_reply);//回复或转发
            this.ll_ai_apply_reply_all = itemView.findViewById(R.id.ll_ai_apply_reply_all);//全部回复
            this.tv_ai_reply_text = itemView.findViewById(R.id.tv_ai_reply_text);//转发或回复
            this.iv_ai_loading = itemView.findViewById(R.id.iv_ai_loading);//加载中

        }

        /**
         * The accessors take the holder as an argument instead of being instance methods, and
         * simply return the cached view.
         */
        public static TextView getTvAiEmailSub(RecyclerHolder holder) {
            return holder.tv_ai_email_sub;
        }

        public static TextView getTvAiReplyText(RecyclerHolder holder) {
            return holder.tv_ai_reply_text;
        }

        public static EditText getEtAiResult(RecyclerHolder holder) {
            return holder.et_ai_result;
        }

        public static ImageView getIvAiCopy(RecyclerHolder holder) {
            return holder.iv_ai_copy;
        }

        public static ImageView getIvAiLoading(RecyclerHolder holder) {
            return holder.iv_ai_loading;
        }

        public static ImageView getIvAiRegenerate(RecyclerHolder holder) {
            return holder.iv_ai_regenerate;
        }

        public static ImageView getIvAiVoiceBroadcast(RecyclerHolder holder) {
            return holder.iv_ai_voice_broadcast;
        }

        public static TextView getTvAiEmailKeyword(RecyclerHolder holder) {
            return holder.tv_ai_email_keyword;
        }

        public static LinearLayout getLlAiApplyReply(RecyclerHolder holder) {
            return holder.ll_ai_apply_reply;
        }

        public static LinearLayout getLlAiApplyReplyAll(RecyclerHolder holder) {
            return holder.ll_ai_apply_reply_all;
        }

        public static LinearLayout getLlAiOp(RecyclerHolder holder) {
            return holder.ll_ai_op;
        }

        public static LinearLayout getLlAiStopGeneration(RecyclerHolder holder) {
            return holder.ll_ai_stop_generation;
        }

        public static RelativeLayout getRlAiResultTool(RecyclerHolder holder) {
            return holder.rl_ai_result_tool;
        }
    }

}
