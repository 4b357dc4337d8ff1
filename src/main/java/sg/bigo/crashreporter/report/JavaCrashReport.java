/*
 * Flattens a Java thread and throwable into the string map sent as a crash report, and saves a
 * finished report message through ReportPrefs. toMap starts from the extras, then writes the fixed
 * fields, so those fields override any extra with the same key.
 */
package sg.bigo.crashreporter.report;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import sg.bigo.crashreporter.CrashReportHelper;
import sg.bigo.crashreporter.base.ReportPrefs;
import sg.bigo.crashreporter.base.StepHashMap;

/**
 * Java 崩溃统计报告
 */
public final class JavaCrashReport extends CrashReport implements ReportSaver {

    // 异常线程信息
    public Thread thread;
    // 异常信息
    public Throwable throwable;

    // 是否主动上报的Java异常
    public boolean isCatched = false;

    @Override
    public final StepHashMap<String, String> toMap() {
        StepHashMap cfg;
        if (extras == null || extras.isEmpty()) {
            cfg = new StepHashMap();
        } else {
            // Entries with null or empty values are removed from extras itself, not from a copy,
            // so the caller's map loses them too.
            for (Iterator<Map.Entry<String, String>> entryIterator = extras.entrySet().iterator(); entryIterator.hasNext(); ) {
                if (TextUtils.isEmpty(entryIterator.next().getValue())) {
                    entryIterator.remove();
                }
            }
            cfg = new StepHashMap(extras);
        }
        // Written after the extras are copied, so these keys win over same-named extras.
        cfg.put(KEY_CRASH_TYPE, "java");
        cfg.put("crash_report_first", "true");
        cfg.put("is_catched_exception", String.valueOf(isCatched));
        if (thread != null) {
            cfg.put(KEY_CRASH_THREAD_NAME, thread.getName());
            cfg.put(KEY_CRASH_THREAD_STATE, thread.getState().name());
        }
        if (throwable != null) {
            cfg.put(KEY_CRASH_EXCEPTION_NAME, throwable.getClass().getName());

            Throwable rootThrowable = throwable;
            // Follows getCause to the innermost throwable; e.g. a RuntimeException wrapping
            // IOException("disk full") gives "disk full" as crash_message.
            while (rootThrowable.getCause() != null) {
                rootThrowable = rootThrowable.getCause();
            }

            if (!TextUtils.isEmpty(rootThrowable.getMessage())) {
                cfg.put(KEY_CRASH_MESSAGE, rootThrowable.getMessage());
            } else {
                // Falls back to the outer throwable's message when the root has none, and to ""
                // when neither has one.
                cfg.put(KEY_CRASH_MESSAGE, !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "");
            }
            cfg.put(KEY_CRASH_THREAD_STACK, Log.getStackTraceString(throwable));
            // The tag is built from the root cause's stack, while the full stack string comes from
            // the outer throwable and includes the whole cause chain.
            cfg.put(KEY_CRASH_THREAD_TAG, CrashReportHelper.methodTrace(rootThrowable.getStackTrace()));
        }
        return cfg;
    }

    @Override
    public final boolean save(String statisMsg) {
        return ReportPrefs.saveReportMessage(statisMsg);
    }
}
