/*
 * Formats epoch milliseconds, or the current time, with SimpleDateFormat patterns. A new formatter
 * is created on every call, using the device's default locale and time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的显示格式
 */
public class DateFormatUtil {

    /**
     * 邮件详情中的发送时间，如 2024-05-01 09:30
     */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 邮件列表中的时间：今天只显示时分，今年显示月日，更早的显示年月日
     */
    public static String formatDate(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        String pattern;
        // The year is compared first because DAY_OF_YEAR alone would match the same calendar day
        // in another year. For example, the same day one year earlier gets yyyy-MM-dd instead of
        // HH:mm.
        if (now.get(Calendar.YEAR) != date.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != date.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date.getTime());
    }

    /**
     * 当前时间，写入上报邮件正文
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * 当前时间，用于文件名（与崩溃日志的命名一致）
     */
    public static String getFileTimestamp() {
        // Produces fourteen digits with no separators, so the value can be placed in a file name
        // as is.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }
}
