package sg.bigo.xhalo.iheima.community.mediashare.publish;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.ImageUploader;

/**
 * The store's answer to one upload: the file's url, or a failure that is tried again (up to
 * UploadMission.MAX_RETRY_COUNT times within UploadMission.TIMEOUT_MS of the start) before the
 * mission fails.
 */
final class CompatibleUploadCallback implements ImageUploader.DownloadListener {
    final UploadMission mission;
    final String path;
    final byte[] cookie;
    final String mime;

    CompatibleUploadCallback(UploadMission mission, String path, byte[] cookie, String mime) {
        this.mission = mission;
        this.path = path;
        this.cookie = cookie;
        this.mime = mime;
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        Pair<String, String> urls = AsyncHttpUtil.parseUrlPair(result);
        if (!TextUtils.isEmpty(urls.first)) {
            mission.notifySuccess(urls.first);
        } else {
            onFailure(statusCode, result, null);
        }
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable error) {
        if (mission.retryCount < UploadMission.MAX_RETRY_COUNT
                && SystemClock.uptimeMillis() - mission.startTimeMillis < UploadMission.TIMEOUT_MS) {
            mission.retryCount++;
            mission.uploadFile(cookie, path, mime);
        } else {
            mission.reportFailure(statusCode, result);
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }
}
