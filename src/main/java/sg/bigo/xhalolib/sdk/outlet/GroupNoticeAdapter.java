/*
 * Adapts a GetGroupNoticeListener: notices and errors that arrive on this stub become tasks queued
 * on GroupOutlet.mainHandler. Each task calls the wrapped listener when the handler runs it.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class GroupNoticeAdapter extends sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener.Stub {

	final sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener listener;

	GroupNoticeAdapter(sg.bigo.xhalolib.sdk.module.group.GetGroupNoticeListener listener) {
		this.listener = listener;
	}


	@Override
	public void onGroupNoticeReceived(long groupId, byte direction, List<GroupNoticeResInfo> notices) throws RemoteException {
		// All three values are captured unchanged, and the task keeps the same list reference.
		// Changes made to that list before the task runs are what the listener sees.
		GroupOutlet.mainHandler.post(new GroupNoticeTask(this, groupId, direction, notices));
	}


	@Override
	public void onError(int reason) throws RemoteException {
		GroupOutlet.mainHandler.post(new GroupIntTask(this, reason));
	}

}
