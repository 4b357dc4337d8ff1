/*
 * Holds one-shot flags and a ranking query timestamp in a single preference file that clearAll
 * wipes. Each consume method reads its flag with a default of true and, when it is true, stores
 * false. So each returns true once, then false until clearAll resets the file.
 * recordRankingQueryTime stores the current time, and isRankingQueryDue reports whether more than
 * five minutes have passed since then.
 */
package sg.bigo.talriria.iheima.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that should be cleared when logout
 */
public class LogoutClearPrefs {

    private static final String PREF_LOGOUT_CLEAR = "pref_LogoutClearSharedPreference";

    /**
     * Clear all prefs of this file
     */
    public static void clearAll(Context context) {
        context.getSharedPreferences(PREF_LOGOUT_CLEAR, Context.MODE_PRIVATE).edit().clear()
                .apply();
    }

    /**
     * Whether the fragment tabs are initialized for the first time
     */
    public static boolean consumeFirstInitFragmentTabs(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGOUT_CLEAR,
                Context.MODE_PRIVATE);
        // An unset key reads as true, so the first call after install or after clearAll returns
        // true.
        boolean isFirstInit = pref.getBoolean("isFirstInitFragmentTabs", true);
        if (isFirstInit) {
            // apply updates the in-memory preferences at once, so a second call in the same
            // process already reads false.
            pref.edit().putBoolean("isFirstInitFragmentTabs", false).apply();
        }
        return isFirstInit;
    }

    /**
     * 查询一次排行时更新时间戳
     */
    private static final String KEY_LAST_QUERY_RANKING_TS = "lastQueryRankingTime";

    /**
     * 是否到达了能够重新请求数据的时间间隔
     */
    public static boolean isRankingQueryDue(Context context) {
        long last = context.getSharedPreferences(PREF_LOGOUT_CLEAR, Context.MODE_PRIVATE)
                .getLong(KEY_LAST_QUERY_RANKING_TS, 0);
        long now = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300,000 ms. With nothing recorded, last is 0, so any real clock time is
        // due. A query recorded 300,000 ms ago gives false; one recorded 300,001 ms ago gives
        // true.
        return now - 5 * 60 * 1000 > last;
    }

    /**
     * 记录查询排行的时间
     */
    public static void recordRankingQueryTime(Context context) {
        context.getSharedPreferences(PREF_LOGOUT_CLEAR, Context.MODE_PRIVATE).edit()
                .putLong(KEY_LAST_QUERY_RANKING_TS, System.currentTimeMillis()).apply();
    }

    /**
     * 语音电台播放Tips
     */
    private static final String KEY_NEED_SHOW_MUSIC_PLAY_TIPS = "needShowMusicPlayTips";

    /**
     * 是否需要提示语音电台播放
     */
    public static boolean consumeMusicPlayTips(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGOUT_CLEAR,
                Context.MODE_PRIVATE);
        boolean needShowMusicPlayTips = pref.getBoolean(KEY_NEED_SHOW_MUSIC_PLAY_TIPS, true);
        if (needShowMusicPlayTips) {
            // 重置语音电台播放提示状态
            pref.edit().putBoolean(KEY_NEED_SHOW_MUSIC_PLAY_TIPS, false).apply();
        }
        return needShowMusicPlayTips;
    }

    /**
     * 是否第一次创建自己房间
     */
    private static final String KEY_FIRST_CREATE_MY_ROOM = "firstCreateMyRoom";

    public static boolean consumeFirstCreateMyRoom(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_LOGOUT_CLEAR,
                Context.MODE_PRIVATE);
        // Same read-then-clear pattern as the other consume methods; clearAll makes it return true
        // again.
        boolean result = pref.getBoolean(KEY_FIRST_CREATE_MY_ROOM, true);
        if (result) {
            // 重置第一次创建房间状态
            pref.edit().putBoolean(KEY_FIRST_CREATE_MY_ROOM, false).apply();
        }
        return result;
    }
}
