/*
 * Wraps android.util.Log with a minimum level and a tag suffix. Every call is first passed to
 * DebugFileLogger with the original tag. It is then sent to logcat only if its level meets
 * logLevel or LOGGABLE is true. Suppressed calls return 0; otherwise the result of the Log call is
 * returned.
 */
package sg.bigo.svcapi.d;

import android.util.Log;

import java.util.Map;

public class DebugLogger {
  private static final String TAG_PREFIX = "lorlator";

  /**
   * This is read once, when the class loads. When it is true, every level reaches logcat whatever
   * logLevel is.
   */
  public static final boolean LOGGABLE = Log.isLoggable(TAG_PREFIX, Log.VERBOSE);
  /**
   * It defaults to VERBOSE, so nothing is filtered until setLevel raises it.
   */
  private static int logLevel = Log.VERBOSE;
  /**
   * The suffix is added only to logcat tags, never to the tag passed to DebugFileLogger.
   */
  public static String tagSuffix = "";

  public static void setLevel(int level) {
    // Only Log.VERBOSE (2) through Log.ASSERT (7) are accepted. Any other value is reported
    // through error and leaves logLevel unchanged.
    if (level < Log.VERBOSE || level > Log.ASSERT) {
      error(TAG_PREFIX, "invalid log level->" + level);
    } else {
      Log.i(TAG_PREFIX + tagSuffix, "set log level->" + level);
      logLevel = level;
    }
  }

  public static int verbose(String tag, String msg) {
    // The file logger receives the message before the level check, so the level filter affects
    // only logcat.
    DebugFileLogger.log(Log.VERBOSE, tag, msg);
    // For example, after setLevel(Log.INFO), 4 > 2 holds, so verbose calls return 0 unless
    // LOGGABLE is true.
    if (logLevel > Log.VERBOSE && !LOGGABLE) {
      return 0;
    }
    return Log.v(tag + tagSuffix, msg);
  }

  public static int verbose(String tag, String msg, Throwable tr) {
    DebugFileLogger.log(Log.VERBOSE, tag, msg, tr);
    if (logLevel > Log.VERBOSE && !LOGGABLE) {
      return 0;
    }
    return Log.v(tag + tagSuffix, msg, tr);
  }

  public static int info(String tag, String msg) {
    DebugFileLogger.log(Log.INFO, tag, msg);
    if (logLevel > Log.INFO && !LOGGABLE) {
      return 0;
    }
    return Log.i(tag + tagSuffix, msg);
  }

  public static int info(String tag, String msg, Throwable tr) {
    DebugFileLogger.log(Log.INFO, tag, msg, tr);
    if (logLevel > Log.INFO && !LOGGABLE) {
      return 0;
    }
    return Log.i(tag + tagSuffix, msg, tr);
  }

  public static int debug(String tag, String msg) {
    DebugFileLogger.log(Log.DEBUG, tag, msg);
    if (logLevel > Log.DEBUG && !LOGGABLE) {
      return 0;
    }
    return Log.d(tag + tagSuffix, msg);
  }

  public static int debug(String tag, String msg, Throwable tr) {
    DebugFileLogger.log(Log.DEBUG, tag, msg, tr);
    if (logLevel > Log.DEBUG && !LOGGABLE) {
      return 0;
    }
    return Log.d(tag + tagSuffix, msg, tr);
  }

  public static int warn(String tag, String msg) {
    DebugFileLogger.log(Log.WARN, tag, msg);
    if (logLevel > Log.WARN && !LOGGABLE) {
      return 0;
    }
    return Log.w(tag + tagSuffix, msg);
  }

  public static int warn(String tag, String msg, Throwable tr) {
    DebugFileLogger.log(Log.WARN, tag, msg, tr);
    if (logLevel > Log.WARN && !LOGGABLE) {
      return 0;
    }
    return Log.w(tag + tagSuffix, msg, tr);
  }

  public static int error(String tag, String msg) {
    DebugFileLogger.log(Log.ERROR, tag, msg);
    if (logLevel > Log.ERROR && !LOGGABLE) {
      return 0;
    }
    return Log.e(tag + tagSuffix, msg);
  }

  public static int error(String tag, String msg, Throwable tr) {
    DebugFileLogger.log(Log.ERROR, tag, msg, tr);
    if (logLevel > Log.ERROR && !LOGGABLE) {
      return 0;
    }
    return Log.e(tag + tagSuffix, msg, tr);
  }

  public static void traceStack(String label) {
    Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();
    // The stack of the calling thread is looked up in the map of all threads and logged one frame
    // per info line.
    StackTraceElement[] elements = traces.get(Thread.currentThread());
    for (StackTraceElement element : elements) {
      DebugLogger.info("" + label, element.toString());
    }
  }

  public static void printInfo(String tag, String msg) {
    // This bypasses both the file logger and the level check.
    Log.i(tag + tagSuffix, msg);
  }

}
