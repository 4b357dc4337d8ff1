/*
 * Stores random-chatroom settings in two preference files. The shared file named
 * PREF_CHATROOM_RANDOM holds the date stamp, the two switch-random counters and the switch count.
 * A per-user file, named PREF_CHATROOM_RANDOM plus "_" plus cachedUid, holds the first-login flag
 * and the latest topic. The static cachedUid is filled lazily by loadUid from the bound service
 * and kept until resetCachedUid sets it back to 0. With uid 12345 the per-user file is
 * "chatroom_random_checking_12345", and with no uid loaded it ends in "_0".
 */
package sg.bigo.talriria.iheima.preferences;

import android.content.Context;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

public class ChatroomRandomPrefs {
    private static final String PREF_CHATROOM_RANDOM = "chatroom_random_checking";
    private static final String KEY_IS_FIRST_TIME_LOGIN = "is_firsttime_login";
    private static final String KEY_LATEST_DATESTAMP = "lastest_datestamp";
    private static final String KEY_SWITCH_RANDOM_COUNT_BIRTH = "switch_random_count_birth";
    private static final String KEY_SWITCH_RANDOM_COUNT_LOCATION = "switch_random_count_location";
    private static final String KEY_SWITCH_TIMES = "switch_times";
    private static final String KEY_LATEST_TOPIC_SAVE = "latest_topic_save";
    /**
     * Process-wide cache of the current uid. 0 means not loaded, and the value also picks the
     * per-user file name.
     */
    private static int cachedUid = 0;
    
    /**
     * Only clears the cache; the context is not used. The next loadUid queries the service again.
     */
    public static void resetCachedUid(Context context) {
        cachedUid = 0;
    }
    
    public static void loadUid() {
        // Queries the service only while the cache is 0. A failed lookup, such as an unbound
        // service, leaves 0, so the next call retries.
        if (cachedUid == 0) {
            try {
                cachedUid = YYServiceHelper.getUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setFirstTimeLogin(Context context, boolean islogin) {
        loadUid();
        context.getSharedPreferences(PREF_CHATROOM_RANDOM + "_" + cachedUid, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_IS_FIRST_TIME_LOGIN, islogin)
                .apply();
    }

    public static boolean isFirstTimeLogin(Context context) {
        loadUid();
        // Defaults to true, so a user whose file has no entry counts as logging in for the first
        // time.
        return context.getSharedPreferences(PREF_CHATROOM_RANDOM + "_" + cachedUid, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_FIRST_TIME_LOGIN, true);
    }

    /**
     * Kept in the shared file and not split by uid, so every account in this app reads the same
     * stamp.
     */
    public static void setLatestDatestamp(Context context, String timestamp) {
        context.getSharedPreferences(PREF_CHATROOM_RANDOM, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_LATEST_DATESTAMP, timestamp)
                .apply();
    }

    public static String getLatestDatestamp(Context context) {
        // Empty string when no stamp has been stored.
        return context.getSharedPreferences(PREF_CHATROOM_RANDOM, Context.MODE_PRIVATE)
                .getString(KEY_LATEST_DATESTAMP, "");
    }

    public static void setSwitchRandomCountBirth(Context context, int times) {
        context.getSharedPreferences(PREF_CHATROOM_RANDOM, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_SWITCH_RANDOM_COUNT_BIRTH, times)
                .apply();
    }

    /**
     * The three counters in the shared file all default to 0 when unset.
     */
    public static int getSwitchRandomCountBirth(Context context) {
        return context.getSharedPreferences(PREF_CHATROOM_RANDOM, Context.MODE_PRIVATE)
                .getInt(KEY_SWITCH_RANDOM_COUNT_BIRTH, 0);
    }

    public static void setSwitchRandomCountLocation(Context context, int times) {
        context.getSharedPreferences(PREF_CHATROOM_RANDOM, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_SWITCH_RANDOM_COUNT_LOCATION, times)
                .apply();
    }

    public static int getSwitchRandomCountLocation(Context context) {
        return context.getSharedPreferences(PREF_CHATROOM_RANDOM, Context.MODE_PRIVATE)
                .getInt(KEY_SWITCH_RANDOM_COUNT_LOCATION, 0);
    }

    public static void setSwitchTimes(Context context, int times) {
        context.getSharedPreferences(PREF_CHATROOM_RANDOM, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_SWITCH_TIMES, times)
                .apply();
    }

    public static int getSwitchTimes(Context context) {
        return context.getSharedPreferences(PREF_CHATROOM_RANDOM, Context.MODE_PRIVATE)
                .getInt(KEY_SWITCH_TIMES, 0);
    }
    
    /**
     * Per-user file, named from cachedUid as it stands at the moment of the call.
     */
    public static void setLatestTopicSave(Context context, String topic) {
        context.getSharedPreferences(PREF_CHATROOM_RANDOM + "_" + cachedUid, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_LATEST_TOPIC_SAVE, topic)
                .apply();
    }
    
    public static String getLatestTopicSave(Context context) {
        return context.getSharedPreferences(PREF_CHATROOM_RANDOM + "_" + cachedUid, Context.MODE_PRIVATE)
                .getString(KEY_LATEST_TOPIC_SAVE, "");
    }
}
