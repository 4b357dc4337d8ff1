/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served):
 * the SDK's own preferences: versions, tokens and the last fetched data. */
package com.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsPrefs {
    private static SettingsPrefs instance;
    public final SharedPreferences prefs;

    private SettingsPrefs(Context context) {
        prefs = context.getSharedPreferences("settings_sdk_meta", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsPrefs(context);
        }
        return instance;
    }

    public static String key(String name, String id) {
        return name + id;
    }

    /** The last fetched data stored under id, or null. */
    public SettingsData getLocalSettingsData(String id) {
        String json = prefs.getString(key("key_local_settings_data", id), null);
        try {
            return json == null ? null : SettingsData.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    void saveLocalSettingsData(String id, SettingsData data) throws JSONException {
        prefs.edit().putString(key("key_local_settings_data", id), data.toJson().toString())
                .putString(key("key_latest_update_token", id), data.token).apply();
    }
}
