/*
 * Listens to an avatar image upload and keeps a shared timeout task in step with it: each callback
 * removes the pending timeout from the activity's UI handler, and progress short of completion
 * arms it again. The cancelled flag, shared with the code that started the upload, silences
 * results that arrive after cancelling. On success the returned URL pair is parsed, and the MD5
 * taken from the first URL is checked against the local file before the second URL is saved as the
 * head icon and login continues.
 */
package sg.bigo.talriria.iheima.login;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.iheima.image.avatar.AvatarSaver;
import sg.bigo.xhalolib.iheima.outlets.TraceHelper;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

class AvatarUploadCallback implements ImageUploader.DownloadListener {

    final LoginBaseActivity activity;
    final Runnable timeoutTask;
    final AtomicBoolean cancelled;


    AvatarUploadCallback(LoginBaseActivity activity, Runnable timeoutTask, AtomicBoolean cancelled) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
        this.cancelled = cancelled;
    }

    @Override
    public void onSuccess(int resId, String result) {
        Log.e("mark", "upload headicon res:" + resId + ", result:" + result);
        // The path is recorded against the last login account before the cancel check, so it is
        // stored even when the upload was cancelled.
        activity.savedHeadUrls.put(activity.lastLoginAccount, activity.headIconPath);
        activity.mUIHandler.removeCallbacks(timeoutTask);
        if (!cancelled.get()) {
            Pair<String, String> urls = ImageUploader.parseUploadResult(result);
            // A missing pair or a missing half of it is reported as login error 8, the same code
            // used for a checksum mismatch.
            if (urls == null || urls.first == null || urls.second == null) {
                activity.showLoginError(8);
            } else {
                String urlMd5 = ImageUploader.getMd5FromUrl(urls.first);
                String fileMd5 = NetworkUtil.getFileMd5(activity.headIconPath);
                LogUtil.verbose(LoginBaseActivity.TAG, "[MD5] uploadHeadIcon urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
                // TextUtils.equals treats two nulls as equal and a null against a non-null as
                // different.
                if (TextUtils.equals(urlMd5, fileMd5)) {
                    AvatarSaver.save(activity, urls.second);
                    activity.contactInfo.headIconUrl = urls.second;
                    activity.continueAfterAvatarUpload();
                    TraceHelper.record("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo");
                } else {
                    LogUtil.error(LoginBaseActivity.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                    activity.showLoginError(8);
                }
            }
        }
    }

    @Override
    public void onFailure(int resId, String result, Throwable t) {
        Log.e("mark", "upload headicon error:" + resId + ", result:" + result + ", t:" + t);
        activity.mUIHandler.removeCallbacks(timeoutTask);
        if (!cancelled.get()) {
            // The failure's resId is passed straight on as the login error code.
            activity.showLoginError(resId);
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        activity.mUIHandler.removeCallbacks(timeoutTask);
        // After each partial chunk the timeout restarts at 10000 ms; e.g. 4096 of 8192 bytes arms
        // it again, while 8192 of 8192 leaves it removed so it cannot fire after the last byte.
        if (!cancelled.get() && bytesWritten != totalSize) {
            activity.mUIHandler.postDelayed(timeoutTask, 10000);
        }
    }
}
