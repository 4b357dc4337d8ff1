/*
 * Carries a comments answer, a result byte and a comment list, to a GetCommentsListener. Run
 * passes both unchanged to onComments and prints any RemoteException instead of propagating it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.GetCommentsListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoComment;

final class CommentsTask implements Runnable {
	final GetCommentsListener callback;
	final byte resCode;
	/**
	 * Only the reference is kept, so the listener sees the list as it stands when run executes.
	 */
	final List<VideoComment> comments;

	CommentsTask(GetCommentsListener callback, byte resCode, List<VideoComment> comments) {
		this.callback = callback;
		this.resCode = resCode;
		this.comments = comments;
	}

	@Override
	public void run() {
		try {
			callback.onComments(resCode, comments);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
