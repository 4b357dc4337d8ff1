/*
 * Adapts a GetFamilyRankingListListener: each ranking list or error that reaches this stub is
 * queued on GroupOutlet.mainHandler as a task. That task later calls the wrapped listener with the
 * same arguments.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class RankingListAdapter extends sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener.Stub {

	final sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener listener;

	RankingListAdapter(sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener listener) {
		this.listener = listener;
	}


	@Override
	public void onResult(List<FamilyRankingInfo> rankings) throws RemoteException {
		// Only the list reference is passed on. The call returns as soon as the task is queued,
		// before the listener sees the list.
		GroupOutlet.mainHandler.post(new FamilyRankingTask(this, rankings));
	}


	@Override
	public void onError(int code, String reason) throws RemoteException {
		GroupOutlet.mainHandler.post(new RankingIntStringTask(this, code, reason));
	}
}
