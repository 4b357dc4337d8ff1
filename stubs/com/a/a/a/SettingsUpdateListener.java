/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served): told after new settings are stored. */
package com.a.a.a;

public interface SettingsUpdateListener {
    void onSettingsUpdate(SettingsData data);
}
