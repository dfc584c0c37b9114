/*
 * Marks the first chat list's item at the task's position as loading and refreshes the adapter
 * with focus on that position. It runs on the UI thread, posted by ChatItemLoadingTimerTask about
 * 100 ms after the first streamed chunk.
 */
package com.sd.quantum.email.activity;

public class ChatItemLoadingRunnable
  implements Runnable
{
  public final ChatItemLoadingTimerTask timerTask;

  public ChatItemLoadingRunnable(ChatItemLoadingTimerTask paramChatItemLoadingTimerTask)
  {
    timerTask = paramChatItemLoadingTimerTask;
  }

  @Override
  public void run()
  {
    WatchActivity.getChatList(timerTask.streamRunnable.callback.requestRunnable.task.activity).get(timerTask.streamRunnable.callback.requestRunnable.task.position).setLoading(1);
    WatchActivity.getChatAdapter(timerTask.streamRunnable.callback.requestRunnable.task.activity).setItemsAndFocus(WatchActivity.getChatList(timerTask.streamRunnable.callback.requestRunnable.task.activity), timerTask.streamRunnable.callback.requestRunnable.task.position);
  }
}
