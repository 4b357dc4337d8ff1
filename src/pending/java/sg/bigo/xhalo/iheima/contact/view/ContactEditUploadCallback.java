/*
 * Listener for a head photo upload started by the contact edit fragment. It works with
 * ContactEditUploadTimeoutTask through a shared done flag and a timeout runnable on the fragment's
 * main handler. Every callback first cancels the pending timeout, and progress reschedules it
 * while the upload is incomplete. Once the timeout has fired and set done, later callbacks do
 * nothing. A successful upload is accepted only when its URL carries the same MD5 as the local
 * file; the URLs are then stored and sent to the service.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.outlets.MessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

class ContactEditUploadCallback implements ImageUploader.DownloadListener {
    final ContactEditFragment fragment;
    final Runnable timeoutTask;
    /**
     * Shared with the timeout task; true means the timeout has already reported failure.
     */
    final AtomicBoolean done;
    final String path;

    ContactEditUploadCallback(ContactEditFragment fragment, Runnable timeoutTask, AtomicBoolean done, String path) {
        this.fragment = fragment;
        this.timeoutTask = timeoutTask;
        this.done = done;
        this.path = path;
    }

    @Override
    public void onSuccess(int res, String result) {
        Log.e("mark", "upload headicon res:" + res + ", result:" + result);
        fragment.mainHandler.removeCallbacks(this.timeoutTask);
        if (!done.get()) {
            Pair<String, String> urlPair = ImageUploader.parseUploadResult(result);
            // An unparsable result or a missing URL counts as a failure with code 9.
            if (urlPair == null || urlPair.first == null || urlPair.second == null) {
                fragment.onHeadphotoFailed(9, path);
                return;
            }
            // the uploaded file is accepted only if the md5 carried in its url matches the local file
            String urlMd5 = ImageUploader.getMd5FromUrl(urlPair.first);
            String fileMd5 = NetworkUtil.getFileMd5(path);
            LogUtil.d(ContactEditFragment.TAG,
                    "[MD5] uploadHeadIcon urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
            if (TextUtils.equals(urlMd5, fileMd5)) {
                // The second URL becomes the small head icon and the first the big one, and the
                // first is also the URL whose MD5 was checked.
                fragment.contactStruct.headIconUrl = urlPair.second;
                fragment.contactStruct.headIconUrlBig = urlPair.first;
                fragment.onSetHeadPhotoToService(fragment.contactStruct.headIconUrl);
                StatOutlet.reportEvent("uploadHeadIconWithThumb.ProfileSetting");
            } else {
                LogUtil.e(ContactEditFragment.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                fragment.onHeadphotoFailed(9, path);
            }
        }
    }

    @Override
    public void onFailure(int res, String result, Throwable e) {
        Log.e("mark", "upload headicon error:" + res + ", result:" + result + ", t:" + e);
        fragment.mainHandler.removeCallbacks(timeoutTask);
        if (!done.get()) {
            fragment.onHeadphotoFailed(res, path);
            try {
                MessageOutlet.updateStatus(11, 5, 0, 0);
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int total, int current) {
        fragment.mainHandler.removeCallbacks(timeoutTask);
        if (!done.get()) {
            if (fragment.getBaseActivity() != null) {
                fragment.getBaseActivity().showProgress(R.string.talriria_uploading_avatar, current, total);
            }
            // While bytes remain, the 10000 ms timeout is restarted, so it measures ten seconds
            // since the last progress. At 100 of 100 no timeout is set.
            if (total != current) {
                fragment.mainHandler.postDelayed(timeoutTask, 10000L);
            }
        }
    }
}
