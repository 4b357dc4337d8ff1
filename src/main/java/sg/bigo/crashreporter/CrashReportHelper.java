/*
 * Gathers crash details into a map and sends them out. report turns a CrashReport into a
 * StepHashMap, runs AdditionalInfoCollector on TaskExecutor to add device, memory, process and
 * library fields, and waits on a CountDownLatch for up to three seconds. The map then goes to
 * BLiveStatisSDK as a general event. When a "dump_path" entry is present, it is also written as
 * "key=value" lines ahead of a native dump file. When the report is a ReportSaver, it is saved as
 * JSON. Errors at each stage are logged and, where possible, recorded into the map rather than
 * stopping the report, while the stack-trace helpers reuse static StringBuilders on every call.
 */
package sg.bigo.crashreporter;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sg.bigo.common.AppContext;
import sg.bigo.common.AppInfo;
import sg.bigo.common.ProcessInfo;
import sg.bigo.common.TimeFormatter;
import sg.bigo.common.util.StringBuilderPool;
import sg.bigo.chunk.SimpleLogger;
import sg.bigo.crashreporter.config.CrashConfig;
import sg.bigo.crashreporter.config.CrashSwitches;
import sg.bigo.crashreporter.report.CrashReport;
import sg.bigo.crashreporter.report.ReportSaver;
import sg.bigo.crashreporter.base.BluetoothInfo;
import sg.bigo.crashreporter.base.ForegroundTracker;
import sg.bigo.crashreporter.base.LogcatUtils;
import sg.bigo.crashreporter.base.StepHashMap;
import sg.bigo.crashreporter.base.TaskExecutor;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;

public final class CrashReportHelper {
    /**
     * Fills the shared map in place with extra fields and counts the latch down when finished, so
     * report can stop waiting early. Sizes are written in megabytes with two decimals in
     * Locale.US; for example, 51200 KB becomes "50.00".
     */
    static final class AdditionalInfoCollector implements Runnable {
        private Map<String, String> params;
        private CountDownLatch doneLatch;

        AdditionalInfoCollector(Map<String, String> map, CountDownLatch countDownLatch) {
            this.params = map;
            this.doneLatch = countDownLatch;
        }

        @Override
        public final void run() {
            Map<String, String> map = this.params;
            // A null map returns before the latch is counted down; report never passes one,
            // because it returns early when toMap gives null.
            if (map == null) {
                return;
            }
            try {
                if (map.containsKey("crash_type")) {
                    String crashType = this.params.get("crash_type");
                    "native".equals(crashType);
                }
                if (this.params.containsKey("crash_type")) {
                    String crashType = this.params.get("crash_type");
                    "flutter".equals(crashType);
                }
                this.params.put("xcrash", Boolean.toString(CrashSwitches.xcrashEnabled));
                this.params.put("sdk_version", CrashConfig.getSdkVersion());
                this.params.put("package_name", AppInfo.getPackageName());
                this.params.put("version_name", AppInfo.getVersionName());
                this.params.put("crash_time", TimeFormatter.format(new Date(), "yyMMdd_HHmmss"));
                Map<String, String> paramsMap = this.params;
                // Takes elapsedRealtime minus CrashConfig's crashTime, in seconds with two
                // decimals: a difference of 12340 ms gives "12.34".
                String bootOffset = CrashReportHelper.bootOffsetFormat.format(((float) (SystemClock.elapsedRealtime() - CrashConfig.getInstance().crashTime)) / 1000.0f);
                paramsMap.put("boot_offset", bootOffset);
                this.params.put("is_bg", Boolean.toString(AppContext.isBackground()));
                // boot_flag is set only in the main process while ForegroundTracker reports it is
                // not in the foreground; in every other case the key is left out rather than
                // written as false.
                if (ProcessInfo.isMainProcess(ProcessInfo.getProcessName()) && !ForegroundTracker.isInForeground()) {
                    this.params.put("boot_flag", "true");
                }
                ActivityManager activityManager = (ActivityManager) AppContext.getSystemService("activity");
                if (activityManager != null) {
                    // Only the first returned task is read, for its activity count; an empty list
                    // leaves activity_count out.
                    List runningTasks = activityManager.getRunningTasks(10);
                    if (runningTasks != null && runningTasks.size() > 0) {
                        ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) runningTasks.get(0);
                        this.params.put("activity_count", String.valueOf(runningTaskInfo.numActivities));
                    }
                    // Only this process's pid is asked for, so the loop normally sees one entry;
                    // PSS values arrive in kilobytes and are divided by 1024 into megabytes.
                    Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                    if (processMemoryInfo != null) {
                        for (Debug.MemoryInfo memoryInfo : processMemoryInfo) {
                            this.params.put("total_pss", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) memoryInfo.getTotalPss()) / 1024.0f)}));
                            this.params.put("dalvik_pss", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) memoryInfo.dalvikPss) / 1024.0f)}));
                            this.params.put("native_pss", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) memoryInfo.nativePss) / 1024.0f)}));
                            this.params.put("other_pss", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) memoryInfo.otherPss) / 1024.0f)}));
                            if (Build.VERSION.SDK_INT >= 23) {
                                // From API 23 the graphics total comes from the "summary.graphics"
                                // stat parsed as a long. A missing or non-numeric value makes
                                // Long.valueOf throw NumberFormatException, which the outer catch
                                // takes, so every field after this point is skipped.
                                String graphicsPss = String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) Long.valueOf(memoryInfo.getMemoryStat("summary.graphics")).longValue()) / 1024.0f)});
                                this.params.put("graphics_pss", graphicsPss);
                            } else if (Build.VERSION.SDK_INT >= 19) {
                                // Older releases only expose the graphics buckets through hidden methods
                                try {
                                    Class<?> cls = Class.forName("android.os.Debug$MemoryInfo");
                                    Method privateCleanMethod = cls.getDeclaredMethod("getOtherPrivateClean", new Class[]{Integer.TYPE});
                                    Method privateDirtyMethod = cls.getDeclaredMethod("getOtherPrivateDirty", new Class[]{Integer.TYPE});
                                    privateCleanMethod.setAccessible(true);
                                    privateDirtyMethod.setAccessible(true);
                                    // Each bucket is private clean plus private dirty through
                                    // getOtherPrivatePss. graphics_pss is the sum of the three
                                    // buckets, and each part is also stored alone. A reflection
                                    // failure is logged and loses only these four keys.
                                    int glDevPss = getOtherPrivatePss(memoryInfo, privateCleanMethod, privateDirtyMethod, 4);
                                    int gfxPss = getOtherPrivatePss(memoryInfo, privateCleanMethod, privateDirtyMethod, 14);
                                    int glPss = getOtherPrivatePss(memoryInfo, privateCleanMethod, privateDirtyMethod, 15);
                                    String graphicsPss = String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) (glDevPss + gfxPss + glPss)) / 1024.0f)});
                                    this.params.put("graphics_pss", graphicsPss);
                                    this.params.put("gl_dev_pss", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) glDevPss) / 1024.0f)}));
                                    this.params.put("gfx_pss", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) gfxPss) / 1024.0f)}));
                                    this.params.put("gl_pss", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) glPss) / 1024.0f)}));
                                } catch (Exception e) {
                                    StringBuilder sb = new StringBuilder("reflect graphics pss error e :");
                                    sb.append(e.getLocalizedMessage());
                                    Log.e("CrashReport", sb.toString());
                                }
                            }
                        }
                    }
                    // System memory is in bytes: it is cut to whole kilobytes first, then divided
                    // by 1024, so 2147483648 bytes gives "2048.00"; totalMem is read only from API
                    // 16.
                    ActivityManager.MemoryInfo systemMemoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(systemMemoryInfo);
                    if (Build.VERSION.SDK_INT >= 16) {
                        this.params.put("total_mem", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) (systemMemoryInfo.totalMem / 1024)) / 1024.0f)}));
                    }
                    this.params.put("avail_mem", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) (systemMemoryInfo.availMem / 1024)) / 1024.0f)}));
                    this.params.put("low_mem", String.valueOf(systemMemoryInfo.lowMemory));
                }
                // Java heap figures from Runtime and native heap figures from Debug are all in
                // bytes and are converted to megabytes the same way.
                String heapSize = String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) (Runtime.getRuntime().totalMemory() / 1024)) / 1024.0f)});
                this.params.put("heap_size", heapSize);
                this.params.put("free_size", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) (Runtime.getRuntime().freeMemory() / 1024)) / 1024.0f)}));
                this.params.put("max_mem", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) (Runtime.getRuntime().maxMemory() / 1024)) / 1024.0f)}));
                this.params.put("native_heap_size", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) (Debug.getNativeHeapSize() / 1024)) / 1024.0f)}));
                this.params.put("native_heap_free", String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(((float) (Debug.getNativeHeapFreeSize() / 1024)) / 1024.0f)}));
                Activity activity = AppContext.getCurrentActivity();
                if (activity != null) {
                    String name = activity.getClass().getName();
                    this.params.put("cur_activity", name);
                } else {
                    // With no current activity the key holds NONE_ACTIVITY, so cur_activity is
                    // present whenever collection gets this far.
                    this.params.put("cur_activity", "NONE_ACTIVITY");
                }
                this.params.put("process", ProcessInfo.getProcessName());
                this.params.put("abi", CrashReportHelper.getAbi());
                // Lists every file in the app's native library directory with its size. list()
                // gives null when the path cannot be read as a directory, and both helpers turn
                // that into an empty string.
                File file = new File(AppContext.getContext().getApplicationInfo().nativeLibraryDir);
                this.params.put("lib_list", buildFileSizeList(file, file.list()));
                if (this.params.containsKey("crash_exception_name")) {
                    String exceptionName = this.params.get("crash_exception_name");
                    // The unmapped-library check runs only for crashes whose exception name is
                    // "native" or java.lang.UnsatisfiedLinkError.
                    if ("native".equals(exceptionName) || "java.lang.UnsatisfiedLinkError".equals(exceptionName)) {
                        this.params.put("unmapped_so", findUnmappedSo(file.list()));
                    }
                }
                this.params.put("is_emulator", Boolean.toString(BluetoothInfo.isBluetoothNameMissing()));
                // Logcat is added only when the switch is on and the collected text is non-empty.
                if (CrashSwitches.logcatEnabled) {
                    String collectLogcat = LogcatUtils.collectLogcat();
                    if (!TextUtils.isEmpty(collectLogcat)) {
                        this.params.put("logcat", collectLogcat);
                    }
                }
                // Logs every entry, including those that came from the report itself, one
                // "key=value" per log call.
                for (Map.Entry entry : this.params.entrySet()) {
                    SimpleLogger.e("CrashReport", ((String) entry.getKey()) + "=" + ((String) entry.getValue()));
                }
            } catch (Throwable th) {
                // Any failure stops collection at that point; fields already written stay in the
                // map.
                SimpleLogger.e("CrashReport", "fill additionalMap error : " + th.getLocalizedMessage());
            }
            // Counted down after the catch, so a failure still releases report at once instead of
            // at its timeout.
            this.doneLatch.countDown();
        }

        /**
         * Joins each name and its byte length with single spaces and a trailing space, as in
         * "liba.so 2048 libb.so 512 "; File.length gives 0 for a file it cannot read.
         */
        private static String buildFileSizeList(File file, String[] strArr) {
            if (strArr == null) {
                return "";
            }
            StringBuilder builder = StringBuilderPool.obtain();
            for (String str : strArr) {
                builder.append(str);
                builder.append(' ');
                builder.append(new File(file, str).length());
                builder.append(' ');
            }
            return builder.toString();
        }

        // Lists the given libraries that do not appear in this process's memory maps
        private static String findUnmappedSo(String[] strArr) {
            if (strArr == null) {
                return "";
            }
            BufferedReader bufferedReader = null;
            try {
                HashSet hashSet = new HashSet();
                StringBuilder sb = new StringBuilder();
                sb.append("/proc/");
                sb.append(android.os.Process.myPid());
                sb.append("/maps");
                String mapsPath = sb.toString();
                // Every maps line ending in ".so" contributes its text after the last space, which
                // is the mapped path; the set collapses duplicates.
                bufferedReader = new BufferedReader(new FileReader(mapsPath));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    } else if (readLine.endsWith(".so")) {
                        hashSet.add(readLine.substring(readLine.lastIndexOf(" ") + 1));
                    }
                }
                // Mapped paths are joined with ";" and each library name is tested as a substring.
                // For example, "libfoo.so" counts as mapped when "/data/app/x/lib/arm64/libfoo.so"
                // is present. The same builder, cleared first, then collects the unmapped names
                // joined with ";".
                StringBuilder builder = StringBuilderPool.obtain();
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    builder.append((String) it.next());
                    builder.append(";");
                }
                String mapped = builder.toString();
                builder.setLength(0);
                for (String str : strArr) {
                    if (!mapped.contains(str)) {
                        builder.append(str);
                        builder.append(";");
                    }
                }
                return builder.toString();
            } catch (Throwable th) {
                return "";
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        // nothing more to do
                    }
                }
            }
        }

        /**
         * Sums the private clean and private dirty kilobytes for bucket i, unboxing each Integer
         * returned by invoke.
         */
        private static int getOtherPrivatePss(Debug.MemoryInfo memoryInfo, Method method, Method method2, int i) throws IllegalAccessException, InvocationTargetException {
            return ((Integer) method.invoke(memoryInfo, Integer.valueOf(i))).intValue() + ((Integer) method2.invoke(memoryInfo, Integer.valueOf(i))).intValue();
        }
    }

    /**
     * Shared by every stackTraceToString call and cleared at the start of each, so callers must
     * not run that method on two threads at once.
     */
    private static final transient StringBuilder stackBuilder = new StringBuilder(1024);

    /**
     * Shared by every methodTrace call and cleared at the start of each, so callers must not run
     * that method on two threads at once.
     */
    private static final transient StringBuilder methodTraceBuilder = new StringBuilder(128);

    private static DecimalFormat bootOffsetFormat = new DecimalFormat("0.00");

    /**
     * Serializes the finished map to JSON for ReportSaver.
     */
    private static Gson gson = new GsonBuilder().create();

    /**
     * Records a failure into the report's extras under the keys ending in "1", creating extras
     * when null. A null message is stored as the text "null", which is how StringBuilder appends
     * it. Does nothing when either argument is null, and logs its own failures instead of
     * throwing.
     */
    public static void addReportError(CrashReport crashReport2, Throwable th) {
        if (crashReport2 != null && th != null) {
            try {
                StringBuilder sb = new StringBuilder("report error occur:  ");
                sb.append(th);
                SimpleLogger.e("CrashReport", sb.toString());
                Map<String, String> map = crashReport2.extras;
                if (map == null) {
                    map = new HashMap<>();
                    crashReport2.extras = map;
                }
                StringBuilder message = new StringBuilder();
                message.append(th.getMessage());
                map.put("report_error_msg1", message.toString());
                map.put("report_error_stack1", stackTraceToString(th.getStackTrace()));
            } catch (Throwable addError) {
                StringBuilder sb = new StringBuilder("addReportErrorMsg failed: ");
                sb.append(addError);
                SimpleLogger.e("CrashReport", sb.toString());
            }
        }
    }

    /**
     * Blocks the calling thread for up to 3 s waiting for collection, plus 0.5 s at the end. Each
     * stage catches Throwable, so an error is logged and the following stage still runs.
     */
    public static void report(final CrashReport crashReport2) {
        if (crashReport2 == null) {
            SimpleLogger.e("CrashReport", "report failed for task is null");
            return;
        }
        SimpleLogger.i("CrashReport", "report task starting");
        File file = null;
        StepHashMap stepHashMap = null;
        try {
            // A null map ends the report without sending anything.
            stepHashMap = crashReport2.toMap();
            if (stepHashMap == null) {
                return;
            }
            CountDownLatch countDownLatch = new CountDownLatch(1);
            final StepHashMap collectedMap = stepHashMap;
            final CountDownLatch collectedLatch = countDownLatch;
            // Collection runs on TaskExecutor while this thread waits on the latch.
            TaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    new AdditionalInfoCollector(collectedMap, collectedLatch).run();
                }
            });
            try {
                // Give the collector up to 3 seconds, then report whatever was gathered
                countDownLatch.await(3000, TimeUnit.MILLISECONDS);
                // Runs whether the wait ended by countdown or by timeout, because the result of
                // await is not checked.
                stepHashMap.put("steps", String.valueOf(stepHashMap.putCount));
            } catch (InterruptedException e) {
                StringBuilder sb = new StringBuilder("report crash log e : ");
                sb.append(e.getLocalizedMessage());
                SimpleLogger.e("CrashReport", sb.toString());
            }
        } catch (Throwable th) {
            StringBuilder sb = new StringBuilder("report error ");
            sb.append(th);
            SimpleLogger.e("CrashReport", sb.toString());
            // If toMap threw, no map exists yet, so an empty one is made and the event still goes
            // out carrying the error keys ending in "2".
            if (stepHashMap == null) {
                stepHashMap = new StepHashMap<>();
            }
            try {
                StringBuilder message = new StringBuilder();
                message.append(th.getMessage());
                stepHashMap.put("report_error_msg2", message.toString());
                stepHashMap.put("report_error_stack2", stackTraceToString(th.getStackTrace()));
            } catch (Throwable addError) {
                StringBuilder failure = new StringBuilder("add report error failed ");
                failure.append(addError);
                SimpleLogger.e("CrashReport", failure.toString());
            }
        }
        try {
            SimpleLogger.i("CrashReport", "report statistics event starting");
            // If sending the event throws, the dump rewrite and the save below are skipped, and
            // the catch only logs.
            BLiveStatisSDK.getInstance().reportGeneralEvent("050101999", stepHashMap);
            File cacheDir = AppContext.getContext().getCacheDir();
            // A plain HashMap copy feeds the dump lines, so it still holds crash_report_first
            // after that key is removed below.
            HashMap hashMap = new HashMap(stepHashMap);
            if (hashMap.containsKey("dump_path")) {
                String dumpPath = (String) hashMap.get("dump_path");
                if (dumpPath != null && !dumpPath.isEmpty()) {
                    // The new file's name is the dump's last path segment plus "2", placed in the
                    // cache dir: "/sdcard/dumps/abc.dmp" gives "abc.dmp2". A path made only of
                    // slashes splits into no parts and is skipped.
                    String[] split = dumpPath.split("/");
                    if (split.length > 0) {
                        String fileName = split[split.length - 1] + "2";
                        Log.d("NativeLogcatRecord", "dump_path = " + dumpPath);
                        Log.d("NativeLogcatRecord", "fileName = " + fileName);
                        if (cacheDir.exists()) {
                            file = new File(cacheDir, fileName);
                        }
                        if (file != null) {
                            StringBuilder sb = new StringBuilder("dumpLogcat file path =");
                            sb.append(file.getPath());
                            SimpleLogger.e("NativeLogcatRecord", sb.toString());
                            // On success the writer deletes the original dump and leaves the
                            // combined file; on failure the original stays.
                            new MinidumpLogcatWriter(new File(dumpPath), file, LogcatParamsBuilder.toLines(hashMap)).prependLogcat();
                        }
                    }
                }
            }
            if (crashReport2 instanceof ReportSaver) {
                // crash_report_first is dropped only from the saved JSON; the event above was
                // already sent with it.
                stepHashMap.remove("crash_report_first");
                StringBuilder sb = new StringBuilder("Crash statis report msg save sp: ");
                sb.append(((ReportSaver) crashReport2).save(gson.toJson(stepHashMap)));
                SimpleLogger.i("CrashReport", sb.toString());
            }
            // An InterruptedException from this sleep lands in the catch below and is only logged.
            Thread.sleep(500);
        } catch (Throwable th) {
            StringBuilder sb = new StringBuilder("report error ");
            sb.append(th);
            SimpleLogger.e("CrashReport", sb.toString());
        }
    }

    /**
     * Formats each frame as Class.method(File.java:42), followed by \r\n. Native frames get
     * (Native Method), a missing file name gives (Unknown Source), and a negative line number
     * drops the ":n" part. A null array gives an empty string.
     */
    private static String stackTraceToString(StackTraceElement[] stackTraceElementArr) {
        stackBuilder.setLength(0);
        if (stackTraceElementArr != null) {
            for (StackTraceElement stackTraceElement : stackTraceElementArr) {
                stackBuilder.append(stackTraceElement.getClassName());
                stackBuilder.append('.');
                stackBuilder.append(stackTraceElement.getMethodName());
                if (stackTraceElement.isNativeMethod()) {
                    stackBuilder.append("(Native Method)");
                } else {
                    String fileName = stackTraceElement.getFileName();
                    if (fileName == null) {
                        stackBuilder.append("(Unknown Source)");
                    } else {
                        int lineNumber = stackTraceElement.getLineNumber();
                        stackBuilder.append('(');
                        stackBuilder.append(fileName);
                        if (lineNumber >= 0) {
                            stackBuilder.append(':');
                            stackBuilder.append(lineNumber);
                        }
                        stackBuilder.append(')');
                    }
                }
                stackBuilder.append("\r\n");
            }
        }
        return stackBuilder.toString();
    }

    /**
     * Joins the method names of the first four frames, each followed by "$", so frames run, call,
     * main give "run$call$main$". A null or empty array, or a null first frame, gives an empty
     * string.
     */
    public static String methodTrace(StackTraceElement[] stackTraceElementArr) {
        if (stackTraceElementArr == null || stackTraceElementArr.length == 0 || stackTraceElementArr[0] == null) {
            return "";
        }
        methodTraceBuilder.setLength(0);
        for (int i = 0; i < 4 && i < stackTraceElementArr.length; i++) {
            methodTraceBuilder.append(stackTraceElementArr[i].getMethodName());
            methodTraceBuilder.append("$");
        }
        return methodTraceBuilder.toString();
    }

    /**
     * API 21 and later list every supported ABI in bracket form, such as "[arm64-v8a,
     * armeabi-v7a]"; older releases give only the single primary ABI.
     */
    public static String getAbi() {
        String str;
        if (Build.VERSION.SDK_INT >= 21) {
            str = Arrays.toString(Build.SUPPORTED_ABIS);
        } else {
            str = Build.CPU_ABI;
        }
        return str;
    }
}
