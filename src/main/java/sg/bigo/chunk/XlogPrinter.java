/*
 * Writes log lines to the native xlog library through one background thread. getInstance loads the
 * native libraries, opens the xlog appender and starts the XLOG_QUEUE thread once. The level
 * methods then check readiness, wrap the line in a pooled LogEvent tagged with an index from 0
 * (verbose) to 4 (error) and queue it without blocking. run takes the events in order, calls the
 * matching xlog Log method and recycles each one. Readiness is probed once by checkReady and
 * cached in static fields.
 */
package sg.bigo.chunk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import sg.bigo.common.AppContext;
import sg.bigo.common.AppInfo;
import sg.bigo.common.LibLoader;
import sg.bigo.common.ProcessInfo;

class XlogPrinter implements Runnable, LogPrinter {

    private static volatile XlogPrinter instance = null;
    private static volatile boolean enabled = true;
    /**
     * Maps Android priorities to the xlog level indices used when opening the appender; for
     * example, DEBUG (3) maps to 1 and ERROR (6) to 4.
     */
    private static final SparseIntArray levelMap = new SparseIntArray();

    private Thread thread;
    /**
     * Unbounded queue shared by the caller threads that enqueue and the single thread that drains
     * it; it grows if writing falls behind.
     */
    private LinkedBlockingQueue<LogEvent> queue;

    private int level = android.util.Log.VERBOSE;

    private XlogPrinter() {
        queue = new LinkedBlockingQueue<>();
    }

    static {
        levelMap.put(android.util.Log.VERBOSE, 0);
        levelMap.put(android.util.Log.DEBUG, 1);
        levelMap.put(android.util.Log.INFO, 2);
        levelMap.put(android.util.Log.WARN, 3);
        levelMap.put(android.util.Log.ERROR, 4);
    }

    static XlogPrinter getInstance() {
        if (instance == null) {
            synchronized (XlogPrinter.class) {
                if (instance == null) {
                    XlogPrinter xlogUtil = new XlogPrinter();

                    // The appender opens at DEBUG only for a debug, non-release build; otherwise
                    // it opens at INFO.
                    int level = android.util.Log.DEBUG;
                    if (AppContext.isRelease() || !AppContext.isDebug()) {
                        level = android.util.Log.INFO;
                    }

                    // Below Lollipop an UnsatisfiedLinkError is not caught, so it escapes
                    // getInstance before the thread starts and the instance stays null for the
                    // next caller to retry.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        xlogUtil.init(AppContext.getContext(), level);
                    } else {
                        try {
                            xlogUtil.init(AppContext.getContext(), level);
                        } catch (UnsatisfiedLinkError e) {
                            // Retries after loading both libraries through ReLinker. If that fails too,
                            // the error is only logged and construction continues; checkReady then
                            // decides whether writes are accepted.
                            try {
                                ReLinker.loadLibrary(AppContext.getContext(), "stlport_shared");
                                ReLinker.loadLibrary(AppContext.getContext(), "marsxlog");
                                xlogUtil.init(AppContext.getContext(), level);
                            } catch (Throwable ex) {
                                android.util.Log.e("LogConfig", android.util.Log.getStackTraceString(ex));
                            }
                        }
                    }

                    // The thread is started before the instance is published, so any caller that
                    // sees the instance has a running consumer, even when init failed.
                    xlogUtil.thread = new Thread(xlogUtil, "XLOG_QUEUE");
                    xlogUtil.thread.start();

                    instance = xlogUtil;
                }
            }
        }
        return instance;
    }

    /**
     * Loads the native libraries and opens the xlog appender.
     *
     * @param context context
     * @param level   init level
     */
    private void init(Context context, int level) {
        // Without a context nothing is loaded or opened; readiness is then decided later by the
        // first checkReady call.
        if (context == null) return;

        LibLoader.loadLibrary("stlport_shared");
        LibLoader.loadLibrary("marsxlog");
        enabled = true;

        String processName = ProcessInfo.getCurrentProcessName();

        String mainProcessName = XlogPrinter.getProcessName();
        final String postfix = ":";
        // A process name with a colon suffix adds that suffix to the file prefix: main name app
        // and current process app:push give app_push, so a secondary process writes under its own
        // prefix.
        int index = processName.indexOf(postfix);
        if (index != -1) {
            mainProcessName += "_" + processName.substring(index + 1);
        }

        String cachePath = context.getFilesDir() + File.separator + "xlog";
        String logPath = context.getExternalFilesDir(null) + File.separator + "xlog";
        int processMode = Xlog.AppednerModeAsync;
        // openAppender's range and readiness check makes the first checkReady call here, before
        // setLogImp below, and that result stays cached for the rest of the process.
        openAppender(level, processMode, cachePath, logPath, mainProcessName);
        configureConsole(false);
        Log.setLogImp(new Xlog());
    }

    /**
     * configure console log
     *
     * @param open if need open console log
     */
    private static void configureConsole(boolean open) {
        if (!enabled || !checkReady()) {
            return;
        }
        Xlog.setConsoleLogOpen(open);
    }

    /**
     * Opens the xlog appender for an Android log level between VERBOSE and ERROR.
     *
     * @param level       level int
     * @param processMode process mode
     * @param cachePath   cache path
     * @param logPath     result path
     * @param namePrefix  name prefix
     */
    private void openAppender(int level, int processMode, String cachePath, String logPath, String
            namePrefix) {
        // Rejections go through e, which itself drops the message when xlog is not ready.
        if (level < android.util.Log.VERBOSE || level > android.util.Log.ERROR || !enabled || !checkReady()) {
            e("lorlator", "invalid log level->" + level);
            return;
        }

        android.util.Log.i("lorlator", "set log level->" + level);
        this.level = level;
        Xlog.appenderOpen(levelMap.get(this.level), processMode, cachePath, logPath, namePrefix);
    }

    @Override
    public final void flush() {
        if (!enabled || !checkReady()) {
            return;
        }
        // Only the appender is flushed; events still waiting in the queue are not written by this
        // call.
        Log.appenderFlush(true);
    }

    @Override
    public final int verbose(String tag, String log) {
        if (!enabled || !checkReady()) {
            return 0;
        }
        // Returns 1 once the event is queued, not when it is written; 0 means xlog was judged
        // unavailable.
        enqueue(0, tag, log);
        return 1;
    }

    @Override
    public final int debug(String tag, String log) {
        if (!enabled || !checkReady()) {
            return 0;
        }
        enqueue(1, tag, log);
        return 1;
    }

    @Override
    public final int info(String tag, String log) {
        if (!enabled || !checkReady()) {
            return 0;
        }
        enqueue(2, tag, log);
        return 1;
    }

    @Override
    public final int warn(String tag, String log) {
        if (!enabled || !checkReady()) {
            return 0;
        }
        enqueue(3, tag, log);
        return 1;
    }

    @Override
    public final int e(String tag, String log) {
        if (!enabled || !checkReady()) {
            return 0;
        }
        enqueue(4, tag, log);
        return 1;
    }

    private static volatile boolean checked = false;
    private static volatile boolean available = false;

    private static final Object LOCK = new Object();

    /**
     * Probes each xlog Log method once under LOCK; if any of them throws, checkLibraries reloads
     * the libraries and probes again. Both outcomes set checked, so a failed probe is never
     * retried, and later calls return the cached result without locking.
     */
    private static boolean checkReady() {
        if (!checked) {
            synchronized (LOCK) {
                if (!checked) {
                    try {
                        Log.i("t", "t");
                        Log.v("t", "t");
                        Log.w("t", "t");
                        Log.e("t", "t");
                        Log.d("t", "t");
                        Log.f("t", "t");
                        available = true;
                    } catch (Throwable ex) {
                        try {
                            if (checkLibraries()) {
                                available = true;
                            }
                        } finally {
                            checked = true;
                        }
                    }

                    checked = true;
                }
            }

        }
        return available;
    }

    private static boolean checkLibraries() {
        try {
            LibLoader.loadLibrary("stlport_shared");
            LibLoader.loadLibrary("marsxlog");

            Log.i("t", "t");
            Log.v("t", "t");
            Log.w("t", "t");
            Log.e("t", "t");
            Log.d("t", "t");
            Log.f("t", "t");
            return true;
        } catch (Throwable e) {

        }
        // Any error from loading or probing counts as unavailable.
        return false;
    }

    private static String getProcessName() {
        String name = AppInfo.getMainProcessName();
        // A null or empty main process name becomes empty, so the file prefix may start with the
        // underscore suffix.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    // level is an event index: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
    private void enqueue(int level, String tag, String log) {
        LogEvent event = LogEvent.obtain(level, tag, log);
        // The queue has no capacity bound, so offer neither blocks nor drops the event.
        queue.offer(event);
    }

    @Override
    public void run() {
        while (true) {
            LogEvent event = null;
            try {
                // take blocks until an event arrives; an interrupt is printed and the loop goes
                // on.
                event = queue.take();

                switch (event.level) {
                    case 0:
                        Log.v(event.tag, event.message);
                        break;
                    case 1:
                        Log.d(event.tag, event.message);
                        break;
                    case 2:
                        Log.i(event.tag, event.message);
                        break;
                    case 3:
                        Log.w(event.tag, event.message);
                        break;
                    case 4:
                        Log.e(event.tag, event.message);
                        break;
                    default:
                        // Only indices 0 to 4 come from enqueue; any other value throws out of run
                        // after the finally block recycles the event, which ends this thread.
                        throw new RuntimeException("invalid event:" + event.level + "," +
                                event.tag + "," + event.message);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (event != null) {
                    // Recycling after each write hands the event back to the pool, so it must not
                    // be read afterward.
                    event.recycle();
                }
            }
        }

    }
}
