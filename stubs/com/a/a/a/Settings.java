/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served): marks a settings interface and names its storage. */
package com.a.a.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Settings {
    String storageKey();
}
