/*
 * Process-wide setup and shared state. onCreate stores the application context, initializes
 * LitePal and MicroKV, then installs a crash handler. The static config holds the active mailbox
 * settings: it starts as an empty EmailKit.Config, and BaseActivity.autoLogin replaces it.
 */
package com.sd.quantum.email;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.sd.quantum.email.kit.EmailKit;
import com.sd.quantum.email.utils.SharePreferenceUtil;
import com.smailnet.microkv.MicroKV;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * 应用入口：初始化本地库、键值存储与崩溃日志，保存当前邮箱配置
 */
public class EmailApplication extends Application {

    private static Context context;

    private static EmailKit.Config config = new EmailKit.Config();

    public static Context getContext() {
        return context;
    }

    public static EmailKit.Config getConfig() {
        return config;
    }

    public static void setConfig(EmailKit.Config config) {
        EmailApplication.config = config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, since getContext returns null until onCreate has run.
        context = getApplicationContext();
        LitePal.initialize(this);
        MicroKV.initialize(this);
        initCrashHandler();
    }

    /**
     * 崩溃时写入日志文件并记下其路径，下次启动时提示上报
     */
    private void initCrashHandler() {
        // Captured before it is replaced, so after logging the crash still reaches the previous
        // handler.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // One file per crash in the app's private data directory, named
            // crash-<yyyyMMddHHmmss>.log in local time.
            File dir = new File(Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/crash_logInfo/");
            File log = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".log");
            // If the folder is missing and cannot be created, writing is skipped but the previous
            // handler still runs.
            if (dir.isDirectory() || dir.mkdirs()) {
                try (PrintWriter writer = new PrintWriter(new FileWriter(log))) {
                    throwable.printStackTrace(writer);
                    // The path is saved only after the trace has been written; a write failure
                    // leaves it unset.
                    SharePreferenceUtil.setLastCrashLogPath(this, log.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With no previous handler, the crash goes no further than this log.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }
}
