package sg.bigo.xhalo.iheima.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account's one-shot flags ("FIRST_CHARGE", "first_click_share_gain_fee" + uid, ...): a flag
 * reads true until it is marked once; sign-out and a new sign-in drop them all.
 */
public final class AppStateCleaner {

    private static final String PREFS = "app_state";

    private AppStateCleaner() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getFlag(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getFlag(context, key, def);
    }

    /** Marks the one-shot {@code key} as used: it reads false from now on. */
    public static void markFlag(Context context, String key) {
        prefs(context).edit().putBoolean(key, false).apply();
    }

    public static void clearFlag(Context context, String key) {
        markFlag(context, key);
    }

    public static void clear(Context context, String key) {
        markFlag(context, key);
    }

    /** Drops every flag, so each reads its default again. */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
