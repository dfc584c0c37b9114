/*
 * Turns an AI request failure into a user-facing message on the UI thread, choosing the message
 * from the error code and then from the text of the error. Whatever the branch, it then marks the
 * request's list item as failed through refreshAiStatus.
 */
package com.sd.quantum.email.activity;

import android.text.TextUtils;

import com.sd.quantum.email.R;
import com.sd.quantum.email.auth.CodeLogin;

import unnamed.FolderUtils;
import unnamed.LogUtil;

public class AiFailureRunnable implements Runnable {
    public final String message;
    public final String code;
    public final AiCallback callback;

    public AiFailureRunnable(AiCallback callback, String message, String code) {
        this.callback = callback;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        // Codes 1001 and 5001 are checked against the message text in a fixed order. An empty
        // message gives the generic write error. Text containing "timeout" gives the timeout tip.
        // Text containing "Failed to connect to" gives the server tip. Any other text is shown to
        // the user as it is.
        if (CodeLogin.AI_ERR_CODE_1001.equals(code) || CodeLogin.AI_ERR_CODE_5001.equals(code)) {
            if (TextUtils.isEmpty(message)) {
                SendActivity.showAiEmpty(callback.runnable.request.activity, FolderUtils.getResString(R.string.ai_write_err), false);
            } else {
                if (message.contains("timeout")) {
                    SendActivity.showAiTimeout(callback.runnable.request.activity, FolderUtils.getResString(R.string.ai_err_time_out), false);
                } else {
                    if (message.contains("Failed to connect to")) {
                        SendActivity.showAiConnectFailed(callback.runnable.request.activity, FolderUtils.getResString(R.string.ai_server_tip), false);
                    } else {
                        SendActivity.showAiServerMessage(callback.runnable.request.activity, message, false);
                    }
                }
            }
        } else {
            // Other codes use only the code. 1000 gives the play-data tip, 404 the servers error,
            // and any unmatched code, null included, is logged and gets the generic write error.
            if (CodeLogin.AI_ERR_CODE_1000.equals(code)) {
                SendActivity.showAiError(callback.runnable.request.activity, FolderUtils.getResString(R.string.ai_play_data_tip), false);
            } else {
                if (CodeLogin.AI_ERR_CODE_404.equals(code)) {
                    SendActivity.showAiNotFound(callback.runnable.request.activity, FolderUtils.getResString(R.string.ai_servers_err), false);
                } else {
                    LogUtil.log(" failed==================");
                    SendActivity.showAiFailed(callback.runnable.request.activity, FolderUtils.getResString(R.string.ai_write_err), false);
                }
            }
        }
        // Runs after every branch above. Status -1 goes with the partial answer collected so far,
        // for the same position and list type the request was built for.
        SendActivity.refreshAiStatus(callback.runnable.request.activity, -1, callback.runnable.request.position, callback.answer, callback.runnable.request.listType);
    }
}
