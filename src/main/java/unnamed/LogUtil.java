/*
 * Thin static wrappers over android.util.Log, all under one tag. String.valueOf turns a null
 * message into the text "null" instead of failing.
 */
package unnamed;

import android.util.Log;

/**
 * 应用日志，写入Android日志
 */
public class LogUtil {
    private static final String TAG = "QuantumEmail";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Throwable e) {
        Log.d(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Writes at the same error level as e; the Throwable overloads also pass the exception so its
     * stack trace is logged.
     */
    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * 记录捕获的异常及其堆栈
     */
    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
