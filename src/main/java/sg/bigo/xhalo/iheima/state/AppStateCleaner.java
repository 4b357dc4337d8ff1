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

    // ---- The share-to-gain-charge state, kept in the preferences its screen reads
    // ("pref_dial_back_gain_charge_activity"): per share type whether its reward was gained, the
    // invite totals, and the invite-code entrance state per uid.

    private static final String GAIN_PREFS = "pref_dial_back_gain_charge_activity";

    private static SharedPreferences gainPrefs(Context context) {
        return context.getSharedPreferences(GAIN_PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the share reward of {@code shareType} ("qq", "weixin", "sms", ...) was gained. */
    public static boolean isPlatformInstalled(Context context, String shareType) {
        return gainPrefs(context).getBoolean(shareType, false);
    }

    public static void saveGainedShareType(Context context, String shareType) {
        gainPrefs(context).edit().putBoolean(shareType, true).apply();
    }

    public static void saveShareStates(Context context, java.util.Map<String, Boolean> states) {
        SharedPreferences.Editor editor = gainPrefs(context).edit();
        for (java.util.Map.Entry<String, Boolean> e : states.entrySet()) {
            editor.putBoolean(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    public static void saveInviteTotals(Context context, int totalCoin, int totalMembers) {
        gainPrefs(context).edit().putInt("getTotalInviteCoin", totalCoin).putInt("getTotalInviteMembers", totalMembers).apply();
    }

    public static void saveLastPullTime(Context context, long time) {
        gainPrefs(context).edit().putLong("lastPullInviteTime", time).apply();
    }

    /** 0 shows the signed-in user's invite-code entrance, 1 closes it; the query time is kept too. */
    public static void setInviteCodeState(Context context, int state) {
        String uid = String.valueOf(new sg.bigo.xhalolib.sdk.config.AppConfig(context).getUid());
        gainPrefs(context).edit().putInt("showInviteCodeEntrance" + uid, state)
                .putLong("queryShowInviteCodeEntrance" + uid, System.currentTimeMillis()).apply();
    }
}
