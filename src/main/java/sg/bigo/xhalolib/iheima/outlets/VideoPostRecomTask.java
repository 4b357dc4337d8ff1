/*
 * Delivers a recommended-video list: run passes the list type, the request id and the items to
 * onVideoListResult as they were captured, and a RemoteException from the listener is printed and
 * swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.VideoPostRecomListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;

final class VideoPostRecomTask implements Runnable {
	final VideoPostRecomListener callback;
	final byte type;
	/**
	 * Passed back to the listener unchanged, alongside the items it came with.
	 */
	final int reqId;
	final List<VideoSimpleItem> items;

	VideoPostRecomTask(VideoPostRecomListener callback, byte type, int reqId, List<VideoSimpleItem> items) {
		this.callback = callback;
		this.type = type;
		this.reqId = reqId;
		this.items = items;
	}

	@Override
	public void run() {
		try {
			callback.onVideoListResult(type, reqId, items);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
