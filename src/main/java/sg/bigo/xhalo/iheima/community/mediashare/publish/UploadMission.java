/*
 * Uploads one local file for publishing. start fetches the session cookie, picks a MIME type from
 * the file name and passes the file to uploadFile. uploadFile sends it through ImageUploader's
 * image or video upload with a CompatibleUploadCallback. Failures that happen before any request,
 * such as no cookie or no request params, are reported at once through notifyFailure.
 * reportFailure sends other failures down the same path.
 */
package sg.bigo.xhalo.iheima.community.mediashare.publish;

import android.os.SystemClock;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class UploadMission extends MediaUploader {
    public static final String TAG = "CompatibleFileUploadMission";

    static final long TIMEOUT_MS = 120000;
    static final int MAX_RETRY_COUNT = 6;
    /**
     * Set from uptimeMillis just before each start's upload, so it excludes time the device spends
     * in deep sleep.
     */
    long startTimeMillis;
    /**
     * Passed to ImageUploader on every upload call; starts at 0.
     */
    int retryCount = 0;

    UploadMission(String filePath, UploadListener uploadListener) {
        super(filePath, uploadListener);
    }

    @Override
    public void start() {
        byte[] cookie = null;
        try {
            cookie = YYServiceHelper.getCookie();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The cookie is also null when the service is unbound, since the exception is only
        // printed.
        if (cookie == null) {
            notifyFailure(-1, "cookie is empty");
            return;
        }
        String mimeType;
        // Only a lowercase ".jpg" suffix counts as an image; "photo.png" or "clip.JPG" is sent as
        // video/mp4.
        if (sourcePath.endsWith(".jpg")) {
            mimeType = "image/jpeg";
        } else {
            mimeType = "video/mp4";
        }
        this.startTimeMillis = SystemClock.uptimeMillis();
        uploadFile(cookie, sourcePath, mimeType);
    }

    public void uploadFile(byte[] cookie, String path, String mime) {
        com.loopj.android.http.RequestParams param = ImageUploader.createUploadParams(path, mime);
        // Null params fail with the path itself as the message.
        if (param == null) {
            notifyFailure(-1, path);
        } else {
            // The upload route follows the MIME type passed in, not the file name, so a direct
            // call to uploadFile chooses image or video by mime alone.
            boolean isImage = "image/jpeg".equals(mime);
            CompatibleUploadCallback callback = new CompatibleUploadCallback(this, path, cookie, mime);
            if (isImage) {
                LogUtil.i(TAG, "uploadImageFile filePath = " + path);
                ImageUploader.uploadImage(cookie, MyApplication.getAppContext(), param, callback, this.retryCount);
            } else {
                LogUtil.i(TAG, "uploadVideoFile filePath = " + path);
                ImageUploader.uploadVideo(cookie, MyApplication.getAppContext(), param, callback, this.retryCount);
            }
        }
    }

    final void reportFailure(int reason, String msg) {
        notifyFailure(reason, msg);
    }
}
