/* Stands in for the maker's A/B config library class sg.bigo.config.ABFlagHelper: holds the real-time A/B
 * flags; this stand-in has none. */
package sg.bigo.config;

import java.util.HashMap;
import java.util.Map;

public final class ABFlagHelper {
    private static final ABFlagHelper INSTANCE = new ABFlagHelper();
    private final Map<String, String> realTimeFlags = new HashMap<>();

    public static ABFlagHelper getInstance() { return INSTANCE; }

    public Map<String, String> getRealTimeABFlagsMap() { return realTimeFlags; }
}
