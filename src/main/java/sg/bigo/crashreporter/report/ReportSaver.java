/*
 * Persists a finished report message and returns whether it was stored; JavaCrashReport implements
 * it through ReportPrefs.
 */
package sg.bigo.crashreporter.report;

public interface ReportSaver {

    /**
     * 保存上报内容
     */
    boolean save(String reportMessage);
}
