/*
 * Keeps each profile as one JSON string in the private SharedPreferences file kk_user_infos, keyed
 * by the uid written in decimal. saveUserInfos writes the version and seven text fields of each
 * struct. getUserInfo parses those same keys back and sets uid from the lookup key, because uid is
 * never put into the JSON. Saving a uid again replaces its older string.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;

/**
 * The community profiles kept on this device (the last one fetched or saved for each uid), which
 * the profile editor starts from.
 */
public final class KKUserInfoUtils {
    private static final String PREFS = "kk_user_infos";

    private KKUserInfoUtils() {
    }

    /** The kept profile of uid, or null. */
    public static KKUserBasicInfoStruct getUserInfo(Context context, int uid) {
        String json = prefs(context).getString(String.valueOf(uid), null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            KKUserBasicInfoStruct info = new KKUserBasicInfoStruct();
            info.uid = uid;
            // optInt gives 0 when version is missing or not a number.
            info.version = o.optInt("version");
            // optString with a null fallback keeps a missing field null rather than empty; a field
            // saved as null is absent here, since JSONObject.put with a null value removes the
            // key.
            info.nickName = o.optString("nickName", null);
            info.headIconUrl = o.optString("headIconUrl", null);
            info.avatarUrl = o.optString("avatarUrl", null);
            info.gender = o.optString("gender", null);
            info.birthday = o.optString("birthday", null);
            info.hometown = o.optString("hometown", null);
            info.location = o.optString("location", null);
            return info;
        } catch (JSONException e) {
            // A stored string that no longer parses is reported as no profile instead of throwing
            // to the caller.
            return null;
        }
    }

    public static void saveUserInfos(Context context, KKUserBasicInfoStruct[] infos) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (KKUserBasicInfoStruct info : infos) {
            JSONObject o = new JSONObject();
            try {
                o.put("version", info.version);
                o.put("nickName", info.nickName);
                o.put("headIconUrl", info.headIconUrl);
                o.put("avatarUrl", info.avatarUrl);
                o.put("gender", info.gender);
                o.put("birthday", info.birthday);
                o.put("hometown", info.hometown);
                o.put("location", info.location);
            } catch (JSONException e) {
                // A struct whose fields cannot be put is skipped, and any profile stored earlier
                // for that uid stays as it was.
                continue;
            }
            editor.putString(String.valueOf(info.uid), o.toString());
        }
        // apply hands every struct's string to one asynchronous write; reads made afterwards
        // already see the new values through the in-memory preferences.
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
