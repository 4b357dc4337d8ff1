/*
 * Location callback for the splash screen: a received location is stored through AreaCodeHelper
 * with the activity as context, and a failed lookup is ignored, leaving nothing saved.
 */
package sg.bigo.xhalo.iheima.startup;

import sg.bigo.xhalo.iheima.util.AreaCodeHelper;
import sg.bigo.xhalolib.iheima.util.location.LocationInfo;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;

class SplashResultListener implements LocationManager.LocationCallback {
	SplashResultListener(SplashActivity activity2) {
		activity = activity2;
	}

	final SplashActivity activity;

	@Override
	public void onLocationReceived(LocationInfo location) {
		AreaCodeHelper.saveLocation(activity, location);

	}

	@Override
	public void onLocationFailed() {

	}
}
