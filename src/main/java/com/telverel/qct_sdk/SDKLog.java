/*
 * Keeps a plain-text log file for the SDK in a "log" folder under the app's external files
 * directory, one file per week of the year. init must run first: until it sets isInit, every
 * d/e/i/v/w call is dropped. init removes oversized files, picks or creates this week's file, and
 * then trims old files down to the newest LOG_FILE_NUM. Each level method funnels into log, which
 * may prefix the tag and then appends one timestamped line through writeLogtoFile.
 */
package com.telverel.qct_sdk;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SDKLog {
    private static String TAG = "SDKLog";

    /*
     * Modify MYLOG_SWITCH to false,  that will disable all log.
     */
    private static Boolean MYLOG_SWITCH = true;
    /*
     * 是否将控制台日志输出到文件
     */
    private static Boolean MYLOG_WRITE_TO_FILE = MYLOG_SWITCH;
    /*
     * 设置将日志写入文件的日志等级
     */
    private static char MYLOG_TYPE = 'v';

    /**
     * delOldLog keeps this many files, newest first, and deletes the rest.
     */
    private static int LOG_FILE_NUM = 2; //记录多少个日志文件
    /**
     * Set only at the end of init's file setup; log skips file output while it is false.
     */
    private static boolean isInit = false;
    private static String logDirPath = null;
    private static File logFile = null;
    /**
     * getLogFiles matches files whose name contains this text anywhere, not only at the start.
     */
    private static String LOG_FILE_NAME_PREFIX = "QCT_log";
    /**
     * 1024 * 1024 * 1024 = 1073741824 bytes (1 GiB); delMaxLog deletes files strictly larger than
     * this.
     */
    private static int LOG_FILE_MAX_SIZE = 1024 * 1024 * 1024; //允许的日志文件最大大小,单位字节
    /**
     * One shared SimpleDateFormat instance that writeLogtoFile uses on every call.
     */
    private static SimpleDateFormat logTimefmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void d(String tag, Object msg) { // 调试信息
        // Calls msg.toString(), so a null msg throws NullPointerException here.
        log(tag, msg.toString(), 'd');
    }

    /**
     * 删除过大的日志文件
     *
     * @return 删除过大的文件的记录
     */
    private static String delMaxLog(String logDirPath) {
        String sbmsg = "";
        // Files come newest first, but order does not matter here because every file is tested on
        // its own.
        List<File> logSortFile = getLogFileSort(logDirPath);
        for (int i = 0; i < logSortFile.size(); i++) {
            if (logSortFile.get(i).length() > LOG_FILE_MAX_SIZE) {
                String fpath = logSortFile.get(i).getName();
                if (logSortFile.get(i).delete()) {
                    // The result is built up and returned rather than logged, because init calls
                    // this before isInit is set and a log call would be dropped.
                    sbmsg += "\u65e5\u5fd7\u6587\u4ef6" + fpath + "\u5927\u5c0f\u8d85\u8fc7" + LOG_FILE_MAX_SIZE + "\uff0c\u5df2\u7ecf\u88ab\u5220\u9664\n";
                } else {
                    sbmsg += "\u65e5\u5fd7\u6587\u4ef6" + fpath + "\u5927\u5c0f\u8d85\u8fc7" + LOG_FILE_MAX_SIZE + "\uff0c\u4f46\u5220\u9664\u5931\u8d25\uff01\n";
                }
            }
        }
        return sbmsg;
    }

    /**
     * 删除过期日志文件
     *
     * @param logDirPath 日志文件所在路径
     */
    private static void delOldLog(String logDirPath) {
        List<File> logSortFile = getLogFileSort(logDirPath);

        // With LOG_FILE_NUM = 2 and, say, 3 files, the loop below runs and deletes only the oldest
        // one.
        if (logSortFile.size() <= LOG_FILE_NUM) {
            d(TAG, "\u5f53\u524d\u65e5\u5fd7\u6587\u4ef6\u6570\u91cf\u4e3a" + logSortFile.size() + "\uff0c\u672a\u8d85\u8fc7" + LOG_FILE_NUM + "\u4e2a\uff0c\u4e0d\u9700\u5220\u9664");
            return;
        }

        for (int i = 0; i < logSortFile.size(); i++) {
            // The list is sorted newest first, so indexes 0 and 1 are the two most recently
            // modified files.
            if (i < LOG_FILE_NUM) {
                i(TAG, "\u65e5\u5fd7\u6587\u4ef6" + logSortFile.get(i).getName() + "\u672a\u8fc7\u671f\uff0c\u53ef\u4ee5\u4fdd\u7559");
                continue;
            } else {
                i(TAG, "\u65e5\u5fd7\u6587\u4ef6" + logSortFile.get(i).getName() + "\u5df2\u7ecf\u8fc7\u671f\uff0c\u5c06\u4e88\u4ee5\u5220\u9664");
                if (logSortFile.get(i).exists()) {
                    logSortFile.get(i).delete();
                } else {
                    d(TAG, "\u65e5\u5fd7\u6587\u4ef6" + logSortFile.get(i).getName() + "\u4e0d\u5b58\u5728\uff0c\u65e0\u6cd5\u6267\u884c\u5220\u9664\u64cd\u4f5c");
                }
            }
        }
    }

    public static void e(String tag, Object msg) { // 错误信息
        log(tag, msg.toString(), 'e');
    }

    /**
     * 按最后修改时间降序查询日志文件
     *
     * @param logDirPath 日志文件所在路径
     * @return 按时间排序的日志文件清单
     */
    private static List<File> getLogFileSort(String logDirPath) {
        List<File> logSortFile = new ArrayList<File>();
        logSortFile = getLogFiles(logDirPath, logSortFile);
        if (logSortFile != null && logSortFile.size() > 0) {
            Collections.sort(logSortFile, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Compares in reverse, giving a descending order: a larger lastModified sorts
                    // first.
                    if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else if (o1.lastModified() == o2.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return logSortFile;
    }

    /**
     * Walks logDirPath and every subdirectory, adding matching files to the logFiles list passed
     * in, and returns that same list.
     */
    private static List<File> getLogFiles(String logDirPath, List<File> logFiles) {

        File dir = new File(logDirPath);
        // A missing path or a plain file adds nothing, so callers get an empty list.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                d(TAG, "\u83b7\u53d6\u65e5\u5fd7\u6587\u4ef6\u5217\u8868\u5931\u8d25\uff08null\uff09");
            } else {
                for (File file : files) {
                    if (file.isDirectory()) { // 如果是子目录，则调用递归获取文件列表
                        getLogFiles(file.getAbsolutePath(), logFiles);
                    } else { // 如果是日志文件，则加入列表
                        if (file.getName().contains(LOG_FILE_NAME_PREFIX)) {
                            logFiles.add(file);
                        }
                    }
                }
            }
        }
        return logFiles;
    }

    public static void i(String tag, Object msg) { // 提示信息
        log(tag, msg.toString(), 'i');
    }

    /**
     * 日志系统初始化
     *
     * @param context 应用程序上下文
     */
    public static void init(Context context) {
        Calendar.getInstance();
        // Appending to the File returned by getExternalFilesDir; if that is null, the path starts
        // with the text "null".
        logDirPath = context.getExternalFilesDir(null) + "/log";
        // Runs before this week's file is chosen, so an oversized file for the current week is
        // deleted first and then recreated empty.
        String msg = delMaxLog(logDirPath); //优先删除过大日志以防误删日志
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY); //一周的第一天为星期一（不过会默认将某一周跨在两个月份上的，月份按更多天数那份）
        int woy = c.get(Calendar.WEEK_OF_YEAR);
        // Late-December days can fall in week 1 of the next year; adding 52 turns that into 53, so
        // the name differs from the file of early January's week 1.
        if (c.get(Calendar.MONTH) >= Calendar.DECEMBER && woy <= 1) { //如果在年底一周并且woy落在了元旦的那一周
            woy += 52; //加上元旦所处那一周的woy
        }
        File dir = new File(logDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // E.g. week 15 gives QCT_log15.txt; the same week in another year reuses and appends to
        // that file.
        logFile = new File(dir.toString(), LOG_FILE_NAME_PREFIX + woy + ".txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (Exception e) {
                // 创建失败时不做处理
            }
        }
        // Set before the messages below are logged so that they reach the file.
        isInit = true;

        if (!msg.isEmpty()) {
            i(TAG, "[\u8fc7\u5927\u65e5\u5fd7\u5220\u9664\u8bb0\u5f55]" + msg);
        }
        d(TAG, "\u5f53\u524d\u65e5\u5fd7\u5b58\u653e\u4f4d\u7f6e\uff1a" + logFile.getAbsolutePath());

        // Runs after this week's file exists, so that file counts toward the files kept when it is
        // among the newest.
        delOldLog(logDirPath); //删除过期日志
    }

    /**
     * 根据日志级别输出日志
     *
     * @param tag       日志TAG
     * @param msg       日志内容
     * @param level     日志级别，有d、e、i、v、w等
     */
    private static void log(String tag, String msg, char level) {
        if (MYLOG_SWITCH) {
            // The prefix is added only when MYLOG_TYPE is 'v' or equals the level; other levels
            // keep the tag as passed.
            if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 错误信息
                tag = "[\u9519\u8bef]" + tag;
            } else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 警告信息
                tag = "[\u8b66\u544a]" + tag;
            }
            if (MYLOG_WRITE_TO_FILE && isInit) {
                writeLogtoFile(String.valueOf(level), tag, msg);
            }
        }
    }

    public static void v(String tag, Object msg) { // 详细信息
        log(tag, msg.toString(), 'v');
    }

    public static void w(String tag, Object msg) { // 警告信息
        log(tag, msg.toString(), 'w');
    }

    /**
     * 将日志写入日志文件logFile
     *
     * @param logLevel 日志级别
     * @param tag      日志注解
     * @param msg      消息体
     */
    private static void writeLogtoFile(String logLevel, String tag, String msg) {
        Date nowdatetime = new Date();
        // Produces lines like "2024-01-31 09:05:00/e/tag/message": time, level letter, tag and
        // text joined by '/'.
        String needWriteMessage = logTimefmt.format(nowdatetime) + "/" + logLevel + "/" + tag + "/" + msg;

        FileWriter filerWriter = null;
        BufferedWriter bufWriter = null;
        try {
            // The file is opened and closed on every call, so each line is flushed before the
            // method returns.
            filerWriter = new FileWriter(logFile, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * String overloads take direct string arguments; the Object overloads above call toString
     * first.
     */
    public static void d(String tag, String text) {
        log(tag, text, 'd');
    }

    public static void e(String tag, String text) {
        log(tag, text, 'e');
    }

    public static void i(String tag, String text) {
        log(tag, text, 'i');
    }

    public static void v(String tag, String text) {
        log(tag, text, 'v');
    }

    public static void w(String tag, String text) {
        log(tag, text, 'w');
    }
}
