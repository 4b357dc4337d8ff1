/* Stands in for the Hiido analytics SDK (com.yy.hiidostatis, not served by Maven Central): extra key/value pairs
 * of an event. */
package com.yy.hiidostatis.defs.obj;

import java.util.LinkedHashMap;
import java.util.Map;

public class Property {
    public final Map<String, String> values = new LinkedHashMap<>();

    /** Puts one pair. */
    public void putString(String key, String value) { values.put(key, value); }

    @Override public String toString() { return values.toString(); }
}
