/*
 * Delivers a page of follow-user infos to RelatedUserInfoListener.onUserInfos when run. The
 * request sequence, offset, total and list come first and the byte result code comes last, as in
 * the call; a RemoteException is printed and swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.follows.RelatedUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.FollowUserInfo;

final class RelatedUserInfoTask implements Runnable {
	final RelatedUserInfoListener callback;
	final int reqSeq;
	final int offset;
	final int total;
	final List<FollowUserInfo> infos;
	final byte resCode;

	RelatedUserInfoTask(RelatedUserInfoListener callback, int reqSeq, int offset, int total, List<FollowUserInfo> infos, byte resCode) {
		this.callback = callback;
		this.reqSeq = reqSeq;
		this.offset = offset;
		this.total = total;
		this.infos = infos;
		this.resCode = resCode;
	}

	@Override
	public void run() {
		try {
			callback.onUserInfos(reqSeq, offset, total, infos, resCode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
