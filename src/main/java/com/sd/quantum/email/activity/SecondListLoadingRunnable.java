/*
 * Marks the second chat list's item at the task's position as loading and updates that one
 * position in the second adapter. It is posted to the UI thread by SecondListLoadingTimerTask
 * about 100 ms after the first streamed chunk of a second-list request.
 */
package com.sd.quantum.email.activity;

public class SecondListLoadingRunnable
  implements Runnable
{
  public final SecondListLoadingTimerTask timerTask;

  public SecondListLoadingRunnable(SecondListLoadingTimerTask paramSecondListLoadingTimerTask)
  {
    timerTask = paramSecondListLoadingTimerTask;
  }

  @Override
  public void run()
  {
    WatchActivity.getSecondChatList(timerTask.streamRunnable.callback.requestRunnable.task.activity).get(timerTask.streamRunnable.callback.requestRunnable.task.position).setLoading(1);
    WatchActivity.getSecondChatAdapter(timerTask.streamRunnable.callback.requestRunnable.task.activity).updateDataAt(WatchActivity.getSecondChatList(timerTask.streamRunnable.callback.requestRunnable.task.activity), timerTask.streamRunnable.callback.requestRunnable.task.position);
  }
}
