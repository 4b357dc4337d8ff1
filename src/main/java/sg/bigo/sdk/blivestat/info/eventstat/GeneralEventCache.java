/*
 * Process-wide singleton that queues common events in memory, one list per protocol version (1 and
 * 2), and mirrors them to preferences keyed by a per-process suffix. A second pair of lists holds
 * CacheEvent records; each addition to them is written through to storage, and they are restored
 * from storage when the instance is built. Every instance method apart from the constructor is
 * synchronized, so the reporter's adds, drains, saves and clears run one at a time. The in-memory
 * operations ignore versions other than 1 and 2: adds do nothing, counts return 0, drains return
 * null and emptiness checks return true.
 */
package sg.bigo.sdk.blivestat.info.eventstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.ProcessInfo;
import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.sp.BLiveStatisPreference;
import sg.bigo.sdk.blivestat.utils.Utils;

/**
 * 常规事件分迟发事件和即发事件处理
 * 1.当发送即发事件时，将迟发事件一起发送
 * 2.每次发送完毕后将缓存的事件清空
 */
public class GeneralEventCache {

    /**
     * Pending events for protocol version 1; pbEvents below holds version 2, and both are only
     * touched under the instance lock.
     */
    private List<BigoCommonEvent> yyEvents = new ArrayList<>();
    private List<BigoCommonEvent> pbEvents = new ArrayList<>();

    /**
     * Stays empty when the process name is empty; otherwise it becomes "_" plus the name with ":"
     * replaced by "_", so "app:push" gives "_app_push". Every preference call gets this suffix, so
     * each process reads and writes its own stored copy.
     */
    private String processSuffix = "";

    private GeneralEventCache() {
        String processName = ProcessInfo.getProcessName();

        if (!android.text.TextUtils.isEmpty(processName)) {
            processSuffix = "_" + processName.replace(":", "_");
        }
        // The cache lists are restored here so records added through addToCache survive a restart;
        // a null load falls back to an empty list, so later size() and add() calls never see null.
        yyCacheEvents = BLiveStatisPreference.loadCacheEvents(AppContext.getContext(), processSuffix, 1);
        if (yyCacheEvents == null) {
            yyCacheEvents = new ArrayList<>();
        }
        pbCacheEvents = BLiveStatisPreference.loadCacheEvents(AppContext.getContext(), processSuffix, 2);
        if (pbCacheEvents == null) {
            pbCacheEvents = new ArrayList<>();
        }
    }

    /**
     * The Holder class is initialized on first access, so the constructor and its preference reads
     * run on the first getInstance call rather than at class load.
     */
    public static GeneralEventCache getInstance() {
        return Holder.instance;
    }

    /**
     * Unknown versions are dropped silently; an exception from addAll, such as a null list, is
     * only logged, and nothing is persisted here.
     */
    public final synchronized void addEvents(List<BigoCommonEvent> events, int protoVersion) {
        List<BigoCommonEvent> cached = null;
        if (protoVersion == 1) {
            cached = yyEvents;
        } else if (protoVersion == 2) {
            cached = pbEvents;
        }
        if (cached == null) {
            return;
        }

        try {
            cached.addAll(events);
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK", "AddEventLock exception:" + e.getMessage());
        }
    }

    /**
     * Single-event variant used by the reporter; ArrayList accepts null, so a null event is stored
     * as is.
     */
    final synchronized void addEvent(BigoCommonEvent event, int protoVersion) {

        List<BigoCommonEvent> cached = null;
        if (protoVersion == 1) {
            cached = yyEvents;
        } else if (protoVersion == 2) {
            cached = pbEvents;
        }
        if (cached == null) {
            return;
        }
        try {
            cached.add(event);
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK", "AddEventLock exception:" + e.getMessage());
        }
    }

    /**
     * Returns a copy, so callers can send without holding the lock. With drain true the live list
     * is emptied; with false it stays in place, which scheduleFlush relies on to persist a
     * snapshot. Unknown versions return null.
     */
    final synchronized List<BigoCommonEvent> drainEvents(int protoVersion, boolean drain) {
        List<BigoCommonEvent> events = null;

        try {
            if (protoVersion == 1) {
                events = new ArrayList<>(yyEvents);
                if (drain) {
                    yyEvents.clear();
                }
            } else if (protoVersion == 2) {
                events = new ArrayList<>(pbEvents);
                if (drain) {
                    pbEvents.clear();
                }
            } else {
                return null;
            }
            return events;
        } catch (Exception ee) {
            StatLog.logError("BLiveStatisSDK", "sendGeneralStatsRightNow Exception: " + ee.getMessage());
        }
        return events;
    }

    /**
     * scheduleFlush compares this count against its batch threshold; unknown versions count as 0.
     */
    final synchronized int getEventCount(int protoVersion) {

        if (protoVersion == 1) {
            return yyEvents.size();
        } else if (protoVersion == 2) {
            return pbEvents.size();

        } else {
            return 0;
        }
    }

    /**
     * Writes only the given list to storage and leaves the in-memory list alone, so the stored
     * copy reflects the last call.
     */
    final synchronized void saveEvents(Context context, List<BigoCommonEvent> events, int protoVersion) {
        BLiveStatisPreference.saveCommonEvents(context, events, processSuffix, protoVersion);
    }

    /**
     * Reads the stored copy back; a null result from storage becomes an empty list, so callers
     * never get null.
     */
    final synchronized List<BigoCommonEvent> loadEvents(Context context, int protoVersion) {
        List<BigoCommonEvent> events = BLiveStatisPreference.loadCommonEvents(context, processSuffix, protoVersion);
        if (events == null) {
            return new ArrayList<>();
        }
        return events;
    }

    /**
     * Removes the stored copy, then empties the in-memory list of the same version. For a version
     * other than 1 or 2, only the storage removal is attempted.
     */
    final synchronized void clearEvents(Context context, int protoVersion) {
        BLiveStatisPreference.removeCommonEvents(context, processSuffix, protoVersion);
        if (protoVersion == 1) {
            yyEvents.clear();
        } else if (protoVersion == 2) {
            pbEvents.clear();
        }
    }

    // --------------- loadCacheBeforeSdkInit start---------------
    // 缓存需要在初始化前确定事件

    private List<CacheEvent> yyCacheEvents;
    /**
     * Version 2 counterpart of yyCacheEvents; the constructor fills both, and they are never
     * reassigned afterwards.
     */
    private List<CacheEvent> pbCacheEvents;

    /**
     * Appends the record, then rewrites the whole list for that version to storage. A storage
     * failure is logged, but the record stays in memory.
     */
    public final synchronized void addToCache(Context context, CacheEvent event, int protoVersion) {
        List<CacheEvent> cacheEvents = null;
        if (protoVersion == 1) {
            cacheEvents = yyCacheEvents;
        } else if (protoVersion == 2) {
            cacheEvents = pbCacheEvents;
        }
        if (cacheEvents == null) {
            return;
        }

        try {
            cacheEvents.add(event);
            saveCacheEvents(context, cacheEvents, protoVersion);
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK", "addToCacheBeforeInit exception:" + e.getMessage());
        }
    }

    public final synchronized int getCacheCount(int protoVersion) {

        if (protoVersion == 1) {
            return yyCacheEvents.size();
        } else if (protoVersion == 2) {
            return pbCacheEvents.size();

        } else {
            return 0;
        }
    }

    private synchronized void saveCacheEvents(Context context, List<CacheEvent> events, int protoVersion) {
        BLiveStatisPreference.saveCacheEvents(context, events, processSuffix, protoVersion);
    }

    /**
     * Reads from storage rather than the in-memory cache lists, so it returns what addToCache has
     * written.
     */
    final synchronized List<CacheEvent> loadCacheEvents(Context context, int protoVersion) {
        List<CacheEvent> events = BLiveStatisPreference.loadCacheEvents(context, processSuffix, protoVersion);
        if (events == null) {
            return new ArrayList<>();
        }
        return events;
    }

    /**
     * Clears storage and the in-memory cache list together, so getCacheCount drops to 0 for that
     * version.
     */
    final synchronized void clearCacheEvents(Context context, int protoVersion) {
        BLiveStatisPreference.removeCacheEvents(context, processSuffix, protoVersion);
        if (protoVersion == 1) {
            yyCacheEvents.clear();
        } else if (protoVersion == 2) {
            pbCacheEvents.clear();
        }
    }
    // --------------- loadCacheBeforeSdkInit end---------------

    public final synchronized boolean isEmpty() {
        // Looks only at the pending event lists, not at the CacheEvent lists.
        return yyEvents.isEmpty() && pbEvents.isEmpty();
    }

    /**
     * Unknown versions report empty, so scheduleFlush neither saves nor schedules anything for
     * them.
     */
    public final synchronized boolean isEmptyOf(int protoVersion) {
        if (protoVersion == 1) {
            return yyEvents.isEmpty();
        } else if (protoVersion == 2) {
            return pbEvents.isEmpty();
        }
        return true;
    }

    static class Holder {
        private static GeneralEventCache instance = new GeneralEventCache();

        private Holder() {
        }
    }
}
