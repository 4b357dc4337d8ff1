/*
 * Tracks the upload of a new head-icon image for ContactFragment and turns its outcome into a
 * profile change or a failure report. Its events share two things: a timeout runnable on the main
 * handler, and an AtomicBoolean that, once set, makes every later event do nothing. Success needs
 * four conditions: a parsed pair with both values, a loaded contact, and matching MD5s of the
 * returned URL and the local file. Then the contact's icon URLs are set and updateHeadIcon is
 * called. Every other outcome goes to handleUploadFailure with the file path.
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

class HeadIconUploadCallback implements ImageUploader.DownloadListener {
    final ContactFragment fragment;
    final Runnable timeoutRunnable;
    final AtomicBoolean cancelled;
    final String filePath;

    HeadIconUploadCallback(ContactFragment fragment, Runnable timeoutRunnable, AtomicBoolean cancelled, String filePath) {
        this.fragment = fragment;
        this.timeoutRunnable = timeoutRunnable;
        this.cancelled = cancelled;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        Log.e("mark", "upload headicon res:" + statusCode + ", result:" + result);
        // Cleared first so that a delivered result cannot be followed by the timeout firing.
        fragment.mainHandler.removeCallbacks(timeoutRunnable);
        if (!cancelled.get()) {
            Pair<String, String> retVal = ImageUploader.parseResult(result);
            // A null contact also counts as an unusable result and falls to the failure branch.
            if (retVal != null && retVal.first != null && retVal.second != null && fragment.contactInfo != null) {
                String urlMd5 = ImageUploader.md5OfUrl(retVal.first);
                String fileMd5 = NetworkUtil.md5(filePath);
                LogUtil.info(ContactFragment.TAG, "[MD5] uploadHeadIcon urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
                if (TextUtils.equals(urlMd5, fileMd5)) {
                    // The pair's second value becomes headIconUrl and its first becomes
                    // headIconUrlBig; the first is also the value whose MD5 was checked.
                    fragment.contactInfo.headIconUrl = retVal.second;
                    fragment.contactInfo.headIconUrlBig = retVal.first;
                    fragment.updateHeadIcon(fragment.contactInfo.headIconUrl);

                    StatOutlet.reportEvent("uploadHeadIconWithThumb.ProfileSetting");
                } else {
                    LogUtil.error(ContactFragment.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                    // Code 9 is used both for a hash mismatch and for an unusable parse result, so
                    // the two cases look the same to handleUploadFailure.
                    fragment.handleUploadFailure(9, filePath);
                }
            } else {
                fragment.handleUploadFailure(9, filePath);
            }
        }
    }

    @Override
    public void onError(int statusCode, String result, Throwable t) {
        Log.e("mark", "upload headicon error:" + statusCode + ", result:" + result + ", t:" + t);
        fragment.mainHandler.removeCallbacks(timeoutRunnable);
        // Once the flag is set, an error reports nothing further.
        if (!cancelled.get()) {
            fragment.handleUploadFailure(statusCode, filePath);
            try {
                // If the service is unbound, only a stack trace is printed; the failure above has
                // already been reported.
                MessageOutlet.updateStatus(11, 5, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int downloaded, int total) {
        fragment.mainHandler.removeCallbacks(timeoutRunnable);
        if (!cancelled.get()) {
            if (fragment.getBaseActivity() != null) {
                fragment.getBaseActivity().showProgress(R.string.talriria_uploading_avatar, total, downloaded);
            }
            // The ten-second timer restarts at each partial progress event, so only ten seconds
            // with no progress trips it.
            if (downloaded != total) {
                // If upload doesn't finish, delay some time and then check
                fragment.mainHandler.postDelayed(timeoutRunnable, 10000L);
            }
        }
    }
}
