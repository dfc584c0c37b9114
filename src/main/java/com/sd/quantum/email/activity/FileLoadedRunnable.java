/*
 * On the UI thread, sets the attachment at the callback's position to load state "3", copies the
 * loaded file's size onto it, saves it, and notifies the activity of the change at that position.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.table.LocalFile;

public class FileLoadedRunnable
  implements Runnable
{
  public final FileLoadCallback callback;
  public final LocalFile file;

  public FileLoadedRunnable(FileLoadCallback paramFileLoadCallback, LocalFile paramLocalFile)
  {
    callback = paramFileLoadCallback;
    file = paramLocalFile;
  }

  @Override
  public void run() {
    callback.task.activity.attachmentFiles.get(callback.position).setLoadState("3").setSize(file.getSize()).save();
    WatchActivity.notifyAttachmentChanged(callback.task.activity, callback.position);
  }
}
