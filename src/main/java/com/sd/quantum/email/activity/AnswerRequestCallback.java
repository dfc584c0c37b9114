/*
 * Receives the results of one AI request and moves each onto the UI thread. Every success chunk
 * becomes an AnswerStreamRunnable and a failure becomes an AnswerFailureRunnable, and both share
 * this object's builder, state counter and EditText.
 */
package com.sd.quantum.email.activity;

import android.widget.EditText;

import com.sd.quantum.email.auth.CodeLogin;

public class AnswerRequestCallback
  implements CodeLogin.AIRequestCallBack
{
  public final AiRequestBuilderRunnable requestRunnable;
  public final StringBuilder builder;
  public final int[] state;
  public final EditText editText;

  public AnswerRequestCallback(AiRequestBuilderRunnable paramAiRequestBuilderRunnable, StringBuilder paramStringBuilder, int[] paramArrayOfInt, EditText paramEditText)
  {
    requestRunnable = paramAiRequestBuilderRunnable;
    builder = paramStringBuilder;
    state = paramArrayOfInt;
    editText = paramEditText;
  }

  @Override
  public void failed(String paramString1, String paramString2) {
    // The arguments are passed in swapped order: the second becomes the error code and the first
    // becomes the message.
    requestRunnable.task.activity.runOnUiThread(new AnswerFailureRunnable(this, paramString2, paramString1));
  }

  @Override
  public void success(String paramString) {
    requestRunnable.task.activity.runOnUiThread(new AnswerStreamRunnable(this, paramString));
  }
}
