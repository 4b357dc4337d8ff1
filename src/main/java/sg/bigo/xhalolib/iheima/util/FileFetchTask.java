/*
 * Defers a download to the thread that runs it. It calls ImageUploader.downloadFile with the
 * stored context, URL, file and callback, and passes null for the two slots that
 * FileDownloadHandler fills with a backup pair on retry.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;

import java.io.File;

final class FileFetchTask implements Runnable {
    final ImageUploader.DownloadListener callback;
    final Context context;
    final File file;
    final String url;

    FileFetchTask(Context context, String url, File file, ImageUploader.DownloadListener callback) {
        this.context = context;
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        ImageUploader.downloadFile(this.context, this.url, this.file, this.callback, null, null);
    }
}
