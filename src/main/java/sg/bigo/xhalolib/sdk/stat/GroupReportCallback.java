/*
 * Turns the result of a due check into a report: when checkReportDue finds a bucket due, it calls
 * reportStats on the shared manager.
 */
package sg.bigo.xhalolib.sdk.stat;

final class GroupReportCallback implements StatManager.ReportCheckListener {
    final StatManager statManager;

    GroupReportCallback(StatManager statManager) {
        this.statManager = statManager;
    }

    @Override
    public void onCheck(boolean isToReport) {
        if (isToReport) {
            statManager.reportStats();
        }
    }

}
