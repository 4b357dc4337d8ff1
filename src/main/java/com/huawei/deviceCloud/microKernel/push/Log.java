/*
 * Static logging facade over android.util.Log. Every d/i/w/e/v call goes through one lazily
 * created singleton, whose synchronized writeLog drops the message unless the "hwpush" tag is
 * loggable at that level. A kept message gets the thread name and id in front and the caller's
 * file and line, plus the last segment of the package name stored by init, at the end. An optional
 * throwable's stack trace is appended. Once init has stored the package segment, later init calls
 * return early.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.Context;
import android.text.TextUtils;

/**
 * 日志，是否输出由hwpush标签的日志级别控制，可使用adb命令设置
 */
public class Log
{
    public static final String TAG = "PushMicrokernel";

    /**
     * Index into the stack trace of a new Throwable created inside writeLog: frame 0 is writeLog,
     * frame 1 the static d/i/w/e/v method, frame 2 the code that called it. Adding another call
     * layer in between would need this value raised to match.
     */
    public static final int CALL_LOG_LEVEL = 2;

    /**
     * Whether a message is written depends on this tag, not on the tag passed to each call.
     */
    private static String Log_Level_Control_tag = "hwpush";

    private static Log g_Logger = null;

    /**
     * Empty until init runs, so messages logged before then show "(/File.java:n)" with nothing
     * before the slash.
     */
    private static String lastPkgName = "";

    /**
     * 日志等级，未激活
     */
    public static final int OFF = 8;

    /**
     * 日志等级，断言，即致命的错误
     */
    public static final int ASSERT = android.util.Log.ASSERT;

    /**
     * 日志等级，错误信息
     */
    public static final int ERROR = android.util.Log.ERROR;

    /**
     * 日志等级，警告信息
     */
    public static final int WARN = android.util.Log.WARN;

    /**
     * 日志等级，一般信息
     */
    public static final int INFO = android.util.Log.INFO;

    /**
     * 日志等级，调试信息
     */
    public static final int DEBUG = android.util.Log.DEBUG;

    /**
     * 日志等级，详细的日志
     */
    public static final int VERBOSE = android.util.Log.VERBOSE;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Log getInstance()
    {
        if (g_Logger == null)
        {
            g_Logger = new Log();
        }
        return g_Logger;
    }

    /**
     * 初始化日志，记录包名的最后一段用于日志输出
     * @see android.util.Log
     */
    public static synchronized void init(Context context)
    {
        if (g_Logger == null)
        {
            getInstance();
        }
        // A non-empty value means init already ran, so only the first context's package name is
        // used.
        if (!TextUtils.isEmpty(lastPkgName))
        {
            return;
        }

        String pkgName = context.getPackageName();
        if (pkgName != null)
        {
            // The dot is escaped because split takes a regular expression. Example:
            // "com.example.app" gives "app", and a name with no dot is kept whole.
            String[] split = pkgName.split("\\.");
            if ((split != null) && (split.length > 0))
            {
                lastPkgName = split[split.length - 1];
            }

        }

    }

    /**
     * @param tag 标识
     * @param msg 输出内容
     */
    public static void d(String tag, String msg)
    {
        getInstance().writeLog(DEBUG, tag, msg, null, CALL_LOG_LEVEL);
    }

    /**
     * @param tag 标识
     * @param msg 输出内容
     * @param tr Throwable
     */
    public static void d(String tag, String msg, Throwable tr)
    {
        getInstance().writeLog(DEBUG, tag, msg, tr, CALL_LOG_LEVEL);
    }

    /**
     * @param tag 标识
     * @param msg 输出内容
     */
    public static void i(String tag, String msg)
    {
        getInstance().writeLog(INFO, tag, msg, null, CALL_LOG_LEVEL);
    }

    /**
     * @param tag 标识
     * @param msg 输出内容
     * @param tr Throwable
     */
    public static void i(String tag, String msg, Throwable tr)
    {
        getInstance().writeLog(INFO, tag, msg, tr, CALL_LOG_LEVEL);
    }

    /**
     * @param tag 标识
     * @param msg 输出内容
     */
    public static void w(String tag, String msg)
    {
        getInstance().writeLog(WARN, tag, msg, null, CALL_LOG_LEVEL);
    }

    /**
     * @param tag 标识
     * @param msg 输出内容
     * @param tr Throwable
     */
    public static void w(String tag, String msg, Throwable tr)
    {
        getInstance().writeLog(WARN, tag, msg, tr, CALL_LOG_LEVEL);
    }

    /**
     * @param tag 标识
     * @param msg 输出内容
     */
    public static void e(String tag, String msg)
    {
        getInstance().writeLog(ERROR, tag, msg, null, CALL_LOG_LEVEL);
    }

    /**
     * @param tag 标识
     * @param msg 输出内容
     * @param tr Throwable
     */
    public static void e(String tag, String msg, Throwable tr)
    {
        getInstance().writeLog(ERROR, tag, msg, tr, CALL_LOG_LEVEL);
    }

    /**
     * @param tag 标识
     * @param msg 输出内容
     */
    public static void v(String tag, String msg)
    {
        getInstance().writeLog(VERBOSE, tag, msg, null, CALL_LOG_LEVEL);
    }

    /**
     * @param tag 标识
     * @param msg 输出内容
     * @param tr Throwable
     */
    public static void v(String tag, String msg, Throwable tr)
    {
        getInstance().writeLog(VERBOSE, tag, msg, tr, CALL_LOG_LEVEL);
    }

    /**
     * 得到异常的GetStackTraceString
     * @param throwable
     * @return String
     */
    public static String getStackTraceString(Throwable throwable)
    {
        return android.util.Log.getStackTraceString(throwable);
    }

    private synchronized void writeLog(final int level, final String tag, final String msg, final Throwable tr,
            final int call_Log_Level)
    {
        try
        {
            if (!isLoggable(level))
            {
                return;
            }

            String msgStr = msg;
            // Example: message "start" on thread "main" with id 1 becomes "[main-1]start", and
            // "(app/EventReceiver.java:42)" is appended when the caller's frame exists.
            String txt = "[" + Thread.currentThread().getName() + "-" + Thread.currentThread().getId() + "]" + msgStr;

            StackTraceElement[] ste = new Throwable().getStackTrace();

            // Falls back to "unknown source" when the stack is too shallow to hold the caller's
            // frame.
            if (ste.length > call_Log_Level)
            {
                txt = txt + "(" + lastPkgName + "/" + ste[call_Log_Level].getFileName() + ":"
                        + ste[call_Log_Level].getLineNumber() + ")";
            }
            else
            {
                txt += "(" + lastPkgName + "/unknown source)";
            }

            if (tr != null)
            {
                txt += "\n" + Log.getStackTraceString(tr);
            }

            // println writes at the given level under the caller's tag, while the filter above
            // used "hwpush".
            android.util.Log.println(level, tag, txt);
        }
        catch (Exception e)
        {
            // A failure while formatting is reported through Log.e, which goes back through
            // writeLog under the same level check.
            Log.e("PushMicrokernel", "call writeLog cause:" + e.toString(), e);
        }

    }

    /**
     * 判断是否可以打印日志通过标志
     * @param level 日志级别
     * @return 是否可以打印
     */
    private static boolean isLoggable(int level)
    {
        // android.util.Log.isLoggable compares against the level property set for the tag. With
        // none set, the threshold is INFO, so d and v output stays hidden until the "hwpush" level
        // is lowered.
        if (android.util.Log.isLoggable(Log_Level_Control_tag, level))
        {
            return true;
        }
        return false;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private Log()
    {
       
    }
}
