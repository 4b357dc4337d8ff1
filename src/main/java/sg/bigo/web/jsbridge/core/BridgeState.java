/*
 * Holds state reached as bridge.state. JsManager reads its two millisecond fields from there; the
 * class also keeps URLs once each in insertion order, per-URL longs and string extras.
 */
package sg.bigo.web.jsbridge.core;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 提供的是状态变量
 */
@SuppressWarnings("unused")
public final class BridgeState {

    long firstLoadMillis = 0;
    long initMillis = 0;

    Set<String> loadedUrls = new LinkedHashSet<>();
    Map<String, Long> urlStartTimes = new HashMap<>();
    protected Map<String, String> extras = new HashMap<>();

    BridgeState() {
    }
}
