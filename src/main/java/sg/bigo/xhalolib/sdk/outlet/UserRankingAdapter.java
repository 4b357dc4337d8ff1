/*
 * Adapts a GetFamilyUsersRankingListListener: results and errors that arrive on this stub are
 * queued on GroupOutlet.mainHandler as UserRankingTask and UserIntStringTask. These tasks call the
 * wrapped listener when the handler runs them.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class UserRankingAdapter extends sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener.Stub {

	final sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener listener;

	UserRankingAdapter(sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(List<UserRankingInfo> rankings) throws RemoteException {
		// Returns once the task is queued. The handler runs posted tasks in posting order, so a
		// result followed by an error keeps that order.
		GroupOutlet.mainHandler.post(new UserRankingTask(this, rankings));
	}

	@Override
	public void onError(int code, String reason) throws RemoteException {
		GroupOutlet.mainHandler.post(new UserIntStringTask(this, code, reason));
	}
}
