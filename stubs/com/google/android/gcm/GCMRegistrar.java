/* Stands in for the Google Cloud Messaging client library (com.google.android.gcm, not served by Maven Central): registration helpers.
 * The stand-in runs where Google's services are absent: checkDevice throws, as the library does on such a
 * device, so no registration starts; the stored id and the server flag live in the app's preferences. */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {
    private static SharedPreferences prefs(Context context) { return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE); }

    public static void checkDevice(Context context) {
        throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
    }

    public static void checkManifest(Context context) { }

    public static String getRegistrationId(Context context) { return prefs(context).getString("regId", ""); }

    /** Asks Google's services for an id; without them nothing comes back. */
    public static void register(Context context, String... senderIds) { }

    public static void setRegisteredOnServer(Context context, boolean flag) { prefs(context).edit().putBoolean("onServer", flag).apply(); }
}
