/*
 * Replays a post of the stored bytes as a Runnable. It calls ImageUploader.postData with the same
 * context, client, callback and retryCount, and passes null for the two address slots that
 * PostResponseHandler fills with a backup pair.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

final class RetryPostTask implements Runnable {
    final byte[] data;
    final AsyncHttpClient httpClient;
    final int retryCount;
    final ImageUploader.DownloadListener callback;
    final Context context;

    RetryPostTask(byte[] data, Context context, AsyncHttpClient httpClient, ImageUploader.DownloadListener callback, int retryCount) {
        this.data = data;
        this.context = context;
        this.httpClient = httpClient;
        this.callback = callback;
        this.retryCount = retryCount;
    }

    @Override // java.lang.Runnable
    public void run() {
        ImageUploader.postData(this.data, this.context, this.httpClient, this.callback, null, null, this.retryCount);
    }
}
