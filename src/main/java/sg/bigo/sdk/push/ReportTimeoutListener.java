/*
 * Advances the report back-off each time a push report request times out.
 */
package sg.bigo.sdk.push;

import sg.bigo.svcapi.RequestManager;
import sg.bigo.svcapi.d.DebugLogger;

class ReportTimeoutListener implements RequestManager.TimeoutListener {
    final PushReporter reporter;

    ReportTimeoutListener(PushReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onTimeout(RequestManager.Request response) {
        DebugLogger.error(PushReporter.LOG_TAG, "sendPushReport onTimeout");
        // With four delays, successive timeouts schedule retries after 30 s, 60 s and 300 s. The
        // fourth timeout resets the index to 0 and schedules nothing.
        ++this.reporter.retryIndex;
        if (this.reporter.retryIndex < PushReporter.RETRY_DELAYS_MS.length) {
            this.reporter.scheduleRetry();
        } else {
            this.reporter.retryIndex = 0;
        }

    }
}
