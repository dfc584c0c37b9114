/*
 * Fires on a Timer thread and posts a SecondListLoadingRunnable to the activity's UI thread, where
 * the second list and adapter are changed.
 */
package com.sd.quantum.email.activity;

import java.util.TimerTask;

public class SecondListLoadingTimerTask extends TimerTask
{
  public final AnswerStreamRunnable streamRunnable;

  public SecondListLoadingTimerTask(AnswerStreamRunnable paramAnswerStreamRunnable)
  {
    streamRunnable = paramAnswerStreamRunnable;
  }

  @Override
  public void run() {
    streamRunnable.callback.requestRunnable.task.activity.runOnUiThread(new SecondListLoadingRunnable(this));
  }
}
