/*
 * Builds the report map for crashes described by plain strings. When isNative is set, type,
 * exception name and thread name are all forced to "native", and the exceptionName and threadName
 * fields are ignored.
 */
package sg.bigo.crashreporter.report;

import sg.bigo.crashreporter.base.StepHashMap;

/**
 * 崩溃统计报告，可标记为 native 崩溃
 */
public final class NativeCrashReport extends CrashReport {

    // 异常名称
    public String exceptionName;
    // 线程名称
    public String threadName;
    // 线程消息
    public String threadMessage;
    // 线程堆栈
    public String threadStack;
    // 是否 Native 崩溃
    public boolean isNative;

    @Override
    public final StepHashMap<String, String> toMap() {
        StepHashMap cfg;
        if (extras == null || extras.isEmpty()) {
            cfg = new StepHashMap();
        } else {
            cfg = new StepHashMap(extras);
        }
        cfg.put(KEY_CRASH_TYPE, isNative ? "native" : "java");
        cfg.put(KEY_CRASH_EXCEPTION_NAME, isNative ? "native" : exceptionName);
        // StepHashMap is a ConcurrentHashMap, which rejects null values, so threadMessage and
        // threadStack must be set before toMap is called; the same holds for exceptionName and
        // threadName when isNative is false.
        cfg.put(KEY_CRASH_THREAD_MESSAGE, threadMessage);
        cfg.put(KEY_CRASH_THREAD_STACK, threadStack);
        cfg.put(KEY_CRASH_THREAD_NAME, isNative ? "native" : threadName);
        return cfg;
    }
}
