/*
 * Builds the prompt text for one AI write or reply request on the UI thread, stores it on the
 * request's chat item, and sends it as a list of user messages to
 * CodeLogin.getAIAnswerContentOLLAMA. It reads subject, mail type and draft from SendActivity, and
 * options such as polish, length, tone and language from the request's bean. It finds the result
 * EditText of the item's view holder and passes it with a fresh answer buffer and counter to
 * AiCallback, which updates them as chunks arrive.
 */
package com.sd.quantum.email.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CodeLogin;
import com.sd.quantum.email.bean.AIChatListBean;
import com.sd.quantum.email.bean.HistoryBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppVersionUtil;
import unnamed.FolderUtils;
import unnamed.ImagePathExtractor;

public class AiRequestRunnable implements Runnable {
    public final AiRequestTask request;

    public AiRequestRunnable(AiRequestTask request) {
        this.request = request;
    }

    @Override
    public void run() {
        RecyclerView.ViewHolder viewHolder;
        // listType 0 is the write list and any other value is the reply list. This choice of
        // recycler and chat list is repeated at every later step and must stay consistent.
        if (request.listType == 0) {
            viewHolder = SendActivity.getAiWriteRecycler(request.activity).findViewHolderForAdapterPosition(request.position);
        } else {
            viewHolder = SendActivity.getAiReplyRecycler(request.activity).findViewHolderForAdapterPosition(request.position);
        }
        // Stays null when the item has no bound view holder, for example when it is scrolled off
        // screen. The success handler then keeps collecting the answer but never writes it into a
        // view.
        EditText editTextContent = null;
        if (viewHolder != null) {
            // 获取 ViewHolder 的根 View
            View viewItem = viewHolder.itemView;
            // 在 item view 中找到 editTextContent
            editTextContent = viewItem.findViewById(R.id.et_ai_result);
        }
        String realKeyword = "";
        if (request.listType == 0) {
            // For step 0 the subject comes from the activity's current selection, skipped when it
            // is empty or equals the "unlimited subject" label. Chinese locales put the subject
            // first and follow it with the subject_d_en_end suffix. Other locales wrap the subject
            // in subject_d_start and subject_d_end. The user's content comes last in both cases.
            if (request.step == 0) {
                if (!TextUtils.isEmpty(SendActivity.getSelectSub(request.activity)) && !FolderUtils.getResString(R.string.ai_email_unlimited_subject).equals(SendActivity.getSelectSub(request.activity))) {
                    if (AppVersionUtil.isChinese(request.activity)) {
                        realKeyword = SendActivity.getSelectSub(request.activity) + FolderUtils.getResString(R.string.ai_email_subject_d_en_end) + request.content;
                    } else {
                        realKeyword = FolderUtils.getResString(R.string.ai_email_subject_d_start) + SendActivity.getSelectSub(request.activity) + FolderUtils.getResString(R.string.ai_email_subject_d_end) + request.content;
                    }
                } else {
                    realKeyword = request.content;
                }
            } else if (request.step == 4 || request.step == 5) {
                String subject = request.bean.getSubject();
                if (!TextUtils.isEmpty(subject) && !FolderUtils.getResString(R.string.ai_email_unlimited_subject).equals(subject)) {
                    if (AppVersionUtil.isChinese(request.activity)) {
                        realKeyword = subject + FolderUtils.getResString(R.string.ai_email_subject_d_en_end) + request.content;
                    } else {
                        realKeyword = FolderUtils.getResString(R.string.ai_email_subject_d_start) + subject + FolderUtils.getResString(R.string.ai_email_subject_d_end) + request.content;
                    }
                } else {
                    realKeyword = request.content;
                }
            } else {
                // Write-list steps 1 to 3 send the user's content unchanged.
                realKeyword = request.content;
            }
        } else {
            // Reply prompts are built from parts in sequence, each ending in a full-width
            // semicolon: subject, then quoted original text, then the key content. Steps above 3
            // read the subject from the bean and the others read the activity's selection. With no
            // subject the prompt starts empty.
            if (request.step > 3) {
                //主题
                String subject = request.bean.getSubject();
                if (!TextUtils.isEmpty(subject)) {
                    realKeyword = FolderUtils.getResString(R.string.ai_reply_email_sub) + subject + "；";
                }
            } else {
                if (!TextUtils.isEmpty(SendActivity.getSelectSub(request.activity))) {
                    realKeyword = FolderUtils.getResString(R.string.ai_reply_email_sub) + SendActivity.getSelectSub(request.activity) + "；";
                }
            }

            // The draft's original text is included only when the mail type is non-zero and a
            // draft exists. htmlToText turns it into plain text before it goes into the prompt.
            if (SendActivity.getMailType(request.activity) != 0 && SendActivity.getDraft(request.activity) != null) {
                String originText = SendActivity.getDraft(request.activity).getOriginalText();
                if (!TextUtils.isEmpty(originText)) {
                    String file = ImagePathExtractor.htmlToText(originText);
                    realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_reply_email_content) + file + "；";
                }
            }

            // Empty content adds nothing, so a reply prompt can contain only subject and original
            // text.
            if (!TextUtils.isEmpty(request.content)) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_reply_email_content_key) + request.content + "。";
            }

            // Mail type 1 appends the reply_email_content_end instruction and type 2 the
            // transmit_email_content_end one. Other types end without one.
            if (SendActivity.getMailType(request.activity) == 1) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_reply_email_content_end);
            }
            else if (SendActivity.getMailType(request.activity) == 2) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_transmit_email_content_end);
            }
        }

        // These option suffixes apply to steps 4 and 5 in both lists, after the subject and
        // content part. Each option is compared with its localized label text, so a value matching
        // no label adds nothing. At most one length, one tone and one language suffix are
        // appended.
        if (request.step == 5  || request.step == 4) {
            // 追加润色、长度、语气和语言要求
            if (FolderUtils.getResString(R.string.ai_email_writing_polished).equals(request.bean.getWritingPolished())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_po_d);
            }

            if (FolderUtils.getResString(R.string.ai_email_short).equals(request.bean.getLengthType())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_length_d_one);
            } else if (FolderUtils.getResString(R.string.ai_email_intermediate).equals(request.bean.getLengthType())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_length_d_two);
            } else if (FolderUtils.getResString(R.string.ai_email_long).equals(request.bean.getLengthType())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_length_d_three);
            } else if (FolderUtils.getResString(R.string.ai_email_longer).equals(request.bean.getLengthType())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_length_d_four);
            }

            if (FolderUtils.getResString(R.string.ai_email_profession).equals(request.bean.getTone())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_tone_d_one);
            } else if (FolderUtils.getResString(R.string.ai_email_formal).equals(request.bean.getTone())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_tone_d_two);
            } else if (FolderUtils.getResString(R.string.ai_email_amicable).equals(request.bean.getTone())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_tone_d_three);
            } else if (FolderUtils.getResString(R.string.ai_email_respect).equals(request.bean.getTone())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_tone_d_four);
            }
            if (FolderUtils.getResString(R.string.ai_email_chinese).equals(request.bean.getLanguageType())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_language_d_one);
            } else if (FolderUtils.getResString(R.string.ai_email_english).equals(request.bean.getLanguageType())) {
                realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_language_d_two);
            }
        }

        // The prompt is saved on the item before history is built, because the loop below reads it
        // back through getRealKeyword, the current item included.
        if (request.listType == 0) {
            SendActivity.getChatList(request.activity).get(request.position).setRealKeyword(realKeyword);
        } else {
            SendActivity.getReplyChatList(request.activity).get(request.position).setRealKeyword(realKeyword);
        }



        // Steps below 4 send every item's saved prompt, in list order, as "user" messages, so
        // earlier turns act as context. Three items at step 0 give three messages. Steps 4 and 5
        // send only the current item's prompt, one message.
        List<HistoryBean> msgList = new ArrayList<>();
        if (request.step < 4) {
            if (request.listType == 0) {
                for (int i = 0; i < SendActivity.getChatList(request.activity).size(); i++) {
                    AIChatListBean aiChatListBean = SendActivity.getChatList(request.activity).get(i);
                    HistoryBean historyBean = new HistoryBean();
                    historyBean.setRole("user");
                    historyBean.setContent(aiChatListBean.getRealKeyword());
                    msgList.add(historyBean);
                }
            } else {
                for (int i = 0; i < SendActivity.getReplyChatList(request.activity).size(); i++) {
                    AIChatListBean aiChatListBean = SendActivity.getReplyChatList(request.activity).get(i);
                    HistoryBean historyBean = new HistoryBean();
                    historyBean.setRole("user");
                    historyBean.setContent(aiChatListBean.getRealKeyword());
                    msgList.add(historyBean);
                }
            }
        } else {
            if (request.listType == 0) {
                AIChatListBean aiChatListBean = SendActivity.getChatList(request.activity).get(request.position);
                HistoryBean historyBean = new HistoryBean();
                historyBean.setRole("user");
                historyBean.setContent(aiChatListBean.getRealKeyword());
                msgList.add(historyBean);
            } else {
                AIChatListBean aiChatListBean = SendActivity.getReplyChatList(request.activity).get(request.position);
                HistoryBean historyBean = new HistoryBean();
                historyBean.setRole("user");
                historyBean.setContent(aiChatListBean.getRealKeyword());
                msgList.add(historyBean);
            }
        }
        // Each request gets its own buffer and counter. The one-element array lets
        // AiSuccessRunnable instances, created per chunk, share and change the same count.
        StringBuilder answer = new StringBuilder();
        int[] loadCount = {0};
        CodeLogin.getAIAnswerContentOLLAMA(msgList, new AiCallback(this, answer, loadCount, editTextContent));
    }
}
