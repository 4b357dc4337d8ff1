/*
 * Handles the text reply to a post that was read from a local file. A success response deletes
 * that file, while a failure is only logged and leaves the file on disk.
 */
package sg.bigo.xhalolib.iheima.util;

import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

final class DeleteOnSuccessHandler extends TextHttpResponseHandler {
    final File file;

    DeleteOnSuccessHandler(File file) {
        this.file = file;
    }

    @Override // com.loopj.android.http.AsyncHttpResponseHandler
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
    }

    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onSuccess(int i, Header[] headers, String result) {
        LogUtil.d("Async_http", "post success. code=" + i + ",result=" + result);
        // The boolean result of delete is ignored, so a file that cannot be removed stays in place
        // without any report.
        this.file.delete();
    }

    @Override // com.loopj.android.http.TextHttpResponseHandler
    public void onFailure(int i, Header[] headers, String result, Throwable error) {
        LogUtil.e("Async_http", "post failed:" + result, error);
    }
}
