/*
 * TimerTask that carries the parameters of one AI request and, when it fires, posts an
 * AiRequestRunnable to the activity's UI thread to build and send the prompt. Its final fields
 * stay readable from every later stage of the chain through callback.runnable.request.
 */
package com.sd.quantum.email.activity;

import com.sd.quantum.email.bean.AIChatListBean;

import java.util.TimerTask;

/**
 * listType picks the write list (0) or the reply list (other). position indexes that list. step
 * picks how the prompt is built. bean supplies subject and option values for steps 4 and 5, and
 * for reply steps above 3.
 */
public class AiRequestTask extends TimerTask {

    public final SendActivity activity;
    public final  int listType;
    public final   int position;
    public final  int step;
    public final   String content;
    public final   AIChatListBean bean;

    public AiRequestTask(SendActivity activity, int listType, int position, int step, String content, AIChatListBean bean) {
        this.activity = activity;
        this.listType = listType;
        this.position = position;
        this.step = step;
        this.content = content;
        this.bean = bean;
    }

    @Override
    public void run() {
        // The timer thread only posts the work on. The prompt build reads view holders and
        // activity state, so it must run on the UI thread.
        activity.runOnUiThread(new AiRequestRunnable(this));
    }
}
