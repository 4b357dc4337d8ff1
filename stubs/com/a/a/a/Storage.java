/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served): the stored values of one settings interface. */
package com.a.a.a;

import android.content.SharedPreferences;

public class Storage {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public Storage(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public void put(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void put(String key, int value) {
        editor().putInt(key, value);
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }
}
