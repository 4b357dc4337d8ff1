/*
 * Process-wide cache of UserLevelInfo keyed by uid, holding at most 1000 entries with
 * least-recently-used eviction and a five-minute freshness window. cacheAll stamps each entry with
 * the current time as it stores it. getCached returns an entry only while it is fresh and removes
 * stale ones when it finds them.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.util.LruCache;

import java.util.Map;

import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;

public final class UserLevelCache {
    private static byte[] lock = new byte[0];
    private static volatile UserLevelCache ourInstance = null;
    public LruCache<Integer, UserLevelInfo> cache = new LruCache<>(1000);

    /**
     * Double-checked locking: the volatile field lets the unsynchronised first check see a fully
     * built instance, and the second check under the lock stops two threads from each creating
     * one.
     */
    public static UserLevelCache getInstance() {
        if (ourInstance == null) {
            synchronized (lock) {
                if (ourInstance == null) {
                    UserLevelCache userLevelCache = new UserLevelCache();
                    ourInstance = userLevelCache;
                    return userLevelCache;
                }
            }
        }
        return ourInstance;
    }

    public final void cacheAll(Map<Integer, UserLevelInfo> userLevelInfoMap) {
        if (userLevelInfoMap != null) {
            for (Map.Entry<Integer, UserLevelInfo> info : userLevelInfoMap.entrySet()) {
                int uid = info.getKey().intValue();
                UserLevelInfo userLevelInfo = info.getValue();
                // The timestamp is set on the caller's own object, and that same instance becomes
                // the cached entry.
                userLevelInfo.timestamp = System.currentTimeMillis();
                this.cache.put(Integer.valueOf(uid), userLevelInfo);
            }
        }
    }

    public final UserLevelInfo getCached(int uid) {
        UserLevelInfo info = this.cache.get(Integer.valueOf(uid));
        // Expired entries are removed lazily on read; an entry never read again stays until LRU
        // eviction pushes it out.
        if (info != null && !isNotExpired(info.timestamp)) {
            this.cache.remove(uid);
            info = null;
        }
        return info;
    }

    // Entries older than five minutes, or stamped in the future, count as expired.
    private static boolean isNotExpired(long timestamp) {
        long now = System.currentTimeMillis();
        // Example: stamped at 1,000,000 ms, the entry is still valid at 1,299,999 and expired from
        // 1,300,000; a clock set back below the stamp also expires it.
        if (now - timestamp >= 300000 || timestamp > now) {
            return false;
        }
        return true;
    }
}
