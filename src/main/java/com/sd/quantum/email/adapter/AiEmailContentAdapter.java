/*
 * Binds a list of AI-written email results into RecyclerView rows, each showing a subject, a
 * keyword, an editable result box and tool buttons whose visibility follows the item's loading
 * state. One shared index, selectedPosition, is set by every row's focus listener. Every action
 * button except stop-generation acts only on the row matching that index and otherwise shows a
 * hint toast. Edits in the matching row are written back into its bean, while apply, optimize,
 * regenerate and stop are passed to listeners the host registers through the setters. Read-aloud
 * uses one lazily created TextToSpeech engine shared by all rows, which stopSpeech(2) shuts down.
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

import unnamed.UuidUtil;
import unnamed.LogUtil;
import unnamed.ToastUtil3;
import unnamed.FolderUtils;
import unnamed.AppVersionUtil;

public class AiEmailContentAdapter extends RecyclerView.Adapter<AiEmailContentAdapter.RecyclerHolder> {

    public Context context;
    public List<AIChatListBean> items;
    /**
     * Created on the first voice click that passes the checks and then shared by every row;
     * stopSpeech(2) and a failed language setup null it, so the next voice click builds a new
     * engine.
     */
    public TextToSpeech tts;
    /**
     * The apply, regenerate and stop handlers null-check their listener before calling it, but the
     * optimize click calls optimizedCallback directly, so it must be set before that button can be
     * tapped.
     */
    public ApplyListener applyCallback;
    public OptimizedListener optimizedCallback;
    public RegenerateListener regenerateCallback;
    public StopGenerationListener stopGenerationCallback;
    //焦点
    public int selectedPosition = -1;
    /**
     * Set by setItemsAndFocus just before it rebinds a row. The next focus-loss event consumes it
     * and keeps the focused background once instead of switching to the default one.
     */
    public boolean refocusPending = false;

    /**
     * The setters only store the listener; the click handlers read these fields when clicked, so a
     * listener set after binding still takes effect.
     */
    public void setApplyCallback(ApplyListener applyCallback) {
        this.applyCallback = applyCallback;
    }

    public void setOptimizedCallback(OptimizedListener optimizedCallback) {
        this.optimizedCallback = optimizedCallback;
    }

    public void setRegenerateCallback(RegenerateListener regenerateCallback) {
        this.regenerateCallback = regenerateCallback;
    }

    public void setStopGenerationCallback(StopGenerationListener stopGenerationCallback) {
        this.stopGenerationCallback = stopGenerationCallback;
    }

    /**
     * items may be null: getItemCount then reports 0, so onBindViewHolder is not reached until
     * setItems supplies a list.
     */
    public AiEmailContentAdapter(Context context, List<AIChatListBean> items) {
        this.context = context;
        this.items = items;
    }

    // type 1：仅停止播放；type 2：停止并释放引擎
    public void stopSpeech(int type) {
        // A null engine or any type other than 1 or 2 does nothing. No bean's play flag is reset
        // here, so voice icons keep whatever state they had.
        if (tts != null) {
            // 立即停止当前正在播放的语音
            if(type == 1){
                tts.stop();
            }else  if(type == 2){
                // shutdown()的主要作用是释放TextToSpeech引擎的所有资源，防止资源泄漏。
                tts.stop();
                tts.shutdown();
                tts = null;
            }

        }
    }

    // 更新消息列表
    public void setItems(List<AIChatListBean> items) {
        // Full refresh: every visible row is rebound, and each bind re-creates its listeners with
        // that row's position.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only the given row is rebound, not the whole list. With a new list of 3 items, position 3
     * fails the size check, so neither refocusPending nor a refresh happens.
     */
    public void setItemsAndFocus(List<AIChatListBean> items, int position) {
        this.items = items;
        // 标记下一次要处理焦点
        if (position < items.size()) {
            refocusPending = true;
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent for layout params but not attached, as RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ai_email_content_item, parent, false);
        return new RecyclerHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Guards against a position past the current list, since items can be replaced by the
        // setters.
        if (position < items.size()) {
            // 获取当前的参数
            AIChatListBean bean = items.get(position);
            String subject = bean.getSubject();
            String keyword = bean.getKeyword();
            // An empty or null subject falls back to the email_body string; the keyword below uses
            // the same fallback.
            if (TextUtils.isEmpty(subject)) {
                holder.getSubjectView().setText(FolderUtils.getResString((R.string.email_body)));
            } else {
                holder.getSubjectView().setText(subject);
            }
            if (TextUtils.isEmpty(keyword)) {
                holder.getKeywordView().setText(FolderUtils.getResString((R.string.email_body)));
            } else {
                holder.getKeywordView().setText(keyword);
            }
            // The previous watcher has to come off before setText. Otherwise loading this row's
            // text into a recycled box fires the watcher from an earlier bind, which could write
            // this text into the earlier row's bean.
            if (holder.resultWatcher != null) {
                holder.getResultEditText().removeTextChangedListener(holder.resultWatcher);
            }
            String mResult = bean.getResultContent();
            if (TextUtils.isEmpty(mResult)) {
                holder.getResultEditText().setText("");
            } else {
                holder.getResultEditText().setText(mResult);
                // Puts the cursor after the last character so further typing appends.
                holder.getResultEditText().setSelection(holder.getResultEditText().getText().length());
            }

            // 根据loading状态显示不同的UI
            int loadingType = bean.getLoading();
            // Loading 1 shows only the stop button, 2 shows only the result toolbar, and any other
            // value, including 0, shows only the loading icon.
            if (loadingType == 1) {
                // 生成中：显示停止按钮，隐藏结果相关内容
                holder.getStopGenerationLayout().setVisibility(View.VISIBLE);
                holder.getResultToolLayout().setVisibility(View.GONE);
                holder.getLoadingIcon().setVisibility(View.GONE);
            } else if (loadingType == 2) {
                // 生成完成：隐藏停止按钮，显示结果和操作按钮
                holder.getStopGenerationLayout().setVisibility(View.GONE);
                holder.getResultToolLayout().setVisibility(View.VISIBLE);
                holder.getLoadingIcon().setVisibility(View.GONE);
            } else {
                // 等待开始：显示加载状态，隐藏其他
                holder.getStopGenerationLayout().setVisibility(View.GONE);
                holder.getResultToolLayout().setVisibility(View.GONE);
                holder.getLoadingIcon().setVisibility(View.VISIBLE);
            }

            // The icon mirrors bean.isPlay(), which the utterance listener below flips and then
            // refreshes the row.
            if (bean.isPlay()) {
                holder.getVoiceButton().setImageResource(R.mipmap.pause_voice);
            } else {
                holder.getVoiceButton().setImageResource(R.mipmap.voice_broadcast);
            }

            // Both gaining and losing focus store this row's bound position as selectedPosition.
            // The focus check in every button handler compares against that value.
            holder.getResultEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    selectedPosition = position;
                    if (hasFocus) {
                        holder.getResultEditText().setBackground(context.getDrawable(R.drawable.ai_result_input_focus_bg));
                    } else {
                        // A rebind from setItemsAndFocus can drop focus from the box; the pending
                        // flag keeps the focused look through that one loss.
                        if (refocusPending) {
                            refocusPending = false;
                            holder.getResultEditText().setBackground(context.getDrawable(R.drawable.ai_result_input_focus_bg));
                        } else {
                            holder.getResultEditText().setBackground(context.getDrawable(R.drawable.ai_result_input_default_bg));
                        }
                    }
                }
            });

            holder.resultWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the row matching selectedPosition writes back, and empty text is
                    // skipped. Clearing the box leaves the bean's previous resultContent in place,
                    // while a new non-empty text replaces it on each keystroke.
                    if (position == selectedPosition) {
                        //数据更新
                        String content = s.toString();
                        if (!TextUtils.isEmpty(content)) {
                            bean.setResultContent(content);
                        }
                    }
                }
            };
            holder.getResultEditText().addTextChangedListener(holder.resultWatcher);

            holder.getOpLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Optimization runs only when AppVersionUtil.isClickAllowed(1000) returns
                    // true; otherwise the tap is ignored without a toast.
                    if (position == selectedPosition) {
                        if (AppVersionUtil.isClickAllowed(1000)) {
                            // 优化
                            optimizedCallback.onOptimized(bean, position);
                        }
                    } else {
                        ToastUtil3.show(context, FolderUtils.getResString((R.string.ai_copy_tip)));
                    }
                }
            });

            holder.getVoiceButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selectedPosition) {
                        // Loading values below 2 (waiting or generating) block read-aloud with a
                        // toast; only finished results can be spoken.
                        if (bean.getLoading() < 2) {
                            ToastUtil3.show(context, FolderUtils.getResString((R.string.text_to_speech_tip)));
                        } else {
                            //播放语音
                            if (tts == null) {
                                // Initialization is asynchronous: onInit later picks English or
                                // Chinese (China) from AppVersionUtil.isEnglish and then sets
                                // pitch and rate to 1.0.
                                tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                                    @Override
                                    public void onInit(int status) {
                                        LogUtil.log("TextToSpeech，初始化TTS：" + status);
                                        if (status == TextToSpeech.SUCCESS) {
                                            int result = -1;
                                            // 设置语言（根据需求调整语言和区域）
                                            if (AppVersionUtil.isEnglish(context)) {
                                                result = tts.setLanguage(Locale.ENGLISH);
                                            } else {
                                                result = tts.setLanguage(Locale.CHINA);
                                            }
                                            // 检查语言支持情况
                                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                                // Missing or unsupported language data releases the
                                                // engine and nulls the field, so the scheduled task
                                                // below skips playback and a later click starts
                                                // over.
                                                stopSpeech(2);
                                                ToastUtil3.show(context, FolderUtils.getResString((R.string.tts_lang_fail_tip)));
                                                return;
                                            }
                                            // 设置音调（1.0为正常音调）
                                            tts.setPitch(1.0f);
                                            // 设置语速（1.0为正常语速）
                                            tts.setSpeechRate(1.0f);
                                        }
                                        // Only the ERROR status shows a toast; success is handled
                                        // above.
                                        if (status == TextToSpeech.ERROR) {
                                            if (status == TextToSpeech.ERROR) {
                                                ToastUtil3.show(context, FolderUtils.getResString(R.string.text_to_speech_init_fail));
                                            } else {
                                                ToastUtil3.show(context, FolderUtils.getResString(R.string.text_to_speech_init_fail_tip));
                                            }
                                        }
                                    }
                                });
                            }
                            // Playback runs 800 ms after the click on the Timer's own thread, not
                            // in the click itself, which also gives a newly created engine time
                            // before it is used.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The null check covers an engine released during language
                                    // setup. The progress listener is installed again on every
                                    // click and replaces the previous one. Its callbacks arrive
                                    // off the main thread, so they switch to the UI thread, and
                                    // context must be an Activity for those casts.
                                    if (tts != null) {
                                        //设置这些是，后面有立即停止的逻辑，设置后，停止tts.stop() 不会回调complete
                                        //正常播放完成后，会回调complete
                                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                            @Override
                                            public void onStart(String utteranceId) {
                                                //图标点击的时候，也需要处理图标状态
                                                bean.setPlay(true);
                                                ((Activity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Refreshes the row at the current selectedPosition,
                                                        // not this row's bound position, so a focus change
                                                        // during playback refreshes the newly selected row.
                                                        notifyItemChanged(selectedPosition);
                                                    }
                                                });
                                            }

                                            // Sets the play flag back to false and refreshes the
                                            // row once speech has played to the end.
                                            @Override
                                            public void onDone(String utteranceId) {
                                                //正常播放完成后，会回调complete
                                                bean.setPlay(false);
                                                ((Activity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        notifyItemChanged(selectedPosition);
                                                    }
                                                });
                                            }

                                            // The error callback changes no state or icon.
                                            @Override
                                            public void onError(String utteranceId) {

                                            }
                                        });
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Acts as a toggle. While playing, it clears the
                                                // flag, refreshes the icon and stops speech;
                                                // otherwise it speaks. Each speak gets a fresh UUID
                                                // as its utterance id.
                                                if (bean.isPlay()) {
                                                    bean.setPlay(false);
                                                    notifyItemChanged(selectedPosition);
                                                    tts.stop();
                                                } else {
                                                    // Reads from the bean rather than the edit box, so
                                                    // text typed into a non-selected row is not what
                                                    // gets spoken.
                                                    String data = bean.getResultContent();
                                                    if (TextUtils.isEmpty(data)) {
                                                        ToastUtil3.show(context, FolderUtils.getResString((R.string.ai_copy_content_tip)));
                                                    } else {
                                                        // 朗读文本（QUEUE_FLUSH表示清空现有队列，只朗读当前内容）
                                                        tts.speak(data, TextToSpeech.QUEUE_FLUSH, null, UuidUtil.newUuid());
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }, 800L);

                        }
                    } else {
                        ToastUtil3.show(context, FolderUtils.getResString((R.string.ai_copy_tip)));
                    }
                }
            });

            holder.getCopyButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selectedPosition) {
                        // Copy uses the trimmed text of this row's box, not the bean, so
                        // whitespace-only text counts as empty and shows the empty-content toast.
                        String data = holder.getResultEditText().getText().toString().trim();
                        if (TextUtils.isEmpty(data)) {
                            ToastUtil3.show(context, FolderUtils.getResString((R.string.ai_copy_content_tip)));
                        } else {
                            ClipboardManager cipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The clip has a null label; only the trimmed text is placed on the
                            // clipboard.
                            ClipData clipData = ClipData.newPlainText(null, data);
                            cipboardManager.setPrimaryClip(clipData);
                            ToastUtil3.show(context, FolderUtils.getResString((R.string.ai_copy_success_tip)));
                        }
                    } else {
                        ToastUtil3.show(context, FolderUtils.getResString((R.string.ai_copy_tip)));
                    }
                }
            });

            holder.getApplyLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selectedPosition) {
                        // Apply sends the trimmed box text together with the bean, so the text can
                        // differ from bean.getResultContent() when the bean was not updated.
                        String data = holder.getResultEditText().getText().toString().trim();
                        if (TextUtils.isEmpty(data)) {
                            ToastUtil3.show(context, FolderUtils.getResString((R.string.ai_copy_content_tip)));
                        } else {
                            // With no apply listener set, a valid tap does nothing visible.
                            if (applyCallback != null) {
                                applyCallback.onApply(data, bean);
                            }
                        }
                    } else {
                        ToastUtil3.show(context, FolderUtils.getResString((R.string.ai_copy_tip)));
                    }
                }
            });

            holder.getRegenerateButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Regenerate passes the bean and its bound position on to the listener.
                    if (position == selectedPosition) {
                        if (regenerateCallback != null) {
                            regenerateCallback.onRegenerate(bean, position);
                        }
                    } else {
                        ToastUtil3.show(context, FolderUtils.getResString((R.string.ai_copy_tip)));
                    }
                }
            });

            holder.getStopGenerationLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stop generation has no focus check and always reports true, so any row's
                    // stop button reaches the listener.
                    if (stopGenerationCallback != null) {
                        stopGenerationCallback.onStopGeneration(true);
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's views once per holder, so rebinding a recycled row only changes their
     * content and listeners.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        private final TextView tv_ai_email_sub;
        private final TextView tv_ai_email_keyword;
        private final EditText et_ai_result;
        private final LinearLayout ll_ai_op;
        private final LinearLayout ll_ai_apply;
        private final ImageView iv_ai_copy;
        private final ImageView iv_ai_regenerate;
        private final ImageView iv_ai_loading;
        private final ImageView iv_ai_voice_broadcast;
        private final LinearLayout ll_ai_stop_generation;
        private final RelativeLayout rl_ai_result_tool;
        /**
         * The watcher added during the last bind; onBindViewHolder removes it before changing the
         * text and then adds a new one.
         */
        private TextWatcher resultWatcher;

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            tv_ai_email_sub = itemView.findViewById(R.id.tv_ai_email_sub);
            tv_ai_email_keyword = itemView.findViewById(R.id.tv_ai_email_keyword);
            et_ai_result = itemView.findViewById(R.id.et_ai_result);
            ll_ai_op = itemView.findViewById(R.id.ll_ai_op);
            ll_ai_apply = itemView.findViewById(R.id.ll_ai_apply);
            iv_ai_copy = itemView.findViewById(R.id.iv_ai_copy);
            iv_ai_regenerate = itemView.findViewById(R.id.iv_ai_regenerate);
            iv_ai_voice_broadcast = itemView.findViewById(R.id.iv_ai_voice_broadcast);
            ll_ai_stop_generation = itemView.findViewById(R.id.ll_ai_stop_generation);
            rl_ai_result_tool = itemView.findViewById(R.id.rl_ai_result_tool);
            iv_ai_loading = itemView.findViewById(R.id.iv_ai_loading);
        }

        private TextView getSubjectView() {
            return tv_ai_email_sub;
        }

        private TextView getKeywordView() {
            return tv_ai_email_keyword;
        }

        private EditText getResultEditText() {
            return et_ai_result;
        }

        private LinearLayout getOpLayout() {
            return ll_ai_op;
        }

        private LinearLayout getApplyLayout() {
            return ll_ai_apply;
        }

        private ImageView getCopyButton() {
            return iv_ai_copy;
        }

        private ImageView getRegenerateButton() {
            return iv_ai_regenerate;
        }

        private ImageView getVoiceButton() {
            return iv_ai_voice_broadcast;
        }

        private LinearLayout getStopGenerationLayout() {
            return ll_ai_stop_generation;
        }

        private RelativeLayout getResultToolLayout() {
            return rl_ai_result_tool;
        }

        private ImageView getLoadingIcon() {
            return iv_ai_loading;
        }
    }

    /**
     * Called with the trimmed result text and its bean when the focused row's apply button is
     * tapped with non-empty text.
     */
    public interface ApplyListener {
        void onApply(String result, AIChatListBean bean);
    }

    /**
     * Called with the focused row's bean and bound position when optimize is tapped and the click
     * check passes.
     */
    public interface OptimizedListener {
        void onOptimized(AIChatListBean bean, int position);
    }

    /**
     * Called with the focused row's bean and bound position when the regenerate button is tapped.
     */
    public interface RegenerateListener {
        void onRegenerate(AIChatListBean bean, int position);
    }

    public interface StopGenerationListener {
        /**
         * This adapter only ever passes true.
         */
        void onStopGeneration(Boolean onStopGeneration);
    }
}
