/*
 * Adapts a GetFamilyDetailInfoListener in the same way: onResult and onError each queue a task on
 * GroupOutlet.mainHandler. That task later calls the wrapped listener with the unchanged
 * arguments.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class GroupMapStringAdapter extends sg.bigo.xhalolib.sdk.module.group.GetFamilyDetailInfoListener.Stub {

	final sg.bigo.xhalolib.sdk.module.group.GetFamilyDetailInfoListener listener;

	GroupMapStringAdapter(sg.bigo.xhalolib.sdk.module.group.GetFamilyDetailInfoListener listener) {
		this.listener = listener;
	}


	@Override
	public void onResult(Map groups) throws RemoteException {
		GroupOutlet.mainHandler.post(new GroupMapDeliveryTaskB(this, groups));
	}


	@Override
	public void onError(int code, String reason) throws RemoteException {
		// Code and reason are stored exactly as given, with no null or range check at this step,
		// and the call returns before the listener sees them.
		GroupOutlet.mainHandler.post(new GroupIntStringTask(this, code, reason));
	}
}
