/*
 * On the UI thread, sets the attachment at the callback's position to load state "5" with size 0,
 * saves it, and notifies the activity that this attachment changed.
 */
package com.sd.quantum.email.activity;

public class FileLoadFailedRunnable
  implements Runnable
{
  public final FileLoadCallback callback;

  public FileLoadFailedRunnable(FileLoadCallback paramFileLoadCallback)
  {
    callback = paramFileLoadCallback;
  }

  @Override
  public void run() {
    callback.task.activity.attachmentFiles.get(callback.position).setLoadState("5").setSize(0).save();
    WatchActivity.notifyAttachmentChanged(callback.task.activity, callback.position);
  }
}
