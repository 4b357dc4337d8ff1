/*
 * Adapts a GetAbstractGroupInfoListener by wrapping each result or error that reaches this stub in
 * a task. Each task is queued on GroupOutlet.mainHandler, so the wrapped listener runs on that
 * handler's thread instead of the calling one.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class GroupMapListener extends sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener.Stub {

	final sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener listener;

	GroupMapListener(sg.bigo.xhalolib.sdk.module.group.GetAbstractGroupInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(Map groups) throws RemoteException {
		// Returns as soon as the task is queued. A Handler runs posted tasks in posting order, so
		// results and errors reach the listener in the order they arrived here.
		GroupOutlet.mainHandler.post(new GroupMapDeliveryTask(this, groups));
	}

	@Override
	public void onError(int reason) throws RemoteException {
		GroupOutlet.mainHandler.post(new GroupIntDeliveryTask(this, reason));
	}
}
