/*
 * Handles one streamed response chunk on the UI thread. A stop mark or any done_reason finishes
 * the request. Otherwise the chunk's message content is appended to the shared answer and shown in
 * the item's EditText. The shared loadCount records progress: 0 means no chunk seen yet, 1 means
 * the loading timer is scheduled, and 2 means the item's bean has received the first text.
 */
package com.sd.quantum.email.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.bean.AIChatListBean;
import com.sd.quantum.email.bean.AIOLLAMA72bResultBean;

import java.util.Timer;

import unnamed.AddressUtil;
import unnamed.LogUtil;

public class AiSuccessRunnable implements Runnable {
    private final String data;
    public final AiCallback callback;

    public AiSuccessRunnable(AiCallback callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // The stop mark ends the stream with status 1 and the answer collected so far.
        if (CodeLogin.stopMark.equals(data)) {
            SendActivity.refreshAiStatus(callback.runnable.request.activity, 1, callback.runnable.request.position, callback.answer, callback.runnable.request.listType);
        } else {
            // Empty chunks are ignored entirely and do not advance loadCount.
            if (!TextUtils.isEmpty(data)) {
                // Runs only on the first non-empty chunk. It schedules, on a new Timer, the
                // loading-state update 100 ms later, but only if position still falls inside the
                // target list. Without that check, the delayed get() would throw.
                if (callback.loadCount[0] == 0) {
                    if (callback.runnable.request.listType == 0) {
                        if (callback.runnable.request.position < SendActivity.getChatList(callback.runnable.request.activity).size()) {
                            new Timer().schedule(new AiLoadingTimerTask(this), 100);
                        }
                    } else {
                        if (callback.runnable.request.position < SendActivity.getReplyChatList(callback.runnable.request.activity).size()) {
                            new Timer().schedule(new AiReplyLoadingTimerTask(this), 100);
                        }
                    }
                    // 获取焦点
                    if (callback.runnable.request.step < 4) {
                        if (callback.editText != null) {
                            callback.editText.requestFocus();
                        }
                    }
                    // Moves the counter from 0 to 1 even when no timer was scheduled, so this
                    // block never runs again for this request.
                    callback.loadCount[0]++;
                }
                // Chunks that are not JSON are logged and dropped, and the stream goes on.
                if (AddressUtil.isJson(data)) {
                    try {
                        Gson gson = new Gson();
                        AIOLLAMA72bResultBean resultBean = gson.fromJson(data, new TypeToken<AIOLLAMA72bResultBean>() {
                        }.getType());
                        if (resultBean == null) {
                            LogUtil.log(" SendActivity resultBean == null返回的data" + data);
                        } else {
                            String doneReason = resultBean.getDone_reason();
                            // Any non-empty done_reason ends the request with status 1. Content
                            // carried in that same chunk is not appended.
                            if (!TextUtils.isEmpty(doneReason) || "stop".equals(doneReason)) {
                                SendActivity.refreshAiStatus(callback.runnable.request.activity, 1, callback.runnable.request.position, callback.answer, callback.runnable.request.listType);
                            } else {
                                AIOLLAMA72bResultBean.MessageBean messageBean = resultBean.getMessage();
                                if (messageBean == null) {
                                    LogUtil.log(" SendActivity messageBean == null返回的data" + data);
                                } else {
                                    String content = messageBean.getContent();
                                    // The whole accumulated answer is written back on every chunk,
                                    // and the cursor is moved to the end so the newest text stays
                                    // visible.
                                    callback.answer.append(content);
                                    if (callback.editText != null) {
                                        callback.editText.setText(callback.answer.toString());
                                        callback.editText.setSelection(callback.editText.getText().length());
                                        // Runs once per request, on the first content chunk seen
                                        // with a non-null EditText. It copies the answer so far
                                        // into the item's bean, sets loading to 1 and rebinds that
                                        // position. When editText is null, loadCount stays at 1
                                        // and the bean gets no text here.
                                        if (callback.loadCount[0] == 1) {
                                            callback.loadCount[0] = 2;
                                            if (callback.runnable.request.listType == 0) {
                                                if (callback.runnable.request.position < SendActivity.getChatList(callback.runnable.request.activity).size()) {
                                                    AIChatListBean aiChatListBean = SendActivity.getChatList(callback.runnable.request.activity).get(callback.runnable.request.position);
                                                    aiChatListBean.setLoading(1);
                                                    aiChatListBean.setResultContent(callback.answer.toString());
                                                    SendActivity.getAiWriteAdapter(callback.runnable.request.activity).setItemsAndFocus(SendActivity.getChatList(callback.runnable.request.activity), callback.runnable.request.position);
                                                }
                                            } else {
                                                if (callback.runnable.request.position < SendActivity.getReplyChatList(callback.runnable.request.activity).size()) {
                                                    AIChatListBean aiChatListBean = SendActivity.getReplyChatList(callback.runnable.request.activity).get(callback.runnable.request.position);
                                                    aiChatListBean.setLoading(1);
                                                    aiChatListBean.setResultContent(callback.answer.toString());
                                                    SendActivity.getAiReplyAdapter(callback.runnable.request.activity).updateDataAt(SendActivity.getReplyChatList(callback.runnable.request.activity), callback.runnable.request.position);
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // A malformed chunk is only logged, so one bad chunk does not end the
                        // stream.
                        e.getMessage();
                        LogUtil.log("SendActivity getAIAnswerContentOLLAMA JsonSyntaxException：" + e.getMessage());
                    }
                } else {
                    LogUtil.log("SendActivity getAIAnswerContentOLLAMA 不是JSON字符串data：" + data);
                }
            }
        }
    }
}
