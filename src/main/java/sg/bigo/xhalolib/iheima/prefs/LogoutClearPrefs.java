package sg.bigo.xhalolib.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * LogoutClearPrefs for all preferences that need to reset on logout
 *
 */
public final class LogoutClearPrefs {

    private static final String PRE_NAME = "pref_LogoutClearSharedPreference";
    private static final String KEY_SHOW_MUSIC_PLAY_TIPS = "needShowMusicPlayTips";
    private static final String KEY_FIRST_CREATE_MY_ROOM = "firstCreateMyRoom";

    public static void clearLogoutPrefs(Context context) {
        SharedPreferences spClearLogout = context.getSharedPreferences( PRE_NAME  , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spClearLogout.edit();
        // Clearing the whole file resets both consume flags, so each consume method returns true
        // once more afterwards.
        editor.clear().apply();
    }

    /**
     * check whether need to show music play tips
     *
     * @return true only the first time this method is called until the prefs are cleared
     */
    public static boolean consumeShowMusicPlayTips(Context context) {
        SharedPreferences spClearLogout = context.getSharedPreferences( PRE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as true, so a new or cleared file shows the tips.
        boolean needShow = spClearLogout.getBoolean(KEY_SHOW_MUSIC_PLAY_TIPS, true);
        if (needShow) {
            spClearLogout.edit().putBoolean(KEY_SHOW_MUSIC_PLAY_TIPS, false).apply();
        }
        return needShow;
    }

    /**
     * Returns true only on the first call after the file is new or cleared, because false is
     * written right away.
     */
    public static boolean consumeFirstCreateMyRoom(Context context) {
        SharedPreferences spClearLogout = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        boolean isFirstCreat = spClearLogout.getBoolean(KEY_FIRST_CREATE_MY_ROOM, true);
        if (isFirstCreat) {
            spClearLogout.edit().putBoolean(KEY_FIRST_CREATE_MY_ROOM, false).apply();
        }
        return isFirstCreat;
    }

}
