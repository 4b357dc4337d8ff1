/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served): fetches the settings from a URL. */
package com.a.a.a;

public interface RequestService {
    SettingsResponse request(String url);
}
