package sg.bigo.sdk.blivestat.strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.blivestat.info.basestat.proto.BaseStaticsInfo;

/**
 * Holds what is reported for the TCP channel before its config is known: encoded data, events
 * and base infos, the oldest dropped beyond MAX_SIZE.
 */
public final class TcpChannelCache {
    public static final Companion Companion = new Companion();
    private static final int MAX_SIZE = 500;
    private static final TcpChannelCache INSTANCE = new TcpChannelCache();

    public final List<Object> cache = new ArrayList<>();

    public static final class Companion {
        private Companion() {
        }

        public TcpChannelCache getInstance() {
            return INSTANCE;
        }
    }

    private synchronized void add(Object item) {
        if (cache.size() >= MAX_SIZE) {
            cache.remove(0);
        }
        cache.add(item);
    }

    public void cacheData(byte[] data) {
        add(data);
    }

    public void cacheEvent(Map<String, String> event, String eventId) {
        add(new Object[]{eventId, event});
    }

    public void cacheInfo(BaseStaticsInfo info) {
        add(info);
    }
}
