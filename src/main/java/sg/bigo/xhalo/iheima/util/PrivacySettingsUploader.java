/*
 * Uploads privacy settings that were changed locally but not yet saved on the server. Pending
 * values are read from the "setting_save2srv_pref" store and laid over the current values from
 * ConfigServiceWrapper. The merged values are turned into one JSON string by ContactJsonUtils and
 * sent through UserOutlet.updateUserInfo. The call returns early, sending nothing, when the
 * pending store is empty or the service is unbound. The pending store is cleared only in the
 * success callback, and only if it has not changed since the request went out.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public final class PrivacySettingsUploader {
    /**
     * Runs synchronously only up to updateUserInfo; the result comes later through the listener,
     * so pending values stay stored until a success callback confirms them.
     */
    public static void uploadPrivacySettings() {
        SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("setting_save2srv_pref", Context.MODE_PRIVATE);
        Map<String, ?> map = prefs.getAll();
        if (map.size() <= 0) {
            return;
        }

        // Snapshot of the numeric-keyed values actually sent; onSuccess compares it with the store
        // to detect edits made while the request was in flight.
        final Map<String, Boolean> sentValues = new HashMap<>();

        boolean data_only;
        boolean roaming_only;
        boolean wifi_only;
        boolean cellular_only;
        boolean voice_only;
        boolean region;
        int accessType;
        boolean extraFlag;
        boolean[] settings;

        int addFriendPermission;
        try {
            data_only = ConfigServiceWrapper.isNetworkBlocked();
            roaming_only = ConfigServiceWrapper.isDataBlocked();
            wifi_only = ConfigServiceWrapper.isRoamingBlocked();
            cellular_only = ConfigServiceWrapper.isWifiBlocked();
            voice_only = ConfigServiceWrapper.isCellularBlocked();
            region = ConfigServiceWrapper.isVoiceBlocked();
            ConfigServiceWrapper.getRegion();
            accessType = ConfigServiceWrapper.getNetworkType();
            extraFlag = ConfigServiceWrapper.isAdditionalPrivacyEnabled();
            // This index order gives numeric pref keys their meaning: key "0" overrides
            // isNetworkBlocked and key "6" overrides isAdditionalPrivacyEnabled.
            settings = new boolean[]{data_only, roaming_only, wifi_only, cellular_only, voice_only, region, extraFlag};

            // locally changed values, keyed by their index in settings, override the service values
            for (String key : map.keySet()) {
                int which = 0;
                try {
                    // Non-numeric keys such as "wifi_only" and "setting_add_friend_privacy" fail
                    // to parse and are skipped here; they are read separately below.
                    which = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    continue;
                }
                sentValues.put(key, prefs.getBoolean(key, false));
                // The service value is the default, so a stored key "2" = false turns settings[2]
                // from true to false.
                settings[which] = prefs.getBoolean(key, settings[which]);
            }

            addFriendPermission = prefs.getInt("setting_add_friend_privacy", 0);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return;
        }

        int wifiOnly;
        // Tri-state value: 1 = enabled, 2 = disabled, 0 = set in neither store; the pending store
        // takes priority over "setting_pref".
        if (prefs.contains("wifi_only")) {
            wifiOnly = prefs.getBoolean("wifi_only", false)?1:2;
        } else if (MyApplication.getAppContext().getSharedPreferences("setting_pref", Context.MODE_PRIVATE).contains("enable_wifi_callout_only")) {
            wifiOnly = MyApplication.getAppContext().getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean("enable_wifi_callout_only", false)?1:2;
        } else {
            wifiOnly = 0;
        }

        // The argument order is not index order: settings[6] goes after addFriendPermission.
        final String data = ContactJsonUtils.composePrivacySettings(settings[0],
                settings[1],
                settings[2],
                settings[3],
                settings[4],
                settings[5],
                wifiOnly,
                addFriendPermission,
                settings[6],
                accessType
        );

        HashMap<String, String> field_data_map = new HashMap<>();
        field_data_map.put("data3", data);
        try {
            UserOutlet.updateUserInfo(field_data_map, new ResultListener() {
                @Override
                public void onSuccess() {
                    Log.i("SettingsUploader", "updatePrivacySetting success!");
                    SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("setting_save2srv_pref", Context.MODE_PRIVATE);
                    Map<String, ?> map = prefs.getAll();
                    // Clears only when the store still holds exactly the sent keys and values. For
                    // example, if {"1": true} was sent and the user stored "1" = false meanwhile,
                    // the values differ, so the store is kept and the next call uploads again.
                    if (sentValues.size() != map.size()) {
                        return;
                    }
                    for (String key : sentValues.keySet()) {
                        if (!map.containsKey(key) || sentValues.get(key) != prefs.getBoolean(key, false)) {
                            return;
                        }
                    }

                    SharedPreferences.Editor editor = prefs.edit();
                    // clear removes every key in the store, not just the numeric ones.
                    editor.clear();
                    editor.apply();
                }

                @Override
                public void onFailure(int resCode) {
                    // On failure the pending store is left as is, so a later call resends it.
                    Log.e("SettingsUploader", "updatePrivacySetting failed, error:" + resCode);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        }
        catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
