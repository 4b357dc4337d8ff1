/*
 * Implements the same interface as UserRankingAdapter but posts UserRankingSecondTask and
 * UserIntStringSecondTask instead. Both paths queue on GroupOutlet.mainHandler and call the
 * wrapped listener with the unchanged arguments when run.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class UserRankingSecondAdapter extends sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener.Stub {

	final sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener listener;

	UserRankingSecondAdapter(sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener listener) {
		this.listener = listener;
	}


	@Override
	public void onResult(List<UserRankingInfo> rankings) throws RemoteException {
		// The rankings list is passed by reference, so any changes made to it before the task runs
		// are what the listener sees.
		GroupOutlet.mainHandler.post(new UserRankingSecondTask(this, rankings));
	}


	@Override
	public void onError(int code, String reason) throws RemoteException {
		GroupOutlet.mainHandler.post(new UserIntStringSecondTask(this, code, reason));
	}
}
