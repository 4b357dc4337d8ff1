/*
 * Encodes statistics payloads into bytes for sending, through one shared instance. For an event
 * batch, encodeEvents builds a common-stats record from the app key and config, attaches the
 * session id and optional A/B extras, and merges filter parameters into each event's log_extra
 * before encoding. encodeStaticsInfo does the same parameter merge for a single info record, and
 * encodeInfo encodes an info object as it is. Every method returns the encoder's backing array, or
 * EMPTY when encoding yields nothing. The batch and info methods also time the encode step.
 */
package sg.bigo.sdk.blivestat.info.eventstat.yy;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.constants.AppKeyConstants;
import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.sdk.blivestat.info.BigoEventFilter;
import sg.bigo.sdk.blivestat.info.basestat.proto.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.basestat.proto.IInfo;
import sg.bigo.sdk.blivestat.info.eventstat.IEventDataCreator;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.utils.SessionUtils;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Singleton: the private constructor lets only Holder create the one instance.
 */
public class YYEventDataCreator implements IEventDataCreator {
    private YYEventDataCreator() {
    }

    /**
     * Holder is initialised on the first call here, and the JVM runs class initialisation once, so
     * every caller gets the same object.
     */
    public static YYEventDataCreator getInstance() {
        return Holder.instance;
    }

    @Override
    public final byte[] encodeEvents(Context context, List<BigoCommonEvent> events,
                                     Map<String, String> abExtra, boolean hasUserDefineConfig,
                                     List<Pair<String, Long>>  cfgEvents) {
        // The concrete stats subclass is chosen from the current app key.
        AbstractCommonStats stats = AbstractCommonStats.createForType(AppKeyConstants.getKeyTtl());

        EventStatUtils.populate(context, stats, StatisConfigHolder.getConfig());
        // The caller's list is assigned, not copied, and the log_extra changes below are made on
        // the caller's own event objects.
        stats.events = events;

        stats.session_id = SessionUtils.getSessionId();

        // A/B extras are copied into a fresh map and only for the Indigo subtype; other stats
        // types drop them.
        if (stats instanceof IndigoCommonStats && abExtra != null) {
            ((IndigoCommonStats) stats).abExtra = new HashMap<>(abExtra);
        }

        // A null list is replaced by a local one, so pairs recorded into it are not seen by the
        // caller. A non-null list gets the pairs appended in place.
        if (cfgEvents == null) {
            cfgEvents = new ArrayList<>();
        }

        for (BigoCommonEvent event : stats.events) {
            // Only events with a positive recordTime are reported back as (event_id, recordTime)
            // pairs; zero or negative times are skipped.
            if (event.recordTime > 0) {
                cfgEvents.add(new Pair<>(event.event_id, event.recordTime));
            }
            // Creates the map when it is absent so that putAll below cannot hit a null map.
            if (event.log_extra == null) {
                event.log_extra = new HashMap<>();
            }
            Map<String, String> events_new = BigoEventFilter.buildParams(268801, event.event_id, hasUserDefineConfig);
            // putAll overwrites any existing log_extra entry that has the same key as a filter
            // parameter.
            event.log_extra.putAll(events_new);
        }

        long time_start;
        // On API 17 and later the timing is in nanoseconds, and before that in milliseconds, so
        // the difference's unit depends on the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            time_start = SystemClock.elapsedRealtimeNanos();
        } else {
            time_start = SystemClock.elapsedRealtime();
        }

        ByteBuffer byteBuffer = ProtoEncoder.encode(stats.getUri(), stats);

        long time_end;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            time_end = SystemClock.elapsedRealtimeNanos();
        } else {
            time_end = SystemClock.elapsedRealtime();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new StringBuilder("create data cost:").append(time_end - time_start).append(" ns");
            StatLog.flush();
        } else {
            new StringBuilder("create data cost:").append(time_end - time_start).append(" ms");
            StatLog.flush();
        }

        // A null buffer or one with limit 0 yields EMPTY. Otherwise array() hands back the
        // buffer's backing array itself.
        if (byteBuffer != null && byteBuffer.limit() > 0) {
            return byteBuffer.array();
        } else {
            return EMPTY;
        }
    }

    @Override
    public final byte[] encodeStaticsInfo(BaseStaticsInfo info, boolean hasUserDefineConfig) {
        // A null info short-circuits to EMPTY before any parameters are built.
        if (info == null) {
            return EMPTY;
        }

        //构建log_extra
        Map<String, String> log_extra_new = BigoEventFilter.buildParams(info.getUri(), null, hasUserDefineConfig);

        // Each filter parameter is written into the info through putEvent. A null or empty map
        // adds nothing.
        if (log_extra_new != null && log_extra_new.size() > 0) {
            for (Map.Entry<String, String> entry : log_extra_new.entrySet()) {
                info.putEvent(entry.getKey(), entry.getValue());
            }
        }

        ByteBuffer byteBuffer = ProtoEncoder.encode(info.getUri(), info);

        if (byteBuffer != null && byteBuffer.limit() > 0) {
            return byteBuffer.array();
        } else {
            return EMPTY;
        }

    }

    /**
     * Encodes without adding any parameters. It uses the same timing and EMPTY fallback as
     * encodeEvents.
     */
    @Override
    public final byte[] encodeInfo(IInfo info) {
        long time_start;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            time_start = SystemClock.elapsedRealtimeNanos();
        } else {
            time_start = SystemClock.elapsedRealtime();
        }

        ByteBuffer byteBuffer = ProtoEncoder.encode(info.getUri(), info);

        long time_end;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            time_end = SystemClock.elapsedRealtimeNanos();
        } else {
            time_end = SystemClock.elapsedRealtime();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            new StringBuilder("create data cost:").append(time_end - time_start).append(" ns");
            StatLog.flush();
        } else {
            new StringBuilder("create data cost:").append(time_end - time_start).append(" ms");
            StatLog.flush();
        }

        if (byteBuffer != null && byteBuffer.limit() > 0) {
            return byteBuffer.array();
        } else {
            return EMPTY;
        }
    }


    /**
     * Lazy-holder idiom: the instance is created only when getInstance first touches this class.
     */
    static class Holder {
        private static final YYEventDataCreator instance = new YYEventDataCreator();

        private Holder() {
        }
    }

}
