package sg.bigo.framework.service;

import android.content.Context;
import android.content.SharedPreferences;

import sg.bigo.common.Prefs;

/**
 * Counts reports per crash hash; the same crash is reported at most three times.
 */
public final class CrashCounter {

    static final int MAX_REPORTS = 3;

    public static synchronized boolean canReport(String hash) {
        SharedPreferences sp = Prefs.get("crash_counter", Context.MODE_PRIVATE);
        int count = sp.getInt(hash, 0);
        if (count >= MAX_REPORTS) {
            return false;
        }
        sp.edit().putInt(hash, count + 1).apply();
        return true;
    }
}
