/*
 * Builds the prompt text for one AI chat item on the UI thread and starts the streamed request for
 * it. The task's type picks the first or second chat list and RecyclerView of the activity. A
 * keyword is composed from the mail subject, the mail body, the user's content and, for steps 4
 * and 5, the writing options on the bean, and it is stored on the list item. User history entries
 * are then gathered from the list and passed to CodeLogin.getAIAnswerContentOLLAMA with an
 * AnswerRequestCallback carrying a fresh StringBuilder, a one-element state counter and the result
 * EditText, which the stream runnables later fill.
 */
package com.sd.quantum.email.activity;

import android.text.TextUtils;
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

public class AiRequestBuilderRunnable
  implements Runnable
{
  /**
   * Carries the activity, list type, item position, step, user content and bean that every branch
   * of run reads; it is fixed at construction.
   */
  public final AiRequestTimerTask task;

  public AiRequestBuilderRunnable(AiRequestTimerTask paramAiRequestTimerTask)
  {
    task = paramAiRequestTimerTask;
  }

  @Override
  public void run()
  {
    EditText editText = null;

    RecyclerView.ViewHolder viewHolder = null;

    // Type 0 addresses the first chat list and view, and any other value addresses the second. The
    // view holder is null when the item at position is not currently laid out, so editText then
    // stays null and the streamed text is not written to a view.
    if (task.type == 0)
      viewHolder = WatchActivity.getChatRecyclerView(task.activity).findViewHolderForAdapterPosition(task.position);
    else
      viewHolder = WatchActivity.getSecondChatRecyclerView(task.activity).findViewHolderForAdapterPosition(task.position);
    if (viewHolder != null)
    {
      editText = viewHolder.itemView.findViewById(R.id.et_ai_result);

    }

    String realKeyword;
    if (task.type == 0)
    {
        switch (task.step)
        {
          case 0:
            // The subject is prefixed only when it is non-empty and differs from the
            // unlimited-subject resource string. In Chinese the subject comes first and one
            // resource string joins it to the content; otherwise the subject is wrapped between a
            // start string and an end string. Example: subject "Budget" and content "ask for a
            // meeting" give start + "Budget" + end + "ask for a meeting".
            if ((!TextUtils.isEmpty(WatchActivity.getMailSubject(task.activity))) && (!FolderUtils.getResString(R.string.ai_email_unlimited_subject).equals(WatchActivity.getMailSubject(task.activity))))
            {
              if (AppVersionUtil.isChinese(task.activity))
                realKeyword = WatchActivity.getMailSubject(task.activity) + FolderUtils.getResString(R.string.ai_email_subject_d_en_end) + task.content;
              else
                realKeyword = FolderUtils.getResString(R.string.ai_email_subject_d_start) + WatchActivity.getMailSubject(task.activity) + FolderUtils.getResString(R.string.ai_email_subject_d_end) + task.content;
            }
            else
              realKeyword = task.content;
            break;
          case 4:
          case 5:
            // Steps 4 and 5 take the subject from the bean instead of the activity's open mail,
            // with the same prefix rules as step 0.
            String subject = task.bean.getSubject();
            if ((!TextUtils.isEmpty(subject)) && (!FolderUtils.getResString(R.string.ai_email_unlimited_subject).equals(subject)))
            {
              if (AppVersionUtil.isChinese(task.activity))
                realKeyword = subject + FolderUtils.getResString(R.string.ai_email_subject_d_en_end) + task.content;
              else
                realKeyword = FolderUtils.getResString(R.string.ai_email_subject_d_start) + subject + FolderUtils.getResString(R.string.ai_email_subject_d_end) + task.content;
            }
            else
              realKeyword = task.content;
            break;
          case 1:
          case 2:
          case 3:
          // Steps 1 to 3 and any unlisted step send the user's content unchanged.
          default:
            realKeyword = task.content;
        }
    }
    else
    {
        // For the second list the prompt is built as a reply: the subject part, then the mail
        // body, then the user's content, then a closing string that is always appended, so
        // realKeyword is never empty here. Steps above 3 read the subject from the bean and lower
        // steps read it from the activity.
        if (task.step > 3)
        {
          String subject = task.bean.getSubject();
          if (!TextUtils.isEmpty(subject))
            realKeyword = FolderUtils.getResString(R.string.ai_reply_email_sub) + subject + "；";
          else
            realKeyword = "";
        }
        else if (!TextUtils.isEmpty(WatchActivity.getMailSubject(task.activity)))
        {
          realKeyword = FolderUtils.getResString(R.string.ai_reply_email_sub) + WatchActivity.getMailSubject(task.activity) + "；";
        }
        else
        {
          realKeyword = "";
        }
        // The mail body comes from the activity for every step and is converted from HTML to plain
        // text before it joins the prompt.
        if (!TextUtils.isEmpty(WatchActivity.getMailContent(task.activity)))
        {
          String mailText = ImagePathExtractor.htmlToText(WatchActivity.getMailContent(task.activity));
          realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_reply_email_content) + mailText + "；";
        }
        if (!TextUtils.isEmpty(task.content))
          realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_reply_email_content_key) + task.content + "。";
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_reply_email_content_end);
    }
    // steps 4 and 5 add the writing options chosen on the bean
    if ((task.step == 5) || (task.step == 4))
    {
      // Each option group appends at most one phrase; the first matching resource string wins, and
      // a value that matches none adds nothing.
      if (FolderUtils.getResString(R.string.ai_email_writing_polished).equals(task.bean.getWritingPolished()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_po_d);
      if (FolderUtils.getResString(R.string.ai_email_short).equals(task.bean.getLengthType()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_length_d_one);
      else if (FolderUtils.getResString(R.string.ai_email_intermediate).equals(task.bean.getLengthType()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_length_d_two);
      else if (FolderUtils.getResString(R.string.ai_email_long).equals(task.bean.getLengthType()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_length_d_three);
      else if (FolderUtils.getResString(R.string.ai_email_longer).equals(task.bean.getLengthType()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_length_d_four);
      if (FolderUtils.getResString(R.string.ai_email_profession).equals(task.bean.getTone()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_tone_d_one);
      else if (FolderUtils.getResString(R.string.ai_email_formal).equals(task.bean.getTone()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_tone_d_two);
      else if (FolderUtils.getResString(R.string.ai_email_amicable).equals(task.bean.getTone()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_tone_d_three);
      else if (FolderUtils.getResString(R.string.ai_email_respect).equals(task.bean.getTone()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_tone_d_four);
      if (FolderUtils.getResString(R.string.ai_email_chinese).equals(task.bean.getLanguageType()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_language_d_one);
      else if (FolderUtils.getResString(R.string.ai_email_english).equals(task.bean.getLanguageType()))
        realKeyword = realKeyword + FolderUtils.getResString(R.string.ai_email_op_language_d_two);
    }
    // The keyword must be stored before the history is built, because the history reads each
    // item's keyword back from the list, including this one. The position must lie inside the
    // chosen list.
    if (task.type == 0)
      WatchActivity.getChatList(task.activity).get(task.position).setRealKeyword(realKeyword);
    else
      WatchActivity.getSecondChatList(task.activity).get(task.position).setRealKeyword(realKeyword);
    List<HistoryBean> localArrayList = new ArrayList<>();
    // Steps below 4 send every item of the chosen list as a user entry, so earlier prompts form
    // the conversation context; steps 4 and above send only the current item's prompt.
    if (task.step < 4)
    {
      HistoryBean localHistoryBean;
      if (task.type == 0)
        for (int i = 0; i < WatchActivity.getChatList(task.activity).size(); i++)
        {
          AIChatListBean chatBean = WatchActivity.getChatList(task.activity).get(i);
          localHistoryBean = new HistoryBean();
          localHistoryBean.setRole("user");
          localHistoryBean.setContent(chatBean.getRealKeyword());
          localArrayList.add(localHistoryBean);
        }
      else
        for (int j = 0; j < WatchActivity.getSecondChatList(task.activity).size(); j++)
        {
          AIChatListBean chatBean = WatchActivity.getSecondChatList(task.activity).get(j);
          localHistoryBean = new HistoryBean();
          localHistoryBean.setRole("user");
          localHistoryBean.setContent(chatBean.getRealKeyword());
          localArrayList.add(localHistoryBean);
        }
    }
    else if (task.type == 0)
    {
      AIChatListBean chatBean = WatchActivity.getChatList(task.activity).get(task.position);
      HistoryBean localHistoryBean = new HistoryBean();
      localHistoryBean.setRole("user");
      localHistoryBean.setContent(chatBean.getRealKeyword());
      localArrayList.add(localHistoryBean);
    }
    else
    {
      AIChatListBean chatBean = WatchActivity.getSecondChatList(task.activity).get(task.position);
      HistoryBean localHistoryBean = new HistoryBean();
      localHistoryBean.setRole("user");
      localHistoryBean.setContent(chatBean.getRealKeyword());
      localArrayList.add(localHistoryBean);
    }
    // Accumulates the streamed answer across every success callback of this request and is later
    // handed to finishAiAnswer.
    StringBuilder localStringBuilder = new StringBuilder();
    // A one-element array lets the callback and the runnables it posts share one counter: 0 before
    // the first chunk, then raised as chunks arrive.
    int[] arrayOfInt = new int[1];
    arrayOfInt[0] = 0;
    CodeLogin.getAIAnswerContentOLLAMA(localArrayList, new AnswerRequestCallback(this, localStringBuilder, arrayOfInt, editText));
  }
}
