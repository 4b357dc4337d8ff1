package sg.bigo.crashreporter.report;

import java.util.Map;

import sg.bigo.crashreporter.base.StepHashMap;

/**
 * 崩溃统计报告
 */
public abstract class CrashReport {

    /**
     * 崩溃类型
     */
    public static final String KEY_CRASH_TYPE = "crash_type";
    /**
     * 异常名称
     */
    public static final String KEY_CRASH_EXCEPTION_NAME = "crash_exception_name";
    /**
     * 异常线程名称
     */
    public static final String KEY_CRASH_THREAD_NAME = "crash_thread_name";
    /**
     * 异常线程状态
     */
    public static final String KEY_CRASH_THREAD_STATE = "crash_thread_state";
    /**
     * 异常线程消息
     */
    public static final String KEY_CRASH_THREAD_MESSAGE = "crash_thread_message";
    /**
     * java异常错误描述
     */
    public static final String KEY_CRASH_MESSAGE = "crash_message";
    /**
     * 异常线程堆栈
     */
    public static final String KEY_CRASH_THREAD_STACK = "crash_thread_stack";
    /**
     * 异常Tag
     */
    public static final String KEY_CRASH_THREAD_TAG = "crash_thread_tag";

    /**
     * 附加信息
     */
    public Map<String, String> extras;

    /**
     * 获取Map形式的字符串
     */
    public abstract StepHashMap<String, String> toMap();
}
