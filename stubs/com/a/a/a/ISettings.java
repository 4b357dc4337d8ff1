/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served): a settings interface; its generated "$$Impl" takes new data. */
package com.a.a.a;

public interface ISettings {
    /** Null means: load the stored data if it is newer than what the storage holds. */
    void updateSettings(SettingsData data);
}
