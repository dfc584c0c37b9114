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

    if (task.type == 0)
      viewHolder = WatchActivity.getChatRecyclerView(task.activity).findViewHolderForAdapterPosition(task.position);
    else
      viewHolder = WatchActivity.getSecondChatRecyclerView(task.activity).findViewHolderForAdapterPosition(task.position);
    if (viewHolder != null)
    {
      editText = (EditText)viewHolder.itemView.findViewById(R.id.et_ai_result);

    }

    String str3 = "";
    String str2;
    if (task.type == 0)
    {
        switch (task.step)
        {
          case 0:
            if ((!TextUtils.isEmpty(WatchActivity.getMailSubject(task.activity))) && (!FolderUtils.getResString(2131755099).equals(WatchActivity.getMailSubject(task.activity))))
            {
              if (AppVersionUtil.isChinese(task.activity))
                str2 = WatchActivity.getMailSubject(task.activity) + FolderUtils.getResString(2131755085) + task.content;
              else
                str2 = FolderUtils.getResString(2131755090) + WatchActivity.getMailSubject(task.activity) + FolderUtils.getResString(2131755087) + task.content;
            }
            else
              str2 = task.content;
            break;
          case 4:
          case 5:
            String str1 = task.bean.getSubject();
            if ((!TextUtils.isEmpty(str1)) && (!FolderUtils.getResString(2131755099).equals(str1)))
            {
              if (AppVersionUtil.isChinese(task.activity))
                str2 = str1 + FolderUtils.getResString(2131755085) + task.content;
              else
                str2 = FolderUtils.getResString(2131755090) + str1 + FolderUtils.getResString(2131755087) + task.content;
            }
            else
              str2 = task.content;
            break;
          case 1:
          case 2:
          case 3:
          default:
            str2 = task.content;
        }
    }
    else
    {
        if (task.step > 3)
        {
          String str1 = task.bean.getSubject();
          if (!TextUtils.isEmpty(str1))
            str2 = FolderUtils.getResString(2131755111) + str1 + "；";
          else
            str2 = str3;
        }
        else if (!TextUtils.isEmpty(WatchActivity.getMailSubject(task.activity)))
        {
          str2 = FolderUtils.getResString(2131755111) + WatchActivity.getMailSubject(task.activity) + "；";
        }
        else
        {
          str2 = str3;
        }
        if (!TextUtils.isEmpty(WatchActivity.getMailContent(task.activity)))
        {
          String str4 = ImagePathExtractor.htmlToText(WatchActivity.getMailContent(task.activity));
          str2 = str2 + FolderUtils.getResString(2131755108) + str4 + "；";
        }
        if (!TextUtils.isEmpty(task.content))
          str2 = str2 + FolderUtils.getResString(2131755110) + task.content + "。";
        str2 = str2 + FolderUtils.getResString(2131755109);
    }
    // steps 4 and 5 add the writing options chosen on the bean
    if ((task.step == 5) || (task.step == 4))
    {
      if (FolderUtils.getResString(2131755100).equals(task.bean.getWritingPolished()))
        str2 = str2 + FolderUtils.getResString(2131755073);
      if (FolderUtils.getResString(2131755083).equals(task.bean.getLengthType()))
        str2 = str2 + FolderUtils.getResString(2131755070);
      else if (FolderUtils.getResString(2131755063).equals(task.bean.getLengthType()))
        str2 = str2 + FolderUtils.getResString(2131755072);
      else if (FolderUtils.getResString(2131755065).equals(task.bean.getLengthType()))
        str2 = str2 + FolderUtils.getResString(2131755071);
      else if (FolderUtils.getResString(2131755066).equals(task.bean.getLengthType()))
        str2 = str2 + FolderUtils.getResString(2131755069);
      if (FolderUtils.getResString(2131755079).equals(task.bean.getTone()))
        str2 = str2 + FolderUtils.getResString(2131755075);
      else if (FolderUtils.getResString(2131755061).equals(task.bean.getTone()))
        str2 = str2 + FolderUtils.getResString(2131755077);
      else if (FolderUtils.getResString(2131755052).equals(task.bean.getTone()))
        str2 = str2 + FolderUtils.getResString(2131755076);
      else if (FolderUtils.getResString(2131755082).equals(task.bean.getTone()))
        str2 = str2 + FolderUtils.getResString(2131755074);
      if (FolderUtils.getResString(2131755055).equals(task.bean.getLanguageType()))
        str2 = str2 + FolderUtils.getResString(2131755067);
      else if (FolderUtils.getResString(2131755060).equals(task.bean.getLanguageType()))
        str2 = str2 + FolderUtils.getResString(2131755068);
    }
    if (task.type == 0)
      WatchActivity.getChatList(task.activity).get(task.position).setRealKeyword(str2);
    else
      WatchActivity.getSecondChatList(task.activity).get(task.position).setRealKeyword(str2);
    List<HistoryBean> localArrayList = new ArrayList<>();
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
    StringBuilder localStringBuilder = new StringBuilder();
    int[] arrayOfInt = new int[1];
    arrayOfInt[0] = 0;
    CodeLogin.getAIAnswerContentOLLAMA(localArrayList, new AnswerRequestCallback(this, localStringBuilder, arrayOfInt, editText));
  }
}
