/*
 * Caches the signed-in user's nickname and head icon in a SharedPreferences file named by the
 * prefix plus the current uid, so each account has its own file. syncMyInfo starts one fetch, and
 * its MyUserInfoListener writes the results. lastSyncTime acts as a flag that blocks further
 * fetches until it is reset to 0.
 */
package sg.bigo.talriria.iheima.community.mediashare.publish;

import android.content.Context;
import android.util.Log;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;

public class MyUserInfoStore {

	static String KEY_NAME = "key_name";
	static String KEY_HEAD_ICON = "key_head_icon";
	public static final String PREF_NAME_PREFIX = "my_kk_user_info_";
	private static final String LOG_TAG = "MyKKUserInfo";

	/**
	 * Only compared with 0 here. A nonzero value means a fetch was started and not undone by
	 * resetSyncTime, an error or an empty result.
	 */
	static long lastSyncTime = 0;

	public static void resetSyncTime() {
		lastSyncTime = 0;
	}

	public static void syncMyInfo() {
		int uid = 0;
		try {
			uid = YYServiceHelper.getMyUid();
		} catch (final YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// No fetch runs while the service is unbound (uid stays 0) or while one is already
		// recorded.
		if (uid != 0 && lastSyncTime == 0) {
			Log.d(LOG_TAG, "syncMyInfo get my user info");
			lastSyncTime = System.currentTimeMillis();
			try {
				FollowOutlet.fetchBasicInfo(new int[] { uid }, new MyUserInfoListener());
			} catch (final YYServiceUnboundException e) {
				e.printStackTrace();
				// Clears the flag so a later call can retry.
				lastSyncTime = 0;
			}
		}
	}

	public static String getName() {
		return readPref(KEY_NAME);
	}

	public static String getHeadIcon() {
		return readPref(KEY_HEAD_ICON);
	}

	public static void setName(final String name) {
		writePref(KEY_NAME, name);
	}

	public static void setHeadIcon(final String url) {
		writePref(KEY_HEAD_ICON, url);
	}

	/**
	 * Returns null when the key is absent or the service is unbound.
	 */
	private static String readPref(final String key) {
		String val = null;
		try {
			final String name = PREF_NAME_PREFIX + YYServiceHelper.getMyUid();
			val = MyApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
		} catch (final YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return val;
	}

	static void writePref(final String key, final String value) {
		try {
			final String name = PREF_NAME_PREFIX + YYServiceHelper.getMyUid();
			// apply() writes to disk asynchronously, but a read right after still sees the new
			// value from memory.
			MyApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
		} catch (final YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
}
