/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served): creates instances of settings values (none are used here). */
package com.a.a.a;

public interface InstanceCreator {
}
