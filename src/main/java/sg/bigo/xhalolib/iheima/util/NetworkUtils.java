/*
 * Answers connectivity questions from ConnectivityManager: whether Wi-Fi is connected, whether any
 * network is up, and the mobile subtype of the active network. Each method returns a fallback
 * (false or -1) when the service is missing. Each also catches NullPointerException thrown by the
 * manager calls instead of letting it reach the caller.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
	public static boolean isWifiConnected(Context ctx) {
		ConnectivityManager connectMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectMgr == null) {
			return false;
		}

		NetworkInfo info = null;
		try {
			info = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
		// Only CONNECTED counts, so a Wi-Fi network that is still CONNECTING yields false.
		return (info != null && info.getState() == NetworkInfo.State.CONNECTED);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (connectivityManager == null) {
			return false;
		}

		// Mobile, then Wi-Fi, then the active network are checked in turn, and connecting counts
		// as available. A NullPointerException in one step just moves on to the next check.
		try {
			NetworkInfo mBuffNewWorkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mBuffNewWorkInfo != null
					&& mBuffNewWorkInfo.isConnectedOrConnecting()) {
				return true;
			}
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
		
		try {
			NetworkInfo mBuffNewWorkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mBuffNewWorkInfo != null
					&& mBuffNewWorkInfo.isConnectedOrConnecting()) {
			    return true;
			}
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
		
		try {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			return (info != null && info.isConnectedOrConnecting());
		} catch (NullPointerException e) {
			TalririaLog.info("talriria-network", "Exception thrown when getActiveNetworkInfo. " + e.getMessage());
		}
		
		return false;
	}

	public static int getMobileSubtype(Context ctx) {
		ConnectivityManager connectMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectMgr == null) {
			return -1;
		}

		NetworkInfo info = null;
		try {
			info = connectMgr.getActiveNetworkInfo();
		}catch(NullPointerException e) {
			e.printStackTrace();
		}
		if (info != null
				&& info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// The subtype is one of the TelephonyManager NETWORK_TYPE_ values. -1 means there is
			// no manager, no active network, or an active network that is not mobile.
			return info.getSubtype();
		}

		return -1;
	}
}
