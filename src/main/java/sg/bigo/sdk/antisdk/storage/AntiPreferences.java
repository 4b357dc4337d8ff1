/*
 * Reads flags straight from the anti_sdk preferences file, while writes gather in one shared
 * editor until apply saves them.
 */
package sg.bigo.sdk.antisdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The anti-fraud SDK's stored flags.
 */
public final class AntiPreferences {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AntiPreferences(Context context) {
        prefs = context.getSharedPreferences("anti_sdk", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public synchronized void putBoolean(String key, boolean value) {
        // The editor is created on the first put after an apply, and later puts add to it; staged
        // values are not readable through the getters until apply.
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putBoolean(key, value);
    }

    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
