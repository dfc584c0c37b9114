/*
 * Clears the logcat buffer, waiting for the command to end, then calls StartupHelper.init so a log
 * file is written again.
 */
package unnamed;

import java.io.IOException;

/**
 * 日志上传后清空日志缓冲，并重新开始写日志文件
 */
public class LogCleaner {

    public static void clear() {
        try {
            Runtime.getRuntime().exec(new String[]{"logcat", "-c"}).waitFor();
        } catch (IOException | InterruptedException e) {
            LogUtil.logError(e);
        }
        StartupHelper.init();
    }
}
