/*
 * Handles progress and results of an avatar upload for the editing fragment. Every callback first
 * cancels the pending timeout task, and once the shared finished flag is true it stops there. A
 * result is accepted only when the MD5 taken from the first returned URL equals the local file's
 * MD5. Both URLs are then stored in the fragment's extension.
 */
package sg.bigo.talriria.iheima.group;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.outlets.MessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalo.iheima.group.GroupEditingFragment;

class HeadIconUploadCallback implements ImageUploader.DownloadListener {

	final GroupEditingFragment fragment;
	final Runnable timeoutTask;
	final AtomicBoolean finished;
	final String filePath;

	HeadIconUploadCallback(GroupEditingFragment fragment, Runnable timeout,
			AtomicBoolean finished, String filePath) {
		this.fragment = fragment;
		this.timeoutTask = timeout;
		this.finished = finished;
		this.filePath = filePath;
	}

	@Override
	public void onResult(int code, final String result) {
		Log.e("mark", "upload headicon res:" + code + ", result:" + result);
		fragment.hideProgress();
		// Progress is hidden and the timeout is removed even when finished is already true, so no
		// progress dialog or timer is left behind.
		fragment.mainHandler.removeCallbacks(timeoutTask);

		if (finished.get()) {
			return;
		}
		Pair<String, String> objectUrls = ImageUploader.parseResult(result);
        // A result that cannot be parsed, or that lacks either URL, is reported as failure code 9
        // with the file path.
        if (objectUrls == null || objectUrls.first == null || objectUrls.second == null) {
        	fragment.onUploadFailed(9, filePath);
        	return;
        }
        String imgUrl = ImageUploader.extractMd5(objectUrls.first);
        final String localmd5 = NetworkUtil.getFileMd5(filePath);
       LogUtil.info(GroupEditingFragment.TAG, "[MD5] uploadHeadIcon urlMd5=" + imgUrl +
       		", fileMd5=" + localmd5);
        
        if (TextUtils.equals(imgUrl, localmd5)) {
        	fragment.showAvatar(objectUrls.second);
        	// second is shown and stored as bigLogo, and first, the URL the MD5 was checked
        	// against, is stored as logo.
        	fragment.extension.bigLogo = objectUrls.second;
        	fragment.extension.logo = objectUrls.first;
        } else {
        	LogUtil.error(GroupEditingFragment.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
        	
        	fragment.onUploadFailed(9, filePath);
        }
	}

	@Override
	public void onError(int code, String result, Throwable throwable) {
		Log.e("mark", "upload headicon error:" + code + ", result:" + result + ", t:" + throwable);
		fragment.hideProgress();
		fragment.mainHandler.removeCallbacks(timeoutTask);

		if (finished.get()) {
			return;
		}

		fragment.onUploadFailed(code, filePath);
		
		try {
            MessageOutlet.updateStatus(11, 5, 0, 0);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onProgress(int total, int progress) {
		fragment.mainHandler.removeCallbacks(timeoutTask);

		if (finished.get()) {
			return;
		}

		fragment.showProgress(R.string.talriria_uploading_avatar, progress, total);
		// Each progress event re-arms a 10-second timeout, so the timeout fires only after 10 s
		// with no progress; once progress equals total, no timeout is posted.
		if (total != progress) {
			fragment.mainHandler.postDelayed(timeoutTask, 10000);
		}
	}

}
