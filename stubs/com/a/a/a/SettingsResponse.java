/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served): the outcome of one fetch; an empty one failed. */
package com.a.a.a;

public class SettingsResponse {
    public boolean success;
    public SettingsData data;
}
