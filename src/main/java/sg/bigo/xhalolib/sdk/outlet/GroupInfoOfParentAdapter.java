/*
 * Bridges the service's remote callbacks to a wrapped GetGroupInfoOfParentListener. Each result
 * list or error code is re-posted through GroupOutlet.mainHandler, so the wrapped listener runs
 * there and not on the thread that calls this stub.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.group.GetGroupInfoOfParentListener;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class GroupInfoOfParentAdapter extends GetGroupInfoOfParentListener.Stub {

	final GetGroupInfoOfParentListener listener;

	GroupInfoOfParentAdapter(GetGroupInfoOfParentListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(final List result) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The wrapped listener is itself the remote interface, so this call can throw
					// RemoteException; it is printed and dropped, and the posted task ends.
					listener.onResult(result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onError(final int errorCode) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onError(errorCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
