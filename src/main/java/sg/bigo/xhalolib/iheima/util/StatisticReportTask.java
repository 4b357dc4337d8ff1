/*
 * Defers a statistic post. run calls ImageUploader.postStatistic with the stored context, URL,
 * callback and timestamp, plus a request address built by appending the signature as a query
 * parameter to a fixed statistics endpoint.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;

final class StatisticReportTask implements Runnable {
    final ImageUploader.DownloadListener callback;
    final Context context;
    final String signature;
    final long timestamp;
    final String url;

    StatisticReportTask(Context context, String url, ImageUploader.DownloadListener callback, String signature, long timestamp) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.signature = signature;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public void run() {
        ImageUploader.postStatistic(this.context, this.url, this.callback, "https://stats.example/statistic?signature=" + this.signature, this.timestamp);
    }
}
