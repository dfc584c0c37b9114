/*
 * Handles one streamed chunk of an AI answer on the UI thread. A chunk equal to CodeLogin.stopMark
 * ends the answer. Otherwise the first chunk schedules the item's loading state, and JSON chunks
 * are parsed into AIOLLAMA72bResultBean, whose message content is appended to the shared builder
 * and shown in the EditText. A non-empty done_reason ends the answer with status 1. Non-JSON
 * chunks, null results and parse errors are only logged, and the handler returns without finishing
 * the answer.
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

public class AnswerStreamRunnable
  implements Runnable
{
  public final AnswerRequestCallback callback;
  public final String data;

  public AnswerStreamRunnable(AnswerRequestCallback paramAnswerRequestCallback, String paramString)
  {
    callback = paramAnswerRequestCallback;
    data = paramString;
  }

  @Override
  public void run()
  {
    // Empty or null data is ignored and does not advance the state counter.
    if (!TextUtils.isEmpty(data))
    {
      if (CodeLogin.stopMark.equals(data))
      {
        WatchActivity.finishAiAnswer(callback.requestRunnable.task.activity, 1, callback.requestRunnable.task.position, callback.builder, callback.requestRunnable.task.type);
      }
      else
      {
      // first chunk: mark the item as loading shortly afterwards
      if (callback.state[0] == 0)
      {
        // The loading flag is set 100 ms later through a timer that posts back to the UI thread,
        // and only if position is still inside the list.
        if (callback.requestRunnable.task.type == 0)
        {
          if (callback.requestRunnable.task.position < WatchActivity.getChatList(callback.requestRunnable.task.activity).size())
            new Timer().schedule(new ChatItemLoadingTimerTask(this), 100L);
        }
        else if (callback.requestRunnable.task.position < WatchActivity.getSecondChatList(callback.requestRunnable.task.activity).size())
        {
          new Timer().schedule(new SecondListLoadingTimerTask(this), 100L);
        }
        // Focus is requested only for steps below 4 and only when the item's EditText was found.
        if ((callback.requestRunnable.task.step < 4) && (callback.editText != null))
          callback.editText.requestFocus();
        // The state goes from 0 to 1 here, so this block runs once per request.
        callback.state[0] += 1;
      }
      if (AddressUtil.isJson(data))
      {
        try
        {
          Gson localGson = new Gson();
          AIOLLAMA72bResultBean resultBean = (AIOLLAMA72bResultBean)localGson.fromJson(data, new TypeToken<AIOLLAMA72bResultBean>() {}.getType());
          if (resultBean == null)
          {
            LogUtil.log(" WatchActivity resultBean == null返回的data" + data);
          }
          else
          {
            String done_reason = resultBean.getDone_reason();
            // Content is appended only while done_reason is empty; any non-empty done_reason, such
            // as "stop", ends the answer in the else branch below.
            if ((TextUtils.isEmpty(done_reason)) && (!"stop".equals(done_reason)))
            {
              AIOLLAMA72bResultBean.MessageBean messageBean = resultBean.getMessage();
              if (messageBean == null)
              {
                LogUtil.log(" WatchActivity messageBean == null返回的data" + data);
              }
              else
              {
                String content = messageBean.getContent();
                callback.builder.append(content);
                if (callback.editText != null)
                {
                  // The whole accumulated text is rewritten on each chunk, and the cursor is moved
                  // to its end.
                  callback.editText.setText(callback.builder.toString());
                  callback.editText.setSelection(callback.editText.getText().length());
                  // On the first chunk that reaches the EditText the state moves from 1 to 2, and
                  // the item is marked loading with the text so far and refreshed in its adapter;
                  // later chunks only update the EditText. If editText is null the state stays 1.
                  if (callback.state[0] == 1)
                  {
                    int[] arrayOfInt = callback.state;
                    arrayOfInt[0] = 2;

                    if (callback.requestRunnable.task.type == 0)
                    {
                      if (callback.requestRunnable.task.position < WatchActivity.getChatList(callback.requestRunnable.task.activity).size())
                      {
                        AIChatListBean chatBean = WatchActivity.getChatList(callback.requestRunnable.task.activity).get(callback.requestRunnable.task.position);
                        chatBean.setLoading(1);
                        chatBean.setResultContent(callback.builder.toString());
                        WatchActivity.getChatAdapter(callback.requestRunnable.task.activity).setItemsAndFocus(WatchActivity.getChatList(callback.requestRunnable.task.activity), callback.requestRunnable.task.position);
                      }
                    }
                    else if (callback.requestRunnable.task.position < WatchActivity.getSecondChatList(callback.requestRunnable.task.activity).size())
                    {
                      AIChatListBean chatBean = WatchActivity.getSecondChatList(callback.requestRunnable.task.activity).get(callback.requestRunnable.task.position);
                      chatBean.setLoading(1);
                      chatBean.setResultContent(callback.builder.toString());
                      WatchActivity.getSecondChatAdapter(callback.requestRunnable.task.activity).updateDataAt(WatchActivity.getSecondChatList(callback.requestRunnable.task.activity), callback.requestRunnable.task.position);
                    }
                  }
                }
              }
            }
            else
            {
              WatchActivity.finishAiAnswer(callback.requestRunnable.task.activity, 1, callback.requestRunnable.task.position, callback.builder, callback.requestRunnable.task.type);
            }
          }
        }
        catch (JsonSyntaxException e)
        {
          e.getMessage();
          LogUtil.log("WatchActivity getAIAnswerContentOLLAMA " + "JsonSyntaxException：" + e.getMessage());
        }
      }
      else
      {
        LogUtil.log("WatchActivity getAIAnswerContentOLLAMA " + "不是JSON字符串data：" + data);
      }
      }
    }
  }
}
