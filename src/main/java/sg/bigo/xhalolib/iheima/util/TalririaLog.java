/*
 * Wraps android.util.Log with a minimum level. Every call first writes to FileLogger regardless of
 * level. It then prints to logcat only if the message's level is at or above the set level,
 * SdkLog.debugEnabled is true, or the "talriria" tag is loggable at VERBOSE. Warnings and errors
 * that pass are also handed to LogRecorder. Each method returns Log's result, or 0 when printing
 * is suppressed.
 */
package sg.bigo.xhalolib.iheima.util;

import android.util.Log;

import sg.bigo.xhalolib.sdk.util.LogRecorder;
import sg.bigo.xhalolib.sdk.util.SdkLog;

@Deprecated
public final class TalririaLog {
    
    /**
     * VERBOSE by default, so everything prints until setLevel raises it.
     */
    private static int level = Log.VERBOSE;
    
    public static void setLevel(int lvl) {
        // Values outside VERBOSE (2) to ASSERT (7) are logged as an error and leave the level
        // unchanged.
        if(lvl < Log.VERBOSE || lvl > Log.ASSERT) {
            error("talriria-biz", "invalid log level->"+lvl);
        } else {
            level = lvl;
        }
    }
    
    public static int verbose(String tag, String msg) {
        FileLogger.log(Log.VERBOSE, tag, msg);
        
        // Printed if the level allows it, SdkLog debug is on, or tag "talriria" is loggable at
        // VERBOSE. That last check ignores the tag passed in. Returns 0 when suppressed.
        if(level <= Log.VERBOSE || SdkLog.debugEnabled || Log.isLoggable("talriria", Log.VERBOSE)) {
            return Log.v(tag, msg);
        }
        
        return 0;
    }

    public static int info(String tag, String msg) {
        FileLogger.log(Log.INFO, tag, msg);
        
        // With level set to WARN (5), INFO (4) fails 5 <= 4. Unless the other checks pass, nothing
        // reaches logcat, though FileLogger still has the line.
        if(level <= Log.INFO || SdkLog.debugEnabled || Log.isLoggable("talriria", Log.VERBOSE)) {
            return Log.i(tag, msg);
        }
        
        return 0;
    }

    public static int debug(String tag, String msg) {
        FileLogger.log(Log.DEBUG, tag, msg);
        
        if(level <= Log.DEBUG || SdkLog.debugEnabled || Log.isLoggable("talriria", Log.VERBOSE)) {
            return Log.d(tag, msg);
        }
        
        return 0;
    }

    public static int warn(String tag, String msg) {
        FileLogger.log(Log.WARN, tag, msg);
        
        if(level <= Log.WARN || SdkLog.debugEnabled || Log.isLoggable("talriria", Log.VERBOSE)) {
            // LogRecorder gets the message only when it also goes to logcat, unlike FileLogger.
            LogRecorder.record(Log.WARN, tag, msg);
            return Log.w(tag, msg);
        }
        
        return 0;
    }

    public static int warn(String tag, String msg, Throwable tr) {
        // The Throwable is passed along with the message to FileLogger, LogRecorder and logcat.
        FileLogger.logWithStack(Log.WARN, tag, msg, tr);
        
        if(level <= Log.WARN || SdkLog.debugEnabled || Log.isLoggable("talriria", Log.VERBOSE)) {
            LogRecorder.record(Log.WARN, tag, msg, tr);
            return Log.w(tag, msg, tr);
        }
        
        return 0;
    }

    public static int error(String tag, String msg) {
        FileLogger.log(Log.ERROR, tag, msg);
        
        if(level <= Log.ERROR || SdkLog.debugEnabled || Log.isLoggable("talriria", Log.VERBOSE)) {
            LogRecorder.record(Log.ERROR, tag, msg);
            return Log.e(tag, msg);
        }
        
        return 0;
    }

    public static int error(String tag, String msg, Throwable tr) {
        FileLogger.logWithStack(Log.ERROR, tag, msg, tr);
        
        if(level <= Log.ERROR || SdkLog.debugEnabled || Log.isLoggable("talriria", Log.VERBOSE)) {
            LogRecorder.record(Log.ERROR, tag, msg, tr);
            return Log.e(tag, msg, tr);
        }
        
        return 0;
    }
}
