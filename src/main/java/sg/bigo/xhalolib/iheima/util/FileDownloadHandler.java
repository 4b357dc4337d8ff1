/*
 * Completes a download for every listener that ImageUploader.getListeners returns for the same
 * URL. A 200 reply passes the stored file to ImageUploader.finishDownload and reports success with
 * the received file's path. Any other status, and any transport failure, deletes the stored file
 * and reports failure. Dispatch, removal of the URL's entry from pendingListeners and clearing of
 * the set all happen while holding the pendingListeners lock. When a failure occurs and cacheKey
 * is null, a retry through a backup address can take the place of the failure report.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.util.Pair;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.Set;

import org.apache.http.Header;

final class FileDownloadHandler extends FileAsyncHttpResponseHandler {
    /**
     * This value is only checked for null, and a null value makes the backup-address retry in
     * onFailure possible.
     */
    final String cacheKey;
    final Context context;
    /**
     * Used as the key for ImageUploader.getBackupAddress, which looks up the alternate pair passed
     * to downloadFile on retry.
     */
    final String fallbackKey;
    final File file;
    final String url;
    final File targetFile;
    final ImageUploader.DownloadListener callback;

    FileDownloadHandler(File responseFile, File file, String url, String cacheKey, Context context, String fallbackKey, File targetFile, ImageUploader.DownloadListener callback) {
        super(responseFile);
        this.file = file;
        this.url = url;
        this.cacheKey = cacheKey;
        this.context = context;
        this.fallbackKey = fallbackKey;
        this.targetFile = targetFile;
        this.callback = callback;
    }

    @Override // com.loopj.android.http.FileAsyncHttpResponseHandler
    public void onSuccess(int i, Header[] headers, File file) {
        Set<ImageUploader.DownloadListener> listeners;
        // Only status 200 counts as success. Any other code that the library delivers to onSuccess
        // is handled as a failure below, with the status code as the message.
        switch (i) {
            case 200:
                ImageUploader.finishDownload(this.file);
                synchronized (ImageUploader.pendingListeners) {
                    listeners = ImageUploader.getListeners(this.url);
                    for (ImageUploader.DownloadListener listener : listeners) {
                        listener.onSuccess(i, file.toString());
                    }
                    // Removing the URL's entry and clearing the set means no listener from this
                    // download can be notified twice.
                    ImageUploader.pendingListeners.remove(this.url);
                    listeners.clear();
                }
                return;
            default:
                this.file.delete();
                synchronized (ImageUploader.pendingListeners) {
                    listeners = ImageUploader.getListeners(this.url);
                    for (ImageUploader.DownloadListener listener : listeners) {
                        // A bad status comes with no exception, so one is built from the code. For
                        // example, 404 gives the message "404" both as the result text and as the
                        // exception message.
                        listener.onFailure(i, Integer.toString(i), new Exception(Integer.toString(i)));
                    }
                    ImageUploader.pendingListeners.remove(this.url);
                    listeners.clear();
                }
                return;
        }
    }

    @Override // com.loopj.android.http.FileAsyncHttpResponseHandler
    public void onFailure(int i, Header[] headers, Throwable error, File file) {
        Set<ImageUploader.DownloadListener> listeners;
        LogUtil.e("Async_http", "get failed:" + i, error);
        // First failure: retry once through the backup address if there is one
        if (this.cacheKey == null && ImageUploader.shouldRetry(error, this.context)) {
            Pair backup = ImageUploader.getBackupAddress(this.fallbackKey);
            if (backup != null) {
                // The file is deleted before the retry. The retry uses the same URL, target file
                // and callback, but passes the backup pair as the last two arguments, and it
                // notifies none of the waiting listeners here.
                this.file.delete();
                ImageUploader.downloadFile(this.context, this.url, this.targetFile, this.callback, (String) backup.first, (String) backup.second);
                return;
            } else {
                this.file.delete();
                synchronized (ImageUploader.pendingListeners) {
                    listeners = ImageUploader.getListeners(this.url);
                    for (ImageUploader.DownloadListener listener : listeners) {
                        listener.onFailure(i, Integer.toString(i), error);
                    }
                    ImageUploader.pendingListeners.remove(this.url);
                    listeners.clear();
                }
                return;
            }
        }
        // This is reached when a retry is not allowed, either because cacheKey is set or because
        // shouldRetry refused. It does the same failure dispatch as above and passes the real
        // error.
        this.file.delete();
        synchronized (ImageUploader.pendingListeners) {
            listeners = ImageUploader.getListeners(this.url);
            for (ImageUploader.DownloadListener listener : listeners) {
                listener.onFailure(i, Integer.toString(i), error);
            }
            ImageUploader.pendingListeners.remove(this.url);
            listeners.clear();
        }
    }
}
