/* Stands in for the Hiido analytics SDK (com.yy.hiidostatis, not served by Maven Central): the content of a statistic
 * report. */
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {
    public final Map<String, String> values = new LinkedHashMap<>();

    /** Puts one field. */
    public void put(String key, String value) { values.put(key, value); }

    public void put(String key, int value) { values.put(key, String.valueOf(value)); }

    public void put(String key, long value) { values.put(key, String.valueOf(value)); }

    @Override public String toString() { return values.toString(); }
}
