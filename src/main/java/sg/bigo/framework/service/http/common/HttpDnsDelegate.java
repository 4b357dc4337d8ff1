package sg.bigo.framework.service.http.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.chunk.Logger;

/**
 * What the HTTP DNS layer needs from the app: the hosts it resolves itself, fixed fallback
 * addresses for them, and notice of its fetches, conflicts and lookups. The app names no such
 * hosts, so both sets are empty and the notices go to the log.
 */
public final class HttpDnsDelegate {
    private static final String TAG = "HttpDns";

    private HttpDnsDelegate() {
    }

    public static Set<String> getDnsHosts() {
        return new HashSet<>();
    }

    public static HashMap<String, String> getHardCodeIps() {
        return new HashMap<>();
    }

    public static void onFetchRequested() {
        Logger.d2(TAG, "dns fetch requested");
    }

    public static void onIpConflict() {
        Logger.d2(TAG, "dns ip conflict");
    }

    public static void onLookupDone() {
        Logger.v2(TAG, "dns lookup done");
    }
}
