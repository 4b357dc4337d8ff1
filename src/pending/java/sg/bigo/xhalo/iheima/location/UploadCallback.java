/*
 * Keeps the context and start time of one upload attempt while a location is requested. Both a
 * received and a fallback location go to LocationModel.sendCoordinates.
 */
package sg.bigo.xhalo.iheima.location;

import android.content.Context;

import sg.bigo.xhalo.iheima.util.location.LocationHelper;

final class UploadCallback implements LocationHelper.LocationCallback {
	final Context context;
	final long uploadStartTime;

	UploadCallback(Context context, long time) {
		this.context = context;
		uploadStartTime = time;
	}

	@Override
	public void onLocationReceived(sg.bigo.xhalo.iheima.util.location.LocationInfo locationInfo) {
		LocationModel.sendCoordinates(locationInfo, context, uploadStartTime);
	}

	@Override
	public void onLocationFallback() {
		// The helper's last known location can be null, in which case sendCoordinates only logs
		// and sends nothing.
		LocationModel.sendCoordinates(LocationHelper.getInstance().getLastLocation(), context, uploadStartTime);
	}
}
