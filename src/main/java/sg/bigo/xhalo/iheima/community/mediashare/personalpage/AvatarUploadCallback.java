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
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;

/**
 * 上传头像回调
 * */
class AvatarUploadCallback implements ImageUploader.DownloadListener {

    final Runnable timeoutTask;
    final AtomicBoolean cancelled;
    final String filePath;
    final VideoCommunityPersonalPageEditActivity activity;

    AvatarUploadCallback(VideoCommunityPersonalPageEditActivity a,
            Runnable r, AtomicBoolean c, String path) {
        activity = a;
        timeoutTask = r;
        cancelled = c;
        filePath = path;
    }

    /**
     * The timeout is removed first in every case. Here the URLs only need to be non-null, so empty
     * strings pass. The MD5 comes from the first URL. On a match the second URL becomes avatarUrl
     * and is shown, and the first becomes avatarBigUrl.
     */
    @Override
    public void onSuccess(int res, String result) {

        Log.e("mark", "updateKKAvatar res:" + res + ", result:" + result);
        activity.mUIHandler.removeCallbacks(timeoutTask);

        if (cancelled.get()) {
            // 已经失败了，掠过
            return;
        }
        Pair<String, String> urlPair = AsyncHttpUtil.parseUrlPair(result);

        if (urlPair != null &&
                urlPair.first != null &&
                urlPair.second != null) {

            String urlmd5 = ImageUploader
                    .getMd5FromUrl(urlPair.first);
            String filemd5 = NetworkUtil
                    .getFileMd5(filePath);

            LogUtil.debug(
                    VideoCommunityPersonalPageEditActivity.TAG,
                    "[MD5] updateKKAvatar urlMd5=" + urlmd5 + ", fileMd5="
                            + filemd5);

            if (TextUtils.equals(urlmd5, filemd5)) {
                LogUtil.debug(
                        VideoCommunityPersonalPageEditActivity.TAG,
                        "[MD5] updateKKAvatar urlMd5=fileMd5");

                LogUtil.info(VideoCommunityPersonalPageEditActivity.TAG, "urlPair.second" + urlPair.second);
                activity.userInfo.avatarUrl = urlPair.second;
                activity.userInfo.headIconUrl = urlPair.first;
                activity.hideProgress();
                activity.avatarView.setImageUrl(urlPair.second);
            } else {
                LogUtil.error(
                        VideoCommunityPersonalPageEditActivity.TAG,
                        "[MD5] updateKKAvatar urlMd5!=fileMd5");
            }
        }
    }

    /**
     * Failure clears the timeout; unless cancelled, it also hides the progress and tells the user.
     */
    @Override
    public void onFailure(int res, String result, Throwable t) {
        Log.e("mark", "uploadAddorUpdateAlumPhoto error:" + res
                + ", result:" + result + ", t:" + t);
        activity.mUIHandler.removeCallbacks(timeoutTask);

        if (cancelled.get()) {
            // 已经失败了，掠过
            return;
        }
        activity.hideProgress();
        Toast.makeText(activity, R.string.talriria_uploading_avatar_failure, Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-arms the 10000 ms timeout after each event. At completion, when bytesWritten equals
     * totalSize, no timeout is posted.
     */
    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        activity.mUIHandler.removeCallbacks(timeoutTask);
        if (!cancelled.get()) {
            activity.showProgress(R.string.talriria_uploading_avatar, totalSize, bytesWritten);
            if (bytesWritten != totalSize) {
                // progressbar结束之后就不再付一轮timeout消息
                activity.mUIHandler.postDelayed(timeoutTask, 10000);
            }
        }

    }


}
