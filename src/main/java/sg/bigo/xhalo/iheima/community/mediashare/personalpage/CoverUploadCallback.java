/*
 * Listener for a cover image upload that shares a timeout Runnable and a cancelled flag with the
 * fragment. Every callback first removes the pending timeout from the fragment's UI handler, and
 * each progress report re-arms it, so it fires only after 10 seconds without progress. Once
 * cancelled is set, later callbacks do nothing beyond that removal. On success the returned URL
 * pair is parsed, and the cover is updated only if the MD5 taken from the first URL matches the
 * MD5 of the local file.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageFragment;

/**
* 上传封面的回调
*/
class CoverUploadCallback implements ImageUploader.DownloadListener {

    final Runnable timeoutTask;
    final AtomicBoolean cancelled;
    final String filePath;
    final VideoCommunityPersonalPageFragment fragment;

    CoverUploadCallback(VideoCommunityPersonalPageFragment f, Runnable r, AtomicBoolean a, String pf) {
        fragment = f;
        timeoutTask = r;
        cancelled = a;
        filePath = pf;
    }

    @Override
    public void onSuccess(int res, String result) {
        Log.e("mark",
                "updateCoverUrl res:" + res + ", result:" + result);

        // The timeout is removed before the cancel check, so a cancelled upload leaves no timeout
        // pending.
        fragment.mUIHandler.removeCallbacks(timeoutTask);

        if (cancelled.get()) {
            return;
        }

        Pair<String, String> urlPair = AsyncHttpUtil.parseUrlPair(result);
        // If parsing yields no pair, or either URL is empty, the callback ends with no update and
        // no message.
        if (urlPair != null &&
                !TextUtils.isEmpty(urlPair.first) &&
                !TextUtils.isEmpty(urlPair.second)) {
            String filemd5 = NetworkUtil
                    .getFileMd5(filePath);
            final String urlmd5 = ImageUploader
                    .getMd5FromUrl(urlPair.first);

            LogUtil.debug(VideoCommunityPersonalPageFragment.TAG, "[MD5] updateCoverUrl urlMd5="
                    + urlmd5 + ", fileMd5=" + filemd5);

            // A mismatch only logs an error and the cover stays unchanged; TextUtils.equals also
            // counts two null MD5 values as equal.
            if (TextUtils.equals(filemd5, urlmd5)) {
                LogUtil.debug(
                        VideoCommunityPersonalPageFragment.TAG,
                        "[MD5] updateCoverUrl urlMd5=fileMd5");
                fragment.updateCover(urlPair.first);
            } else {
                LogUtil.error(
                        VideoCommunityPersonalPageFragment.TAG,
                        "[MD5] updateCoverUrl urlMd5!=fileMd5");
            }
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        fragment.mUIHandler.removeCallbacks(timeoutTask);

        if (!cancelled.get()) {
            if (fragment.context() != null) {
                fragment.context().showProgress(R.string.talriria_uploading_avatar, totalSize, bytesWritten);
            }
            // For example, 40 of 100 bytes re-posts the 10000 ms timeout, while 100 of 100 does
            // not, so no timeout is pending while waiting for onSuccess.
            if (bytesWritten != totalSize) {
                // progressbar结束之后就不再付一轮timeout消息
                fragment.mUIHandler.postDelayed(timeoutTask, 10000);
            }
        }
    }

    /**
     * Failure clears the timeout; unless cancelled, it also hides the progress and tells the user.
     */
    @Override
    public void onFailure(int res, String result, Throwable t) {
        Log.e("mark",
                "updateCoverUrl error:" + res + ", result:" + result + ", t:" + t);
        fragment.mUIHandler.removeCallbacks(timeoutTask);

        if (cancelled.get()) {
            return;
        }
        if (fragment.context() != null) {
            fragment.context().hideProgress();
            Toast.makeText(fragment.context(), R.string.talriria_uploading_avatar_failure, Toast.LENGTH_SHORT).show();
        }
    }


}
