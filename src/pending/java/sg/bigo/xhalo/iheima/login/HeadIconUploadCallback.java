/*
 * Watches an avatar upload and drives a timeout runnable on the UI handler. Each callback first
 * removes the pending timeout. onProgress posts it again 10 seconds ahead while the upload is
 * incomplete. Once the shared cancelled flag is set, callbacks skip all UI, storage and error
 * handling. On success, the MD5 carried by the returned thumbnail URL must equal the local file's
 * MD5 before the URLs are stored and onAvatarReady is called. Any other parse or check failure
 * goes to handleError with 8.
 */
package sg.bigo.xhalo.iheima.login;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.iheima.image.avatar.AvatarSaver;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalolib.iheima.outlets.MessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.BitmapBlurUtil;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class HeadIconUploadCallback implements ImageUploader.DownloadListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final Runnable timeoutTask;
    final AtomicBoolean cancelled;

    HeadIconUploadCallback(SignupSmsVerifyUserInfoActivity a, Runnable timeout, AtomicBoolean c) {
        activity = a;
        timeoutTask = timeout;
        cancelled = c;
    }

    @Override
    public void onSuccess(int rescode, String result) {
        Log.e("mark", "upload headicon res:" + rescode + ", result:" + result);
        // This runs before the cancelled check, so the path is marked uploaded whatever the
        // outcome below.
        activity.uploadedMap.put(activity.localAvatarPath, true);
        activity.mUIHandler.removeCallbacks(timeoutTask);
        if (!cancelled.get()) {
            // The pair's first part becomes thumbUrl and its second avatarUrl below. A null pair,
            // or a null part, is handled as error 8.
            Pair<String, String> parsed = ImageUploader.parseResult(result);
            if (parsed != null && parsed.first != null && parsed.second != null) {

                // The MD5 taken from the thumbnail URL is compared with the local file's MD5 via
                // TextUtils.equals. A mismatch, including one side being null, goes to error 8.
                String uploadFileMd5 = ImageUploader.getMd5(parsed.first);
                String fileMd5 = NetworkUtil.getFileMd5(activity.localAvatarPath);
                LogUtil.i(SignupSmsVerifyUserInfoActivity.TAG, "[MD5] uploadHeadIcon urlMd5="
                        + uploadFileMd5 + ", fileMd5=" + fileMd5);
                if (TextUtils.equals(uploadFileMd5, fileMd5)) {
                    LogUtil.i(SignupSmsVerifyUserInfoActivity.TAG,
                            "[MD5] uploadHeadIcon urlMd5=fileMd5");
                    // The blurred preview is shown only if no avatar is displayed yet and a local
                    // path exists. A blur failure is printed, and the upload still counts as a
                    // success.
                    if (!activity.avatarSet && !TextUtils.isEmpty(activity.localAvatarPath)) {
                        try {
                            // The blur radius is 20 dp converted to pixels for the current
                            // display, for example 60 px at a density of 3.
                            Bitmap blurred = BitmapBlurUtil.blur(
                                    activity.localAvatarPath,
                                    DisplayUtils.dipToPx(activity.getApplication(), 20.0f));
                            activity.avatarView.setImageBitmap(blurred);
                            activity.avatarSet = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.avatarUrl = parsed.second;
                    AvatarSaver.save(activity, activity.avatarUrl);
                    // Color 0 is fully transparent, which clears avatarBackground's background
                    // color.
                    activity.avatarBackground.setBackgroundColor(0x0);
                    activity.thumbUrl = parsed.first;
                    activity.tempFile.delete();
                    activity.onAvatarReady();
                    StatOutlet.reportEvent("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo");
                } else {
                    LogUtil.e(SignupSmsVerifyUserInfoActivity.TAG,
                            "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                    SignupSmsVerifyUserInfoActivity.handleError(activity, 8);
                }
            } else {
                SignupSmsVerifyUserInfoActivity.handleError(activity, 8);
            }
        }
    }

    @Override
    public void onError(int rescode, String result, Throwable t) {
        Log.e("mark", "upload headicon error:" + rescode + ", result:" + result + ", t:" + t);
        activity.mUIHandler.removeCallbacks(timeoutTask);
        // Errors are reported only while not cancelled. The status update sends the activity's
        // current statusText.
        if (!cancelled.get()) {
            SignupSmsVerifyUserInfoActivity.handleError(activity, rescode);

            try {
                MessageOutlet.updateStatusWithText(11, 5, 0, 0, activity.statusText);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int current, int total) {
        // Every progress event removes the pending timeout. It is posted again only while current
        // differs from total. For example, 40 of 100 arms a fresh 10-second timeout, while 100 of
        // 100 leaves none pending.
        activity.mUIHandler.removeCallbacks(timeoutTask);
        if (!cancelled.get()) {
            if (current != total) {
                activity.mUIHandler.postDelayed(timeoutTask, 10000);
            }
        }
    }
}
