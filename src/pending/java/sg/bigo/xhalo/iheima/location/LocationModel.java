/*
 * Throttles location uploads through static state shared with its callbacks.
 * updateLocationIfNeeded compares the current time with the last successful upload time and, once
 * the interval has passed, requests a location with an UploadCallback. That callback passes the
 * result to sendCoordinates, which sends it through LocationOutlet with a SetCoordinateCallback.
 * On success, that callback stores the time and widens the interval.
 */
package sg.bigo.xhalo.iheima.location;

import android.content.Context;

import sg.bigo.xhalo.iheima.prefs.PreferenceUtils;
import sg.bigo.xhalolib.iheima.outlets.LocationOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class LocationModel {
	private static final long MIN_UPLOAD_INTERVAL = 300000L;
	private static final long MAX_UPLOAD_INTERVAL = 1800000L;
	/**
	 * Zero means no upload has been recorded in this process, so the stored preference value is
	 * read instead.
	 */
	static long lastUploadTime = 0L;
	static long uploadInterval = 300000L;

	public static void resetUploadState(Context context) {
		lastUploadTime = 0L;
		PreferenceUtils.clearLastLocationUploadTime(context);
	}

	public static void updateLocationIfNeeded(Context context) {
		LogUtil.d("talriria-app", "[LocationModel] updateLoactionInfoIfNeed()");
		long lastTime = lastUploadTime;
		if (lastTime == 0L) {
			lastTime = PreferenceUtils.getLastLocationUploadTime(context);
		}
		long now = System.currentTimeMillis();
		// The comparison is strict: with a 300000 ms interval and a last upload at 1000000,
		// now=1300000 skips the upload and now=1300001 sends one.
		if (now - lastTime > uploadInterval) {
			// The start time is stored only after the server accepts the coordinates, so a failed
			// attempt leaves the old time in place.
			uploadLocation(context, now);
		}
	}

	private static void uploadLocation(Context context, long uploadStartTime) {
		LogUtil.d("talriria-app", "[LocationModel] uploadLocationInfo()");
		sg.bigo.xhalo.iheima.util.location.LocationHelper.getInstance().requestLocation(new UploadCallback(context, uploadStartTime), true);
	}

	static void sendCoordinates(sg.bigo.xhalo.iheima.util.location.LocationInfo locationInfo, Context context, long uploadStartTime) {
		// With no location nothing is sent and no time is stored, so the next check tries again.
		if (locationInfo == null) {
			LogUtil.d("talriria-app", "[LocationModel] location info is null!");
		} else {
			try {
				LogUtil.d("talriria-app", "[LocationModel] setUserCoordinateReq. longitude:" + locationInfo.longitude + ", latitude:" + locationInfo.latitude);
				LocationOutlet.setUserCoordinate(locationInfo.longitude, locationInfo.latitude, locationInfo.locationType, new SetCoordinateCallback(context, uploadStartTime));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}
}
