/*
 * Turns the result of a due check into a report: when checkReportDue finds a bucket due, it calls
 * reportStats on the shared manager.
 */
package sg.bigo.xhalolib.sdk.stat;

final class One2OneReportCallback implements StatManager.ReportCheckListener {
    final StatManager statManager;

    One2OneReportCallback(StatManager statManager) {
        this.statManager = statManager;
    }

    @Override
    public void onCheck(boolean isToReport) {
        if (isToReport) {
            statManager.reportStats();
        }
    }

}
