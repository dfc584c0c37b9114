/*
 * Shows the tip that matches a failed AI request and then ends the answer on the UI thread. The
 * AI_ERR_CODE_1001 and AI_ERR_CODE_5001 codes are further split by message text, AI_ERR_CODE_1000
 * and AI_ERR_CODE_404 each get their own tip, and any other code is logged and shown as an unknown
 * error. After whichever tip, finishAiAnswer is called for the task's position and type with the
 * text streamed so far.
 */
package com.sd.quantum.email.activity;

import android.text.TextUtils;

import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CodeLogin;

import unnamed.FolderUtils;
import unnamed.LogUtil;

public class AnswerFailureRunnable
  implements Runnable
{
  public final AnswerRequestCallback callback;
  public final String code;
  public final String message;

  public AnswerFailureRunnable(AnswerRequestCallback paramAnswerRequestCallback, String paramString1, String paramString2)
  {
    callback = paramAnswerRequestCallback;
    code = paramString1;
    message = paramString2;
  }

  @Override
  public void run()
  {
    if ((CodeLogin.AI_ERR_CODE_1001.equals(code)) || (CodeLogin.AI_ERR_CODE_5001.equals(code)))
    {
      // An empty message falls back to a generic write-error string. Otherwise the message is
      // matched by substring, with "timeout" checked before "Failed to connect to", and any other
      // message is shown as it is.
      if (TextUtils.isEmpty(message))
      {
        WatchActivity.showRequestFailedTip(callback.requestRunnable.task.activity, FolderUtils.getResString(R.string.ai_write_err), false);
      }
      else if (message.contains("timeout"))
      {
        WatchActivity.showTimeoutTip(callback.requestRunnable.task.activity, FolderUtils.getResString(R.string.ai_err_time_out), false);
      }
      else if (message.contains("Failed to connect to"))
      {
        WatchActivity.showConnectFailedTip(callback.requestRunnable.task.activity, FolderUtils.getResString(R.string.ai_server_tip), false);
      }
      else
      {
        WatchActivity.showErrorMessageTip(callback.requestRunnable.task.activity, message, false);
      }
    }
    else if (CodeLogin.AI_ERR_CODE_1000.equals(code))
      WatchActivity.showErrorCode1000Tip(callback.requestRunnable.task.activity, FolderUtils.getResString(R.string.ai_play_data_tip), false);
    else if (CodeLogin.AI_ERR_CODE_404.equals(code))
      WatchActivity.showNotFoundTip(callback.requestRunnable.task.activity, FolderUtils.getResString(R.string.ai_servers_err), false);
    else {
      LogUtil.log(" failed==================");
      WatchActivity.showUnknownErrorTip(callback.requestRunnable.task.activity, FolderUtils.getResString(R.string.ai_write_err), false);
    }
    // Runs after every branch; -1 is the status passed on failure, where the stream path passes 1.
    WatchActivity.finishAiAnswer(callback.requestRunnable.task.activity, -1, callback.requestRunnable.task.position, callback.builder, callback.requestRunnable.task.type);
  }
}
