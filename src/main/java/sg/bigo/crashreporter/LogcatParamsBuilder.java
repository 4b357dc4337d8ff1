/*
 * Turns the crash map into the lines MinidumpLogcatWriter places before a native dump.
 */
package sg.bigo.crashreporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import sg.bigo.chunk.SimpleLogger;

/**
 * Converts crash params to "key=value" lines.
 */
public final class LogcatParamsBuilder {

    /**
     * Line order follows HashMap iteration, not insertion order, and a null value becomes
     * "key=null".
     */
    static List<String> toLines(HashMap<String, String> hiveMap) {
        final HashMap<String, String> paramsHashMap = new HashMap<>(hiveMap);
        SimpleLogger.e("NativeLogcatRecord", "MinidumpLogcatPrepender : hiveMap.size = " + paramsHashMap.size());

        List<String> paramsStringList = new ArrayList<>();
        Set<String> set = paramsHashMap.keySet();
        for (String key : set) {
            paramsStringList.add(key + "=" + paramsHashMap.get(key));
        }

        return paramsStringList;
    }
}
