/*
 * Runs the reporter's cached-push resend when the handler fires a scheduled retry.
 */
package sg.bigo.sdk.push;

class ReportRunnable implements Runnable {
    final PushReporter reporter;

    ReportRunnable(PushReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        this.reporter.reportCachedPush();
    }
}
