/*
 * upload() gets the service cookie once, then uploadNext() walks the copied path list, using the
 * count of finished results as the index of the next path. Each success callback appends one
 * result and calls uploadNext() again. A run ends with exactly one success or one failure call,
 * and a missing cookie fails before any request is made.
 */
package sg.bigo.xhalo.iheima.image.upload;

import android.content.Context;
import android.util.Pair;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUploader;

/**
 * Uploads the pictures of a report one after another through ImageUploader and hands back their
 * stored urls in the order of the paths. The first picture that cannot be read, sent or answered
 * with a url ends the run with onUploadFailed; no partial list is delivered.
 */
public class PhotoUploader {
    /**
     * Passed as the last argument of every ImageUploader.uploadImage call of the run.
     */
    private static final int RETRIES = 2;

    public interface UploadCallback {
        void onUploadSuccess(List<UploadResult> results);

        void onUploadFailed();
    }

    public static class UploadResult {
        public String path;
        public String url;
    }

    private final Context context;
    private final List<String> paths;
    private final UploadCallback callback;
    private final List<UploadResult> results = new ArrayList<>();
    /**
     * Set in upload() and reused for every picture of the run, so uploadNext() must not run before
     * upload() has set it.
     */
    private byte[] cookie;

    public PhotoUploader(Context context, List<String> paths, UploadCallback callback) {
        this.context = context;
        // A copy, so later changes to the caller's list cannot shift the index that results.size()
        // walks. A null list becomes empty, and an empty list reports success with no results as
        // soon as the cookie is obtained.
        this.paths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
        this.callback = callback;
    }

    public void upload() {
        try {
            cookie = YYServiceHelper.getCookie();
        } catch (YYServiceUnboundException e) {
            // An unbound service is treated like a missing cookie, so the check below reports it
            // as a failure.
            cookie = null;
        }
        if (cookie == null) {
            callback.onUploadFailed();
            return;
        }
        uploadNext();
    }

    private void uploadNext() {
        // With three paths, for example, the third success makes the size 3 and the run ends here
        // with all three results in path order.
        if (results.size() == paths.size()) {
            callback.onUploadSuccess(results);
            return;
        }
        final String path = paths.get(results.size());
        RequestParams params = ImageUploader.buildUploadParams(path);
        if (params == null) {
            callback.onUploadFailed();
            return;
        }
        ImageUploader.uploadImage(cookie, context, params, new ImageUploader.DownloadListener() {
            @Override
            public void onSuccess(int statusCode, String result) {
                Pair<String, String> urls = ImageUploader.parseUploadResult(result);
                if (urls == null || urls.first == null) {
                    callback.onUploadFailed();
                    return;
                }
                UploadResult uploaded = new UploadResult();
                uploaded.path = path;
                uploaded.url = urls.first;
                // Adding the result before recursing is what moves the index forward; without it
                // the same path would be uploaded again.
                results.add(uploaded);
                uploadNext();
            }

            @Override
            public void onFailure(int statusCode, String result, Throwable error) {
                callback.onUploadFailed();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
            }
        }, RETRIES);
    }
}
