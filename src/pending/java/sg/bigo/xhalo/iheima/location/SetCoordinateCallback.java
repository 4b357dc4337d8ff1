/*
 * Handles the result of sending coordinates. On success it records the attempt's start time in
 * preferences and in LocationModel, and raises the interval from 5 to 30 minutes. A failure is
 * only logged.
 */
package sg.bigo.xhalo.iheima.location;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.iheima.prefs.PreferenceUtils;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.IOpCallback;

final class SetCoordinateCallback implements IOpCallback {
	final Context context;
	final long uploadStartTime;

	SetCoordinateCallback(Context context, long uploadStartTime) {
		this.context = context;
		this.uploadStartTime = uploadStartTime;
	}

	@Override
	public void onSuccess() throws RemoteException {
		LogUtil.d("talriria-app", "[LocationModel] setUserCoordinateReq onOpSuccess!");

		// The stored time is when the attempt started, not when success arrived, so the next
		// interval is measured from the request.
		PreferenceUtils.setLastLocationUploadTime(context, uploadStartTime);
		LocationModel.lastUploadTime = uploadStartTime;
		// Once an upload has succeeded, check less often
		LocationModel.uploadInterval = 1800000L;
	}

	@Override
	public void onFailure(int resCode) throws RemoteException {
		LogUtil.d("talriria-app", "[LocationModel] setUserCoordinateReq onOpFailed!");
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
