/*
 * Carries a result code and a like list to GetLikesListener.onLikes when run; both are stored as
 * given, with no copy, and a RemoteException is printed rather than thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.GetLikesListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

final class LikesTask implements Runnable {
	final GetLikesListener callback;
	final byte resCode;
	final List<VideoLike> likes;

	LikesTask(GetLikesListener callback, byte resCode, List<VideoLike> likes) {
		this.callback = callback;
		this.resCode = resCode;
		this.likes = likes;
	}

	@Override
	public void run() {
		try {
			callback.onLikes(resCode, likes);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
