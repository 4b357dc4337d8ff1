/*
 * Receives the text reply to an ImageUploader.postData upload. Success and progress go to the
 * optional listener. On failure, if cacheKey is null and ImageUploader.shouldRetry approves, the
 * same bytes are posted again through the backup pair looked up from urlString; otherwise the
 * listener gets the failure. No failure is reported from here once a retry has started.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.util.Pair;

import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.Header;

final class PostResponseHandler extends TextHttpResponseHandler {
    final Context context;
    final AsyncHttpClient httpClient;
    final byte[] uploadbytes;
    final String urlString;
    /**
     * Passed unchanged to postData on retry; this handler never reads or changes it.
     */
    final int retryCount;
    final ImageUploader.DownloadListener callback;
    final String cacheKey;

    PostResponseHandler(ImageUploader.DownloadListener callback, String cacheKey, Context context, String urlString, byte[] uploadbytes, AsyncHttpClient httpClient, int retryCount) {
        this.callback = callback;
        this.cacheKey = cacheKey;
        this.context = context;
        this.urlString = urlString;
        this.uploadbytes = uploadbytes;
        this.httpClient = httpClient;
        this.retryCount = retryCount;
    }

    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onSuccess(int i, Header[] headers, String result) {
        LogUtil.d("Async_http", "post success. result:" + result);
        if (this.callback != null) {
            this.callback.onSuccess(i, result);
        }
    }

    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onFailure(int i, Header[] headers, String result, Throwable error) {
        LogUtil.e("Async_http", "post failed:" + result, error);
        // First failure: retry once through the backup address if there is one
        if (this.cacheKey == null && ImageUploader.shouldRetry(error, this.context)) {
            // Unlike FileDownloadHandler, this handler uses the request URL itself as the lookup
            // key.
            Pair backup = ImageUploader.getBackupAddress(this.urlString);
            if (backup != null) {
                ImageUploader.postData(this.uploadbytes, this.context, this.httpClient, this.callback, (String) backup.first, (String) backup.second, this.retryCount);
                return;
            } else if (this.callback != null) {
                this.callback.onFailure(i, result, error);
                return;
            } else {
                return;
            }
        }
        if (this.callback != null) {
            this.callback.onFailure(i, result, error);
        }
    }

    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Unlike the other text handlers, this one forwards progress, for example 512 of 2048
        // bytes written, so the caller can follow the upload.
        if (this.callback != null) {
            this.callback.onProgress(bytesWritten, totalSize);
        }
    }
}
