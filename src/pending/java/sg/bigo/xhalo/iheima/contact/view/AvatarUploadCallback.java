/*
 * Receives progress and completion of an image upload and drives the fragment's UI with them. It
 * is guarded by a timeout Runnable on the fragment's main handler and by a shared cancelled flag.
 * Every callback first removes the pending timeout, and progress posts it again for 10 seconds
 * while the upload is unfinished. Once cancelled is set, results are ignored. On success the reply
 * is parsed into two strings, and the URL MD5 of the first is compared with the MD5 computed from
 * fileMd5. Then uploadType 1001 applies a head icon and 1002 applies an album photo.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class AvatarUploadCallback implements ImageUploader.DownloadListener {
    final ContactEditFragment fragment;
    final Runnable timeoutRunnable;
    final AtomicBoolean cancelled;
    final String fileMd5;
    final int uploadType;

    AvatarUploadCallback(ContactEditFragment fragment, Runnable runnable, AtomicBoolean cancelled, String fileMd5, int uploadType) {
        this.fragment = fragment;
        this.timeoutRunnable = runnable;
        this.cancelled = cancelled;
        this.fileMd5 = fileMd5;
        this.uploadType = uploadType;
    }

    @Override
    public void onSuccess(int resposeCode, String result) {
        Log.e("mark", "uploadAddorUpdateAlumPhoto res:" + resposeCode + ", result:" + result);
        // The timeout is removed first so it cannot fire after the upload has ended.
        this.fragment.mainHandler.removeCallbacks(this.timeoutRunnable);
        if (!this.cancelled.get()) {
            Pair<String, String> parseResult = ImageUploader.parseResult(result);
            // A null parse result, or a null in either half, ends the call with nothing applied
            // and the progress dialog left as it is.
            if (!(parseResult == null || parseResult.first == null || parseResult.second == null)) {
                // A reply whose URL does not carry the expected MD5 is rejected and only logged.
                if (TextUtils.equals(ImageUploader.getUrlMd5((String) parseResult.first), NetworkUtil.computeMd5(this.fileMd5))) {
                    String localPath = ContactInfoModel.combineUrls((String) parseResult.first, (String) parseResult.second);
                    // Any uploadType other than 1001 or 1002 passes the check but applies nothing.
                    if (this.uploadType == 1001) {
                        this.fragment.applyHeadIcon(localPath, (String) parseResult.first, (String) parseResult.second);
                    } else if (this.uploadType == 1002) {
                        this.fragment.applyAlbumPhoto(localPath, (String) parseResult.first, (String) parseResult.second);
                    }
                } else {
                    LogUtil.e(ContactEditFragment.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                }
            }
        }
    }

    @Override
    public void onFailure(int resposeCode, String errMsg, Throwable throwable) {
        Log.e("mark", "uploadAddorUpdateAlumPhoto error:" + resposeCode + ", result:" + errMsg + ", t:" + throwable);
        // A failure cancels the pending timeout, hides the progress and reports the failure.
        this.fragment.mainHandler.removeCallbacks(this.timeoutRunnable);
        if (!this.cancelled.get()) {
            if (this.fragment.getDialogManager() != null) {
                this.fragment.getDialogManager().hideProgress();
            }
            ToastUtil.show(R.string.talriria_uploading_avatar_failure, 0);
        }
    }

    @Override
    public void onProgress(int total, int finished) {
        this.fragment.mainHandler.removeCallbacks(this.timeoutRunnable);
        if (!this.cancelled.get()) {
            if (this.fragment.getDialogManager() != null) {
                // The dialog shows finished out of total, for example 40 of 100 bytes.
                this.fragment.getDialogManager().showProgress(R.string.talriria_uploading_avatar, finished, total);
            }
            // re-arm the timeout while the upload is still running
            if (total != finished) {
                this.fragment.mainHandler.postDelayed(this.timeoutRunnable, 10000);
            }
        }
    }
}
