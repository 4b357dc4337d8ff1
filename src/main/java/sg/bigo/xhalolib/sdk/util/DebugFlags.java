package sg.bigo.xhalolib.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

/**
 * Build and debug switches of the client. This is a release build: debug code, extra logs and
 * test modes are off unless a developer turns them on at run time.
 */
public final class DebugFlags {
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_DEBUG_CODE = DEBUG;
    public static final boolean IS_RELEASE = !DEBUG;
    public static final boolean DISABLED = false;
    public static final boolean PERF_COUNTER = false;
    public static final boolean USE_LBS = true;

    public static boolean isRelease = IS_RELEASE;
    public static boolean releaseBuild = IS_RELEASE;
    public static boolean testBuild = !IS_RELEASE;
    public static boolean enabled = DEBUG;
    public static boolean debug = DEBUG;
    public static boolean isDebug = DEBUG;
    public static boolean debugEnabled = DEBUG;
    public static boolean debugMode = DEBUG;
    public static boolean isDebugMode = DEBUG;
    public static boolean verbose = DEBUG;
    public static boolean disableFileLog = false;
    public static boolean md5CheckEnabled = true;
    public static boolean skipPerformanceStat = false;
    public static boolean skipRecording = false;
    public static boolean statDisabled = false;

    private static int callTestMode;

    private DebugFlags() {
    }

    public static int getCallTestMode() {
        return callTestMode;
    }

    public static void setCallTestMode(int mode) {
        callTestMode = mode;
    }

    /** Logs where the main thread touched the database, for finding slow screens. */
    public static void reportMainThreadAccess() {
        Log.w("DebugFlags", "database access on the main thread", new Throwable());
    }

    /** Shares the app's log folder through the system's send chooser. */
    public static void exportLogs(Context context) {
        File dir = new File(context.getFilesDir(), "debuglog");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, dir.getAbsolutePath());
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
