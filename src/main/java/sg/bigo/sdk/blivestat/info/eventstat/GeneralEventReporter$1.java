package sg.bigo.sdk.blivestat.info.eventstat;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.blivestat.info.BigoCommonEvent;

/**
 * Sends events cached before SDK init, version 1 first and then version 2. Each event is rebuilt
 * through createEvent, so it gets current common info. Storage for a version is cleared only after
 * its send succeeds. A null rebuilt event stays in the list and sendEvents skips it.
 */
public class GeneralEventReporter$1 implements Runnable {
    final GeneralEventReporter this$0;

    public GeneralEventReporter$1(GeneralEventReporter this$0) {this.this$0 = this$0;
    }

    @Override
    public void run() {
        List<BigoCommonEvent> yyCacheEvents = new ArrayList<>();
        for (CacheEvent cacheEvent : GeneralEventCache.getInstance().loadCacheEvents(this$0.appContext, 1)) {
            BigoCommonEvent event = this$0.createEvent(cacheEvent.eventId, cacheEvent.events);
            yyCacheEvents.add(event);
        }
        boolean isSendSuccess = false;
        if (!yyCacheEvents.isEmpty()) {
            // false means a non-immediate send: command type 5, unless a listed event switches it
            // to 99.
            isSendSuccess = GeneralEventReporter.access$11200(this$0, yyCacheEvents, false, 1);
        }
        if (isSendSuccess) {
            GeneralEventCache.getInstance().clearCacheEvents(this$0.appContext, 1);
        }

        List<BigoCommonEvent> pbCacheEvents = new ArrayList<>();
        for (CacheEvent cacheEvent : GeneralEventCache.getInstance().loadCacheEvents(this$0.appContext, 2)) {
            BigoCommonEvent event = this$0.createEvent(cacheEvent.eventId, cacheEvent.events);
            pbCacheEvents.add(event);
        }
        isSendSuccess = false;
        if (!pbCacheEvents.isEmpty()) {
            isSendSuccess = GeneralEventReporter.access$11200(this$0, pbCacheEvents, false, 2);
        }
        if (isSendSuccess) {
            GeneralEventCache.getInstance().clearCacheEvents(this$0.appContext, 2);
        }
    }
}
