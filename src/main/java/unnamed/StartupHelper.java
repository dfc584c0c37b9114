/*
 * Starts a logcat child process that writes this app's log lines into logback/app.log under the
 * app data directory. init does nothing while a process exists and the file is present; otherwise
 * it stops any earlier process and starts a new one, which lets LogCleaner call it again after
 * clearing.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.sd.quantum.email.EmailApplication;

import java.io.File;
import java.io.IOException;

/**
 * 进入邮件列表后开始把本应用的日志写入 logback 文件夹（日志上传页从这里取文件）
 */
public class StartupHelper {

    private static Process logProcess;

    public static void init() {
        Context context = EmailApplication.getContext();
        File logDir = new File(Environment.getDataDirectory().getPath() + "/data/" + context.getPackageName() + "/logback");
        File logFile = new File(logDir, "app.log");
        if (logProcess != null && logFile.exists()) {
            return;
        }
        if (logProcess != null) {
            logProcess.destroy();
        }
        logDir.mkdirs();
        try {
            // --pid limits output to this process, and -f writes to the file instead of standard
            // output.
            logProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-f", logFile.getPath(),
                    "--pid=" + android.os.Process.myPid()});
        } catch (IOException e) {
            LogUtil.logError(e);
        }
    }
}
