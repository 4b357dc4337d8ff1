/*
 * Delivers an array of UserCoordinateAndLastPing to UserCoordinateListener.onCoordinates when run;
 * the array is held by reference, the callback must be non-null, and a RemoteException is printed,
 * not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;

final class UserCoordinatesTask implements Runnable {
	final UserCoordinateListener callback;
	final UserCoordinateAndLastPing[] coordinates;

	UserCoordinatesTask(UserCoordinateListener callback, UserCoordinateAndLastPing[] coordinates) {
		this.callback = callback;
		this.coordinates = coordinates;
	}

	@Override
	public void run() {
		try {
			callback.onCoordinates(coordinates);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
