package sg.bigo.xhalo.iheima.config;

import android.content.Context;
import android.content.SharedPreferences;

import sg.bigo.common.AppContext;

/**
 * The signed-in user's own album photo count, kept in preferences after the profile page loads or
 * adds to the album. Other users' pages compare against it to decide which photos show locked.
 */
public final class AppFamily {
    private static final String PREF_NAME = "app_family";
    private static final String KEY_ALBUM_COUNT = "album_count";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The stored count, or defValue before any count was stored. */
    public static int getAlbumCount(int defValue) {
        return prefs().getInt(KEY_ALBUM_COUNT, defValue);
    }

    public static void updateAlbumCount(int count) {
        prefs().edit().putInt(KEY_ALBUM_COUNT, count).apply();
    }
}
