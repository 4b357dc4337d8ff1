/*
 * Handles the progress, success and error events of an album photo upload for ContactFragment. At
 * every event, a timeout runnable on the fragment's main handler is removed first. While the
 * upload is incomplete, each progress report re-arms that runnable for ten seconds. The shared
 * cancelled flag makes later success and progress events do nothing. On success, the MD5 of the
 * returned URL is checked against the MD5 of the local file before the fragment's remark is
 * updated with head-icon info built from the result pair.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class AlbumUploadCallback implements ImageUploader.DownloadListener {
    final ContactFragment fragment;
    final Runnable timeoutRunnable;
    final AtomicBoolean cancelled;
    final String filePath;

    AlbumUploadCallback(ContactFragment fragment, Runnable timeoutRunnable, AtomicBoolean cancelled, String filePath) {
        this.fragment = fragment;
        this.timeoutRunnable = timeoutRunnable;
        this.cancelled = cancelled;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        Log.e("mark", "uploadAddorUpdateAlumPhoto res:" + statusCode + ", result:" + result);
        // Removing the pending timeout before anything else keeps a finished upload from later
        // tripping it.
        fragment.mainHandler.removeCallbacks(timeoutRunnable);
        // The cancelled flag is shared with the timeout path; once it is true, the server result
        // is dropped without any update.
        if (!cancelled.get()) {
            Pair<String, String> retVal = ImageUploader.parseResult(result);
            // Both halves of the parsed pair must be non-null; otherwise the result is ignored
            // with no log line or message.
            if (retVal != null && retVal.first != null && retVal.second != null) {
                String urlMd5 = ImageUploader.md5OfUrl(retVal.first);
                String fileMd5 = NetworkUtil.md5(filePath);
                // When the two hashes differ, the stored file is not the one that was sent, so
                // only an error is logged and the remark stays unchanged.
                if (TextUtils.equals(urlMd5, fileMd5)) {
                    LogUtil.info(ContactFragment.TAG, "[MD5] uploadHeadIcon urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
                    String headIconInfo = ContactInfoModel.buildHeadIconInfo(retVal.first, retVal.second);
                    // The built info string and both raw pair values are all handed on, so the
                    // fragment receives the result in both forms.
                    fragment.updateRemark(headIconInfo, retVal.first, retVal.second);
                } else {
                    LogUtil.error(ContactFragment.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                }
            }
        }
    }

    @Override
    public void onError(int statusCode, String result, Throwable t) {
        Log.e("mark", "uploadAddorUpdateAlumPhoto error:" + statusCode + ", result:" + result + ", t:" + t);
        fragment.mainHandler.removeCallbacks(timeoutRunnable);
        // Errors are logged and the timeout is cleared; the progress is hidden and the failure
        // shown, even after the timeout, which only sets the flag.
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
            Toast.makeText(fragment.getActivity(), R.string.talriria_uploading_avatar_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(int downloaded, int total) {
        fragment.mainHandler.removeCallbacks(timeoutRunnable);
        if (!cancelled.get()) {
            if (fragment.getBaseActivity() != null) {
                fragment.getBaseActivity().showProgress(R.string.talriria_uploading_avatar, total, downloaded);
            }
            // Example: progress 40 of 100 posts a fresh 10 s timer; 100 of 100 posts none, so a
            // slow final response cannot trip the timeout.
            if (downloaded != total) {
                // If upload doesn't finish, delay some time and then check
                fragment.mainHandler.postDelayed(timeoutRunnable, 10000L);
            }
        }
    }
}
