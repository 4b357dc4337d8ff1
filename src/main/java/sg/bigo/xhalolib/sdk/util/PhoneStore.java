package sg.bigo.xhalolib.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which phone number the user activated on which SIM: IMSI to phone, kept in preferences.
 */
public final class PhoneStore {
    private static PhoneStore instance;

    private final SharedPreferences prefs;

    private PhoneStore(Context context) {
        prefs = context.getSharedPreferences("imsi_phone", Context.MODE_PRIVATE);
    }

    public static synchronized PhoneStore getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneStore(context.getApplicationContext());
        }
        return instance;
    }

    public void putImsi(String imsi, long phone) {
        prefs.edit().putLong(imsi, phone).apply();
    }
}
