/*
 * Turns an uncaught exception into a JavaCrashReport that carries the thread, the throwable and
 * the listener's extras, then hands it to CrashReportHelper.
 */
package sg.bigo.framework.crashanalyze;

import sg.bigo.crashreporter.CrashReportHelper;
import sg.bigo.crashreporter.config.CrashConfig;
import sg.bigo.crashreporter.report.JavaCrashReport;

final class ReportingExceptionHandler implements Thread.UncaughtExceptionHandler {

    final CrashConfig.CrashListener listener;

    ReportingExceptionHandler(CrashConfig.CrashListener crashListener) {
        listener = crashListener;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        JavaCrashReport report = new JavaCrashReport();
        // onCrash runs before the extras are read. Errors from the listener are attached to the
        // report rather than thrown, so the report is still handed on.
        try {
            report.thread = t;
            report.throwable = e;
            if (listener != null) {
                listener.onCrash(t, e);
                report.extras = listener.getExtraInfo();
            }
        } catch (Throwable t1) {
            CrashReportHelper.addReportError(report, t1);
        }
        CrashReportHelper.report(report);
    }
}
