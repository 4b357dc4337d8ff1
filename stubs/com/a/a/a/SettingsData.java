/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served):
 * fetched settings, the experiment group of each key and the update token. */
package com.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsData {
    public JSONObject appSettings;
    public JSONObject vidInfo;
    public String token;

    /** {"settings": {...}, "vid_info": {...}, "token": "..."}, or the same wrapped in "data". */
    public static SettingsData fromJson(JSONObject json) {
        JSONObject body = json.optJSONObject("data") != null ? json.optJSONObject("data") : json;
        SettingsData data = new SettingsData();
        data.appSettings = body.optJSONObject("settings");
        data.vidInfo = body.optJSONObject("vid_info");
        data.token = body.optString("token", "");
        return data;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("settings", appSettings).put("vid_info", vidInfo).put("token", token);
    }

    /** A boolean setting: true, "true" or a non-zero number. */
    public static boolean optBoolean(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return json.optBoolean(key);
    }
}
