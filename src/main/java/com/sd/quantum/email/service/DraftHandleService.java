/*
 * Shows a floating overlay while a draft is saved or discarded, then saves or deletes that draft.
 * A sticky DraftHandleEvent supplies the draft and the save flag. refreshSaveUI then shows a
 * progress state and starts a one-second timer, whose task posts SAVE or ABORT to a main-thread
 * Handler. That Handler calls refreshConfirmUI, which writes or deletes the draft, posts
 * DraftSaveDeleteEvent and starts a four-second timer that hides the overlay. Tapping the toggle
 * flips the save flag and restarts this sequence.
 */
package com.sd.quantum.email.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sd.quantum.email.R;
import com.sd.quantum.email.event.DraftHandleEvent;
import com.sd.quantum.email.event.DraftSaveDeleteEvent;
import com.sd.quantum.email.event.EventDispatcher;
import com.sd.quantum.email.table.LocalDraft;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import unnamed.DensityUtil;

public class DraftHandleService extends Service {

    private WindowManager.LayoutParams layoutParams;

    private WindowManager windowManager;

    private View draftTipsView;

    private TextView processTips;

    private ProgressBar progressHandle;

    private TextView saveOrAbort;

    private ImageView imageViewHandle;

    /**
     * Chooses between saving and deleting the draft; it starts as save, both timer stages read it,
     * and the toggle flips it.
     */
    private boolean save = true;

    private static final int SAVE = 1;

    private static final int ABORT = 2;

    private static final int DISMISS = 3;

    /**
     * Timer and task for the one-second delay before the draft is acted on; both are replaced as a
     * pair each time the countdown restarts.
     */
    private Timer handleTimer;

    private TimerTask handleTask;

    /**
     * Timer and task for the four-second delay before the overlay hides; cancelDismissTask clears
     * them.
     */
    private Timer dismissTimer;

    private TimerTask dismissTask;

    private LocalDraft localDraft;

    public static boolean running;

    /**
     * Bound to the main looper because the timer tasks run on Timer threads and only post message
     * codes here, so all view changes and the draft write happen on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SAVE:
                case ABORT:
                    refreshConfirmUI();
                    break;
                case DISMISS:
                    if (draftTipsView != null) {
                        draftTipsView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Builds the overlay from widget_draft_tips and adds it hidden. From Android M on this needs
     * overlay permission; without it draftTipsView stays null, refreshSaveUI returns early, no
     * countdown is scheduled, and the draft is neither saved nor deleted.
     */
    private void showFloatingWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                draftTipsView = inflater.inflate(R.layout.widget_draft_tips, null);

                saveOrAbort = draftTipsView.findViewById(R.id.save_or_abort);
                processTips = draftTipsView.findViewById(R.id.process_tips);
                progressHandle = draftTipsView.findViewById(R.id.progress_handle);
                imageViewHandle = draftTipsView.findViewById(R.id.image_view_handle);
                windowManager.addView(draftTipsView, layoutParams);
            }
        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            draftTipsView = inflater.inflate(R.layout.widget_draft_tips, null);

            saveOrAbort = draftTipsView.findViewById(R.id.save_or_abort);
            processTips = draftTipsView.findViewById(R.id.process_tips);
            progressHandle = draftTipsView.findViewById(R.id.progress_handle);
            imageViewHandle = draftTipsView.findViewById(R.id.image_view_handle);
            windowManager.addView(draftTipsView, layoutParams);
        }
        // Skipped when the view was not inflated, which leaves the toggle without a listener.
        if (saveOrAbort != null) {
            saveOrAbort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSaveOrAbort();
                }
            });
        }
        // Added hidden; refreshSaveUI makes it visible once a draft event arrives.
        if (draftTipsView != null) {
            draftTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Flipping the flag and running refreshSaveUI again restarts the one-second countdown, so
     * whichever choice is current when the countdown fires is the one applied.
     */
    private void changeSaveOrAbort() {
        save = !save;
        refreshSaveUI();
    }

    /**
     * Puts the overlay into its in-progress state: progress text matching the flag, spinner shown,
     * check image and toggle hidden. The toggle's label is preset to the opposite action, ready
     * for the confirm stage.
     */
    private void refreshSaveUI() {
        if (draftTipsView == null) {
            return;
        }
        if (draftTipsView.getVisibility() == View.GONE) {
            draftTipsView.setVisibility(View.VISIBLE);
        }
        if (processTips != null) {
            processTips.setText(save ? "保存草稿中……" : "删除中……");
        }
        if (saveOrAbort != null) {
            saveOrAbort.setVisibility(View.GONE);
            String text = save ? "丢弃" : "保存";
            saveOrAbort.setText(text);
        }
        if (progressHandle != null) {
            progressHandle.setVisibility(View.VISIBLE);
        }
        if (imageViewHandle != null) {
            imageViewHandle.setVisibility(View.GONE);
        }
        // The view was made visible above, so this restarts the countdown whenever the view
        // exists.
        if (draftTipsView != null && draftTipsView.getVisibility() == View.VISIBLE) {
            resetHandleTask();
        }
    }

    /**
     * Cancelling the pending dismiss stops an earlier confirm stage from hiding the overlay
     * mid-countdown. Cancelling the old timer means several toggles within one second produce a
     * single SAVE or ABORT, not one per tap.
     */
    private void resetHandleTask() {
        cancelDismissTask();
        if (handleTask != null) {
            handleTask.cancel();
            handleTask = null;
        }
        if (handleTimer != null) {
            handleTimer.cancel();
            handleTimer = null;
        }
        handleTimer = new Timer();
        handleTask = new TimerTask() {
            @Override
            public void run() {
                // The flag is read when the task fires, not when it is scheduled.
                int what = save ? SAVE : ABORT;
                Message.obtain(mHandler, what).sendToTarget();
            }
        };
        handleTimer.schedule(handleTask, 1000);//1秒后


    }

    /**
     * Runs on the main thread from mHandler. It shows the done state with the toggle visible
     * again, then either saves the draft with the current time as its save date or deletes it,
     * broadcasts DraftSaveDeleteEvent, and starts the hide timer. localDraft must already have
     * been set by a DraftHandleEvent.
     */
    private void refreshConfirmUI() {
        if (draftTipsView != null && draftTipsView.getVisibility() == View.GONE) {
            draftTipsView.setVisibility(View.VISIBLE);
        }
        if (processTips != null) {
            processTips.setText(save ? "已保存" : "已丢弃");
        }
        if (saveOrAbort != null) {
            saveOrAbort.setVisibility(View.VISIBLE);
        }
        if (progressHandle != null) {
            progressHandle.setVisibility(View.GONE);
        }
        if (imageViewHandle != null) {
            imageViewHandle.setVisibility(View.VISIBLE);
        }
        if (save) {
            localDraft.setSaveDate(new Date().getTime());
            localDraft.save();
        } else {
            localDraft.delete();
        }
        EventDispatcher.post(new DraftSaveDeleteEvent());
        handleDismiss();
    }

    /**
     * A refresh at time 0 therefore shows progress, acts at about 1 s and hides the overlay at
     * about 5 s, unless a new refresh cancels the dismiss first.
     */
    private void handleDismiss() {
        cancelDismissTask();
        dismissTimer = new Timer();
        dismissTask = new TimerTask() {
            @Override
            public void run() {
                Message.obtain(mHandler, DISMISS).sendToTarget();
            }
        };
        dismissTimer.schedule(dismissTask, 4000);//4秒后
    }

    /**
     * Timer.cancel drops any task still scheduled on that timer, and nulling the fields marks that
     * nothing is pending.
     */
    private void cancelDismissTask() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        if (dismissTask != null) {
            dismissTask.cancel();
            dismissTask = null;
        }
    }

    /**
     * Prepares the window manager and overlay layout once; showFloatingWindow reuses these params.
     * TYPE_APPLICATION_OVERLAY is required from Android O, TYPE_PHONE before it, and
     * FLAG_NOT_FOCUSABLE lets key input go to the windows below.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        //初始化悬浮窗参数
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // The horizontal offset is the screen width minus DensityUtil.dip2px(this, 70); for a
        // 1080-pixel-wide screen where that call returns 210, x is 870. With bottom gravity, y
        // places the window 100 pixels above the bottom edge.
        layoutParams.x = this.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this, 70);
        layoutParams.y = 100;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sticky, so a DraftHandleEvent posted before registration is delivered at register time. The
     * event's b field becomes the draft and its a field the save flag, then the countdown starts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DraftHandleEvent event) {
        localDraft = event.b;
        save = event.a;
        refreshSaveUI();
    }

    /**
     * Showing the window before registering matters: the sticky event is delivered during
     * register, and refreshSaveUI returns early if the view does not exist yet. The isRegistered
     * check avoids a second register on repeated start commands, which EventBus would reject with
     * an exception.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatingWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
