package sg.bigo.xhalo.iheima.community.mediashare.publish;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The video community's local settings: the comments and users this user has reported (kept per
 * reporting uid, so a comment reported once shows as reported), the camera last used for
 * recording, and whether the focus page is entered for the first time.
 */
public final class KankanPrefs {
    private static final String NAME = "kankan_prefs";

    private KankanPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void addToSet(Context context, String key, String value) {
        Set<String> set = new HashSet<String>(prefs(context).getStringSet(key, new HashSet<String>()));
        set.add(value);
        prefs(context).edit().putStringSet(key, set).apply();
    }

    public static void addImpeachCommentId(Context context, int uid, long commentId) {
        addToSet(context, "impeach_comments_" + (uid & 0xFFFFFFFFL), String.valueOf(commentId));
    }

    public static boolean containsImpeachCommentId(Context context, int uid, long commentId) {
        return prefs(context).getStringSet("impeach_comments_" + (uid & 0xFFFFFFFFL), new HashSet<String>())
                .contains(String.valueOf(commentId));
    }

    public static void addImpeachUid(Context context, int uid, int reportedUid) {
        addToSet(context, "impeach_uids_" + (uid & 0xFFFFFFFFL), String.valueOf(reportedUid & 0xFFFFFFFFL));
    }

    /** The camera index last recorded with; 0 (the first camera) until one is stored. */
    public static int getCameraPref(Context context) {
        return prefs(context).getInt("camera_index", 0);
    }

    public static void setCameraPref(Context context, int index) {
        prefs(context).edit().putInt("camera_index", index).apply();
    }

    /** A flag kept for one user (e.g. whether a hint was shown to that user yet). */
    public static boolean getBooleanForId(Context context, int uid, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key + "_" + (uid & 0xFFFFFFFFL), defaultValue);
    }

    public static void setBooleanForId(Context context, int uid, String key, boolean value) {
        prefs(context).edit().putBoolean(key + "_" + (uid & 0xFFFFFFFFL), value).apply();
    }

    public static boolean isFirstEnterFocus(Context context) {
        return prefs(context).getBoolean("first_enter_focus", true);
    }

    public static void setFirstEnterFocus(Context context, boolean first) {
        prefs(context).edit().putBoolean("first_enter_focus", first).apply();
    }

    /** The unread notices counted at the last answer (SnsMessageManager). */
    public static int getUnreadTimes(Context context) {
        return prefs(context).getInt("unread_times", 0);
    }

    public static void setUnreadTimes(Context context, int count) {
        prefs(context).edit().putInt("unread_times", count).apply();
    }

    public static void clearUnreadTimes() {
        prefs(sg.bigo.common.AppContext.getContext()).edit().remove("unread_times").apply();
    }

    /** The users uid has reported (addImpeachUid). */
    public static java.util.List<Integer> getImpeachUids(Context context, int uid) {
        java.util.List<Integer> uids = new java.util.ArrayList<Integer>();
        for (String v : prefs(context).getStringSet("impeach_uids_" + (uid & 0xFFFFFFFFL), new HashSet<String>())) {
            uids.add((int) Long.parseLong(v));
        }
        return uids;
    }
}
