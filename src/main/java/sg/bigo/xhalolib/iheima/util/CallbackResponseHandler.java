/*
 * Adapts a text HTTP response to an optional ImageUploader.DownloadListener. Each success or
 * failure is logged under the Async_http tag and, when a listener was given, passed on with the
 * status code and response body, without the headers. Progress goes only to the base handler and
 * is not forwarded.
 */
package sg.bigo.xhalolib.iheima.util;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class CallbackResponseHandler extends TextHttpResponseHandler {
    final ImageUploader.DownloadListener callback;

    CallbackResponseHandler(ImageUploader.DownloadListener callback) {
        this.callback = callback;
    }

    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
    }

    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onFailure(int i, Header[] headers, String result, Throwable error) {
        LogUtil.e("Async_http", "post failed:" + result, error);
        // The listener may be null, and then the outcome is only logged.
        if (this.callback != null) {
            this.callback.onFailure(i, result, error);
        }
    }

    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onSuccess(int i, Header[] headers, String result) {
        LogUtil.d("Async_http", "post success. code=" + i + ",result=" + result);
        if (this.callback != null) {
            this.callback.onSuccess(i, result);
        }
    }
}
