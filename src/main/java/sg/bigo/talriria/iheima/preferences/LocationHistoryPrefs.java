/*
 * Records the last known province and city, and whether a location lookup succeeded, all in one
 * preference file. saveLocation writes both names directly, while saveLocationString splits a
 * "province-city" string before writing. The getters return null until something has been stored.
 */
package sg.bigo.talriria.iheima.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.regex.Pattern;

public class LocationHistoryPrefs {
    private static final String PREF_LOCATION_HISTORY = "chatroom_random_location_history";
    private static final String KEY_LATEST_PROVINCE = "lastest_province";
    private static final String KEY_LATEST_CITY = "lastest_city";
    private static final String KEY_GET_LOCATION_SUCCESS = "get_location_success";

    public static void saveLocation(Context context, String province, String city) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_LOCATION_HISTORY, Context.MODE_PRIVATE);
        
        // Uses two separate edits, each applied on its own. Passing null for either name removes
        // that key under SharedPreferences rules, so its getter returns null again.
        prefs.edit()
                .putString(KEY_LATEST_PROVINCE, province)
                .apply();
        prefs.edit()
                .putString(KEY_LATEST_CITY, city)
                .apply();
    }
    
    public static void saveLocationString(Context context, String value) {
        Pattern pattern = Pattern.compile("-");
        // Pattern.split drops trailing empty strings: "A-B" gives two parts, "A" and "A-" each
        // give one, and "" gives one empty part.
        String[] locationArray = pattern.split(value);

        if (locationArray != null && locationArray.length > 0) {
            SharedPreferences prefs = context.getSharedPreferences(PREF_LOCATION_HISTORY, Context.MODE_PRIVATE);
            // One part updates only the province and leaves any earlier city in place.
            if (locationArray.length == 1) {
                prefs.edit()
                        .putString(KEY_LATEST_PROVINCE, locationArray[0])
                        .apply();
            } else if (locationArray.length == 2) {
                // Two parts set both province and city. Three or more parts, such as "A-B-C",
                // match neither branch, so nothing is written.
                prefs.edit()
                        .putString(KEY_LATEST_PROVINCE, locationArray[0])
                        .apply();
                prefs.edit()
                        .putString(KEY_LATEST_CITY, locationArray[1])
                        .apply();
            }
        }
    }

    public static String getLatestProvince(Context context) {
        return context
                .getSharedPreferences(PREF_LOCATION_HISTORY, Context.MODE_PRIVATE)
                .getString(KEY_LATEST_PROVINCE, null);
    }

    public static String getLatestCity(Context context) {
        return context
                .getSharedPreferences(PREF_LOCATION_HISTORY, Context.MODE_PRIVATE)
                .getString(KEY_LATEST_CITY, null);
    }

    public static void setGetLocationSuccess(Context context, boolean getLocationSuccess) {
        context
                .getSharedPreferences(PREF_LOCATION_HISTORY, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_GET_LOCATION_SUCCESS, getLocationSuccess)
                .apply();
    }

    /**
     * Defaults to false when no result has been recorded.
     */
    public static boolean isGetLocationSuccess(Context context) {
        return context
                .getSharedPreferences(PREF_LOCATION_HISTORY, Context.MODE_PRIVATE)
                .getBoolean(KEY_GET_LOCATION_SUCCESS, false);
    }
}
