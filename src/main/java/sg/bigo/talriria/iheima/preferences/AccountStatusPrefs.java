/*
 * Keeps account-status values in one private preferences file named by PREF_ACC_STATUS: a last
 * sync timestamp and a saved friend-request string. Each getter falls back to a default when
 * nothing was stored. Every method opens the file through the given Context, and clearAll wipes
 * both values in one call.
 */
package sg.bigo.talriria.iheima.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference utilities for account status related things.
 */
public class AccountStatusPrefs {

    private static final String PREF_ACC_STATUS = "acc_status";

    private static final String KEY_LAST_SYNC_TASK_TS = "last_sync_task_ts";

    /**
     * Clear account status info
     */
    public static void clearAll(Context context) {
        context.getSharedPreferences(PREF_ACC_STATUS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Set the timestamp of the last sync task.
     */
    public static void setLastSyncTaskTs(Context context, long ts) {
        context.getSharedPreferences(PREF_ACC_STATUS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_SYNC_TASK_TS, ts).apply();
    }

    /**
     * Get the timestamp of the last sync task, 0 if none.
     */
    public static long getLastSyncTaskTs(Context context) {
        return context.getSharedPreferences(PREF_ACC_STATUS, Context.MODE_PRIVATE)
                .getLong(KEY_LAST_SYNC_TASK_TS, 0);
    }

    /**
     * Writes under an inline key in the same file, so clearAll also removes this value.
     */
    public static void setSavedFriendReq(Context context, String reqosn) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREF_ACC_STATUS,
                Context.MODE_PRIVATE).edit();
        editor.putString("saved_friend_req", reqosn);
        editor.apply();
    }

    public static String getSavedFriendReq(Context context) {
        // Returns an empty string, not null, when no request was saved or after clearAll has run.
        return context.getSharedPreferences(PREF_ACC_STATUS, Context.MODE_PRIVATE)
                .getString("saved_friend_req", "");
    }
}
