/*
 * Common base for the app's screens. After a subclass's onCreate, onPostCreate calls initView,
 * registers with EventBus only when the class has @Subscribe methods, and posts onDeferredInit to
 * the decor view; onDestroy unregisters again. It also offers thread-aware message, progress and
 * keyboard helpers and one shared background executor. After login it gives three routes:
 * autoLogin loads the saved mail config and opens the next screen, showErrorDialog offers to add a
 * mailbox, and redirectToAccount opens account selection.
 */
package com.sd.quantum.email;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.sd.quantum.email.activity.AddCountActivity;
import com.sd.quantum.email.activity.ChangeUserActivity;
import com.sd.quantum.email.activity.PatternVerifyActivity;
import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.table.LocalConfig;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.sd.quantum.email.widget.CustomProgressDialog;
import com.smailnet.microkv.MicroKV;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ThemeColorUtil;
import unnamed.UuidUtil;

/**
 * 页面基类：onCreate 之后 initView() 设置布局并接收事件，再在首帧后 onDeferredInit() 加载数据；提供提示、进度框、后台线程与登录跳转
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by all activities and guarded by the class lock in resetExecutor; each reset replaces
     * it.
     */
    private static ExecutorService executor;

    /**
     * getClass() is evaluated per instance, so the logger is named after the concrete subclass.
     */
    public Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 当前主题色
     */
    public int themeColor;

    /**
     * 结束上一个后台线程池中未开始的任务，返回新的单线程池
     */
    public static synchronized ExecutorService resetExecutor() {
        if (executor != null) {
            // shutdownNow also interrupts a task that is already running, so a later reset can cut
            // off an earlier caller's work.
            executor.shutdownNow();
        }
        executor = Executors.newSingleThreadExecutor();
        return executor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //换肤：应用保存的主题（Theme.QEmail.<模式>）
        setTheme(getResources().getIdentifier("Theme.QEmail." + SharePreferenceUtil.getShowTheme(this), "style", getPackageName()));
        // The theme is applied just before super.onCreate, so every view created afterwards uses
        // it.
        super.onCreate(savedInstanceState);
        // Read after the theme is applied, so the value reflects the chosen theme.
        themeColor = ThemeColorUtil.getThemeColor(this);
    }

    /**
     * 子类的 onCreate 之后（有的子类在其中设置布局）
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Running here instead of in onCreate lets subclasses that call setContentView in their
        // own onCreate already have a layout; AddCountActivity sets its layout inside initView
        // instead.
        initView();
        // EventBus rejects registering a class that has no @Subscribe method, hence this check.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
        // The call runs later on the main thread, once the decor view's queue reaches it, not
        // during creation.
        getWindow().getDecorView().post(this::onDeferredInit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pages that hasSubscriber kept from registering are skipped here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //页面有 @Subscribe 方法时才接收事件
    private boolean hasSubscriber() {
        // getMethods lists public methods, inherited ones included, so a non-public @Subscribe
        // method is not found.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置布局、查找控件
     */
    public void initView() {
    }

    /**
     * 首帧之后的初始化
     */
    public void onDeferredInit() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 提示消息：showToast 为 true 时用 Toast，否则在页面底部提示
     */
    public void showMessage(String message, boolean showToast) {
        // Background threads can call this; on the main thread runOnUiThread runs the block at
        // once.
        runOnUiThread(() -> {
            if (showToast) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else {
                // The snackbar anchors to the content root, so the page needs a layout set.
                Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgressDialog2(final Context context, final String message, final boolean cancelable, boolean invokeInMainThread) {
        // When invokeInMainThread is false the dialog is shown on the calling thread, so that path
        // assumes the caller is already on the main thread.
        if (invokeInMainThread) {
            runOnUiThread(() -> CustomProgressDialog.show(context, message, cancelable));
        } else {
            CustomProgressDialog.show(context, message, cancelable);
        }
    }

    public void dismissProgressDialog(boolean invokeInMainThread) {
        if (invokeInMainThread) {
            runOnUiThread(CustomProgressDialog::dismiss);
        } else {
            CustomProgressDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        // With nothing focused there is no window token to hide the keyboard from, so nothing is
        // done.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 用户已绑定邮箱：切换到该用户的本地库，载入邮箱配置，进入邮件列表
     */
    public void autoLogin(String userAccount) {
        // Must come before the LitePal query below so that the lookup reads this user's data.
        UuidUtil.init(userAccount);
        MicroKV kv = MicroKV.d(userAccount, true);
        String account = kv.g("account");
        LocalConfig localConfig = LitePal.where("account = ?", account).findFirst(LocalConfig.class);
        // A missing LocalConfig row leaves the nick name and mail name as empty strings, not null.
        EmailKit.Config config = new EmailKit.Config()
                .setAccount(account)
                .setPassword(kv.g("password"))
                .setSMTP(kv.g("smtp_host"), kv.f("smtp_port"), kv.e("smtp_ssl"))
                .setIMAP(kv.g("imap_host"), kv.f("imap_port"), kv.e("imap_ssl"))
                .setNickName(localConfig == null ? "" : localConfig.getNickName())
                .setMailName(localConfig == null ? "" : localConfig.getMailName());
        // Stored globally, so later screens read it through EmailApplication.getConfig.
        EmailApplication.setConfig(config);
        //设了手势密码时先验证（通过后进入主界面）
        boolean locked = !TextUtils.isEmpty(SharePreferenceUtil.getPatternLock(this));
        startActivity(new Intent(this, locked ? PatternVerifyActivity.class : MainActivity.class));
        // Finishing keeps the login page off the back stack.
        finish();
    }

    /**
     * 该用户没有可用的邮箱：提示添加邮箱
     */
    public void showErrorDialog(String userAccount) {
        View view = View.inflate(this, R.layout.login_confirm_dialog, null);
        // The dialog is not cancelable, so only the two buttons close it, and both also finish
        // this page.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        ((TextView) view.findViewById(R.id.dialog_message)).setText(getString(R.string.login_no_mail_tip, userAccount));
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        // Confirm opens AddCountActivity; cancel only finishes.
        view.findViewById(R.id.dialog_sure).setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(this, AddCountActivity.class));
            finish();
        });
        dialog.show();
    }

    /**
     * 本机有其他账号的邮箱：进入账号选择
     */
    public void redirectToAccount() {
        // Finishing after starting the next screen keeps this screen off the back stack.
        startActivity(new Intent(this, ChangeUserActivity.class));
        finish();
    }
}
