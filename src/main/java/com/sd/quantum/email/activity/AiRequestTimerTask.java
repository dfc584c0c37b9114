/*
 * A timer task that hands an AI request to the UI thread: when the timer fires it posts an
 * AiRequestBuilderRunnable, which reads this task's final fields to build and send the prompt.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.bean.AIChatListBean;

import java.util.TimerTask;

public class AiRequestTimerTask extends TimerTask
{
  public final WatchActivity activity;
  public final int type;
  public final int position;
  public final int step;
  public final String content;
  public final AIChatListBean bean;

  public AiRequestTimerTask(WatchActivity paramWatchActivity, int paramInt1, int paramInt2, int paramInt3, String paramString, AIChatListBean paramAIChatListBean)
  {
    activity = paramWatchActivity;
    type = paramInt1;
    position = paramInt2;
    step = paramInt3;
    content = paramString;
    bean = paramAIChatListBean;
  }

  @Override
  public void run() {
    // Posted because the builder looks up view holders and edits list items.
    activity.runOnUiThread(new AiRequestBuilderRunnable(this));
  }
}
