/*
 * Lets a report run on another thread: run passes the stored URL and tag to
 * ImageUploader.sendReport.
 */
package sg.bigo.xhalolib.iheima.util;

final class ReportTask implements Runnable {
    final String tag;
    final String url;

    ReportTask(String url, String tag) {
        this.url = url;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public void run() {
        ImageUploader.sendReport(this.url, this.tag);
    }
}
