/*
 * Receives the outcome of loading one attachment and posts the matching update to the UI thread: a
 * FileLoadedRunnable with the loaded file, or a FileLoadFailedRunnable on error, which drops the
 * error message.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.table.LocalFile;

import unnamed.AttachmentLoadCallback;

public class FileLoadCallback
  implements AttachmentLoadCallback
{
  public final WatchActivity.AttachmentDecryptTask task;
  /**
   * The index into the activity's attachmentFiles that the posted runnables update.
   */
  public final int position;

  public FileLoadCallback(WatchActivity.AttachmentDecryptTask paramAttachmentDecryptTask, int paramInt)
  {
    task = paramAttachmentDecryptTask;
    position = paramInt;
  }

  @Override
  public void onLoaded(LocalFile paramLocalFile) {
    task.activity.runOnUiThread(new FileLoadedRunnable(this, paramLocalFile));
  }

  @Override
  public void onError(String paramString) {
    task.activity.runOnUiThread(new FileLoadFailedRunnable(this));
  }
}
