/*
 * Fires on a Timer thread and posts a ChatItemLoadingRunnable to the activity's UI thread, where
 * the list and adapter are changed.
 */
package com.sd.quantum.email.activity;

import java.util.TimerTask;

public class ChatItemLoadingTimerTask extends TimerTask
{
  public final AnswerStreamRunnable streamRunnable;

  public ChatItemLoadingTimerTask(AnswerStreamRunnable paramAnswerStreamRunnable)
  {
    streamRunnable = paramAnswerStreamRunnable;
  }

  @Override
  public void run() {
    streamRunnable.callback.requestRunnable.task.activity.runOnUiThread(new ChatItemLoadingRunnable(this));
  }
}
