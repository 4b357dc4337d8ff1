/*
 * Delivers a batch video-post result: run gives onBatchVideoPosts the byte result code and the
 * list of posts unchanged, and a RemoteException from the listener is printed and swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.KKBatchGetVideoPostListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

final class VideoPostBatchTask implements Runnable {
	final KKBatchGetVideoPostListener callback;
	/**
	 * A byte here, while the failure path in VideoPostBatchCodeTask carries an int code.
	 */
	final byte resCode;
	final List<VideoPost> posts;

	VideoPostBatchTask(KKBatchGetVideoPostListener callback, byte resCode, List<VideoPost> posts) {
		this.callback = callback;
		this.resCode = resCode;
		this.posts = posts;
	}

	@Override
	public void run() {
		try {
			callback.onBatchVideoPosts(resCode, posts);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
