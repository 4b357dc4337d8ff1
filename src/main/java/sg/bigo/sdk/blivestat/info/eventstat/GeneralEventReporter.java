/*
 * Builds common events, queues them in GeneralEventCache and decides when to encode them and hand
 * them to the sender. reportEvent either flushes both versions at once or persists the queue and
 * starts a timer: three minutes normally, or urgentDelayMs once an urgent event sets urgentFlag.
 * Reaching the count threshold flushes a version at once. flushType cancels both timers, drains
 * one version and passes it to sendEvents, which splits events by app version code, encodes each
 * group with that version's IEventDataCreator and hands the bytes to a sender; storage is cleared
 * only when sendEvents returns true. The nested Runnable tasks resend stored events, flush pending
 * ones or replace the global extraParams, flushing first when the parameters are about to change.
 */
package sg.bigo.sdk.blivestat.info.eventstat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.sdk.blivestat.ICommonCallback;
import sg.bigo.sdk.blivestat.StatCacheChecker;
import sg.bigo.sdk.blivestat.config.IStatisConfig;
import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.database.StatCacheDbFactory;
import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.sdk.blivestat.log.CoreStatLog;
import sg.bigo.sdk.blivestat.log.InternalLog;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.sender.IInfoSender;
import sg.bigo.sdk.blivestat.sender.InfoSenderFactory;
import sg.bigo.sdk.blivestat.sender.http.BLiveStatisHttpSender;
import sg.bigo.sdk.blivestat.utils.CommonInfoUtil;
import sg.bigo.sdk.blivestat.utils.RealTimeAbFlagHelper;
import sg.bigo.sdk.blivestat.utils.StatAccountChangeHelper;
import sg.bigo.sdk.blivestat.utils.StatMapUtil;
import sg.bigo.sdk.blivestat.utils.StatThread;
import sg.bigo.sdk.blivestat.utils.Utils;

/**
 * @hide
 */
public class GeneralEventReporter {

    /** 采用便签事件时的延时发送时间 */
    private static final int deferDelayMs = (int) TimeUnit.MINUTES.toMillis(3L);
    /** 采用便签紧急事件时的延时发送时间 */
    private static int urgentDelayMs = (int) TimeUnit.SECONDS.toMillis(10L);
    /** 采用便笺合并事件时的每次合并上限 */
    private static int maxBatchSize = 10;

    /**
     * Application context, or null when the constructor received null; flushPendingEvents,
     * reportAlarm, createEvent and sendEvents return early in that case.
     */
    Context appContext;
    /** 刷新紧急事件 */
    private volatile boolean urgentFlag = false;
    /** 全局参数map */
    Map<String, String> extraParams;
    /** 迟发事件刷新计时器 */
    private StatThread.Task deferTask = null;
    /** 紧急刷新计时器，存在时说明需要延后发送 */
    private StatThread.Task urgentTask = null;

    // 供同包的任务类调用私有的发送方法
    static boolean sendEventsOf(GeneralEventReporter reporter, List events, boolean immediately, int protoVersion) {
        return reporter.sendEvents(events, immediately, protoVersion);
    }

    public GeneralEventReporter(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
    }

    /**
     * 将缓存队列里的事件立即发送出去
     */
    public final void flushPendingEvents() {
        if (appContext == null) {
            return;
        }
        // When nothing is queued flushAll is skipped, so any pending timers stay scheduled.
        if (!GeneralEventCache.getInstance().isEmpty()) {
            flushAll();
        }
    }

    /**
     * 发送常规事件
     */
    public final void reportEvent(String eventId, Map<String, String> extraParams, boolean defer,
                            boolean urgent, int protoVersion) {
        // Runs before the new event is created, so a batch queued under the previous account is
        // flushed before this event joins the queue.
        onAccountChanged();
        final BigoCommonEvent event;
        event = createEvent(eventId, extraParams);

        // This event id gets an info-level log so its path, immediate or deferred, can be traced.
        if("010106001".equals(eventId)){
            StatLog.logInfo("BLiveStatisSDK", "ReportCurrentPage will send right now: " + !defer + ", events: " + event);
        }
        // createEvent returns null without a context, with an empty id or with a null parameter
        // map; such calls are dropped before anything is queued.
        if (event == null) {
            return;
        }

        // 事件添加到缓存中
        GeneralEventCache.getInstance().addEvent(event, protoVersion);

        // The event is already queued, and flushAll sends both versions, so an immediate event
        // carries along every deferred event still pending.
        if (!defer) {
            CoreStatLog.log("BLiveStatisSDK", "SendImmediately -> eventId=" + eventId + ", events=" + extraParams);
            // 取消所有刷新计时器，然后立刻将全部缓存数据发送出去
            flushAll();
        } else {
            CoreStatLog.log("BLiveStatisSDK", "SendDefer -> eventId=" + eventId + ", events=" + extraParams);
            // urgentFlag stays set until the next flushType resets it. Until then it lowers the
            // batch threshold and selects the short timer for all later deferred events.
            if (urgent) {
                urgentFlag = true;
            }

            if (appContext != null) {
                // Both versions are checked, not only protoVersion, so either list may be flushed
                // or scheduled here.
                scheduleFlush(1);
                scheduleFlush(2);
            }
        }
    }

    /**
     * 发送告警事件
     */
    public final void reportAlarm(String eventId, List<Map<String, String>> events, int protoVersion) {
        // Alarm events skip the cache and the timers: they are built and sent at once with
        // immediately true, nothing is persisted, and the result of sendEvents is ignored.
        if (appContext == null) {
            return;
        }

        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        if (events == null || events.isEmpty()) {
            return;
        }

        List<BigoCommonEvent> sendEvents = new ArrayList<>();

        // 创建event列表
        for (Map<String, String> map : events) {
            // One event is built per map, all sharing the same eventId.
            BigoCommonEvent event = createEvent(eventId, map);
            sendEvents.add(event);
        }

        InternalLog.logDebug("reportAlarm: " + events);

        sendEvents(sendEvents, true, protoVersion);
    }

    /**
     * Copies extraParams into event_info, adds the app version code under the grouping key, stamps
     * times, network and location, and attaches log_extra built from the global parameters and any
     * real-time flags.
     */
    public final BigoCommonEvent createEvent(String eventId, Map<String, String> extraParams) {
        BigoCommonEvent result = null;

        if (appContext == null) {
            InternalLog.logInfo("context is null when create common event");
            return result;
        }

        if (TextUtils.isEmpty(eventId) || extraParams == null) {
            InternalLog.logInfo("eventId or events is null when create common event");
            return result;
        }

        Map<String, String> commonParams = new HashMap<>(extraParams);
        // The version code is stored under this key so sendEvents can group events by the app
        // version code current at creation; sendEvents removes the entry before encoding.
        commonParams.put("bb423e061e09d0b0", String.valueOf(Utils.getVersionCode(appContext)));
        result = new BigoCommonEvent();
        Context context = this.appContext;

        IStatisConfig statisConfig = StatisConfigHolder.getConfig();
        // A non-zero event time from the config replaces the clock value, while recordTime is
        // always the actual creation time.
        if (statisConfig != null
                && statisConfig.getCommonInfo().getEventTime() != 0L) {
            result.time = statisConfig.getCommonInfo().getEventTime();
        } else {
            result.time = System.currentTimeMillis();
        }
        result.recordTime = System.currentTimeMillis();
        if (context != null) {
            result.net = CommonInfoUtil.networkTypeName(CommonInfoUtil.getNetworkType(context));
        }
        if (statisConfig != null) {
            result.lng = statisConfig.getCommonInfo().getLongitude();
            result.lat = statisConfig.getCommonInfo().getLatitude();
        }
        result.event_id = eventId;
        result.event_info = commonParams;

        Map<String, String> realtimeParams = null;
        // Real-time flags are merged over a copy of the global extraParams, so flags win on key
        // clashes. If the lookup throws, realtimeParams keeps whatever it held at that point.
        if (RealTimeAbFlagHelper.isAvailable()) {
            try {
                realtimeParams = RealTimeAbFlagHelper.getRealTimeFlags();
                if (this.extraParams != null) {
                    Map<String, String> abfMap = new HashMap<String, String>(this.extraParams);
                    abfMap.putAll(realtimeParams);
                    realtimeParams = abfMap;
                }
            } catch (Throwable throwable) {
                new StringBuilder("RealTimeAbFlagHelper.getCurWorkABFlagsMap ex:").append(throwable.getLocalizedMessage());
                InternalLog.flush();
            }
        }

        // log_extra comes from the merged map when flags were obtained, otherwise from the global
        // parameters alone.
        fillExtraInfo(result, realtimeParams != null ? realtimeParams : this.extraParams);

        // 过滤掉空值
        StatMapUtil.removeNullValues(result.event_info);
        return result;
    }

    /**
     * When the account differs from the saved snapshot, queued events are flushed. The snapshot is
     * saved only when the queue was already empty, because the flush path returns before saving
     * it.
     */
    public final void onAccountChanged() {
        if (StatAccountChangeHelper.hasAccountChanged()) {
            if (!GeneralEventCache.getInstance().isEmpty()) {
                flushAll();
                return;
            }
            StatAccountChangeHelper.saveAccountSnapshot();
        }
    }

    /**
     * 发送事件
     */
    private boolean sendEvents(List<BigoCommonEvent> events, boolean immediately, int protoVersion) {

        // Returns false only when there is no context. A null or empty list counts as success, and
        // encoding or sender outcomes do not change the result, so callers clear storage whenever
        // this returns true.
        if (appContext == null) {
            StatLog.logInfo("BLiveStatisSDK", "sendGeneralStats but context is null");
            return false;
        }

        if (events == null || events.isEmpty()) {
            StatLog.logInfo("BLiveStatisSDK", "sendGeneralStats but event list is empty!!");
            return true;
        }

        // 进行事件分组
        Map<String, ArrayList<BigoCommonEvent>> groupEvents = new HashMap<>();

        for (BigoCommonEvent event : events) {
            if (event == null) {
                InternalLog.logInfo("common event in cache is null");
                continue;
            }

            // An event carrying the version-code key is grouped by its value, and the key is
            // removed from event_info, which changes the caller's event objects. Events without
            // the key go to the default group "1".
            if (event.event_info != null && event.event_info.containsKey("bb423e061e09d0b0")) {
                String group = event.event_info.remove("bb423e061e09d0b0");
                ArrayList<BigoCommonEvent> groupList = groupEvents.get(group);
                if (groupList == null) {
                    groupList = new ArrayList<>();
                    groupEvents.put(group, groupList);
                }
                groupList.add(event);
                continue;
            }

            // 默认分组
            ArrayList<BigoCommonEvent> groupList = groupEvents.get("1");
            if (groupList == null) {
                groupList = new ArrayList<>();
                groupEvents.put("1", groupList);
            }
            groupList.add(event);
        }

        // 遍历分组
        for (String key : groupEvents.keySet()) {
            List<Pair<String, Long>> retryStats = new ArrayList<>();
            // getDataCreator throws IllegalStateException if the creator for this version is null.
            // retryStats is passed to the encoder and then on to the sender.
            byte[] data = getDataCreator(protoVersion).encodeEvents(appContext, groupEvents.get(key), extraParams, true, retryStats);

            new StringBuilder("will send bytes size:").append(data == null ? 0 : data.length);
            StatLog.flush();
            if (data != null && data.length > 0) {
                int cmdType;
                // flushType and reportAlarm pass immediately true; only the stored-event tasks
                // pass false.
                if (immediately) {
                    cmdType = 10;
                } else {
                    cmdType = 5;
                }
                // With reportEnabled, the full events list is scanned (not just this group) for
                // either of two event ids. The first match gets diagnostic fields and switches
                // cmdType to 99. The scan repeats for every group.
                if (BLiveStatisSDK.getInstance().reportEnabled) {
                    for (BigoCommonEvent event:events) {
                        if ("010103001".equals(event.event_id) || "010106001".equals(event.event_id)) {
                            event.event_info.put("dauHighestPriority",String.valueOf(BLiveStatisSDK.getInstance().reportEnabled));
                            event.event_info.put("dauSendBeforeSave",String.valueOf(BLiveStatisSDK.getInstance().dauEnabled));
                            event.event_info.put("cacheCheckerInterval", String.valueOf(StatCacheChecker.getCheckInterval()));
                            event.event_info.put("highPriorityCache", String.valueOf(StatCacheDbFactory.getHighPriorityCount()));
                            StatLog.logInfo("BLiveStatisSDK", "ReportCurrentPage or 3001, pack event to send, event: " + event);
                            cmdType = 99;
                            break;
                        }
                    }
                }
                final IInfoSender sender = InfoSenderFactory.getSender(AppContext.getContext(), 1);
                // For cmdType 99 with dauEnabled and an HTTP sender, the same bytes are also
                // posted directly to the report URL, in addition to the sendData call below.
                if (cmdType == 99 && BLiveStatisSDK.getInstance().dauEnabled && sender instanceof BLiveStatisHttpSender) {
                    ((BLiveStatisHttpSender) sender).postData(BLiveStatisHttpSender.getReportUrl(protoVersion), "", data, null);
                }
                sender.sendData(protoVersion, data, cmdType, retryStats);
            }
        }
        //触发发送日志记录
        logTriggerSend(events, protoVersion);
        return true;
    }

    // 提交所有数据发送，取消所有flush计时器
    public final void flushAll() {
        // Version 1 is flushed before version 2, and each flushType call cancels both timers, so
        // no scheduled flush remains afterwards.
        flushType(1);
        flushType(2);
    }

    /**
     * 把 proto 类型为 protoType 的事件发送出去
     *
     * @param protoType 事件的 proto 类型
     */
    private void flushType(int protoType) {
        // Cancelling first means both timers are dropped even when this version's list turns out
        // to be empty.
        cancelDeferredFlush();
        cancelUrgentFlush();

        // drain true empties the live list at once, so events added while sending wait for the
        // next flush. If sendEvents returns false, the stored copy is kept because clearEvents is
        // skipped.
        List<BigoCommonEvent> events = GeneralEventCache.getInstance().drainEvents(protoType, true);
        boolean isSendSuccess = false;
        if (events != null && !events.isEmpty()) {
            isSendSuccess = sendEvents(events, true, protoType);
        }
        // Reset after every flush of either version, which ends urgent mode.
        urgentFlag = false;
        if (isSendSuccess) {
            GeneralEventCache.getInstance().clearEvents(appContext, protoType);
        }
    }

    /**
     * buildExtraInfo never returns null, so log_extra is always replaced here.
     */
    private static void fillExtraInfo(BigoCommonEvent event, Map<String, String> extraInfo) {
        if (event == null) {
            return;
        }
        Map<String, String> log_extra = buildExtraInfo(extraInfo);
        if (log_extra != null) {
            event.log_extra = log_extra;
        }
        InternalLog.logDebug("fillExtraInfo  eventId=" + event.event_id + ", log_extra=" + log_extra);
    }

    private static Map<String, String> buildExtraInfo(Map<String, String> commonParams) {
        // merge common info
        Map<String, String> result = commonParams;

        if (result == null) {
            result = new HashMap<>();
        }

        // The map is copied so the added abi and androidId entries don't end up in the reporter's
        // extraParams or in the flag map.
        result = new HashMap<>(result);
        result.put("abi", Utils.getCpuAbis());
        result.put("androidId", CommonInfoUtil.getAndroidId(AppContext.getContext()));

        // remove null values
        StatMapUtil.removeNullValues(result);
        return result;
    }

    /**
     * 安排需要发送的数据
     *
     * @param protoVersion 协议版本号
     */
    private void scheduleFlush(int protoVersion) {
        // 1.当超时或者超量时，由需要对指定版本号数据进行定时/定量发送任务
        // 2.当有新数据时，重新安排定时/定量任务

        final int lostCount = urgentFlag ? maxBatchSize : 20;
        // The threshold is maxBatchSize (2 to 10) in urgent mode and 20 otherwise. For example,
        // with maxBatchSize 10 and urgentFlag set, the tenth queued event of a version flushes it
        // at once.
        if (GeneralEventCache.getInstance().getEventCount(protoVersion) >= lostCount) {
            flushType(protoVersion);
            return;
        }

        // Below the threshold, the whole pending list is copied without draining and written to
        // storage, so ResendStoredEventsTask can send it later if the timer never fires.
        if (!GeneralEventCache.getInstance().isEmptyOf(protoVersion)) {
            // 事件转存到磁盘
            GeneralEventCache.getInstance().saveEvents(appContext,
                    GeneralEventCache.getInstance().drainEvents(protoVersion, false), protoVersion);

            // Each scheduler skips only when its own task exists, so an urgent timer can run
            // alongside an already pending three-minute timer.
            if (urgentFlag) {
                scheduleUrgent();
            } else {
                scheduleDeferred();
            }
        }
    }

    /**
     * 安排迟发事件计时器
     */
    private void scheduleDeferred() {
        // The first deferred event starts the timer, and later events do not restart it, so they
        // don't push the send further out.
        if (deferTask != null) {
            // 的确已安排定时发送的action，则不重复安排
            return;
        }
        deferTask = StatThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears deferTask before flushing so a new timer can be scheduled; flushAll
                // cancels both timers as well.
                cancelDeferredFlush();
                flushAll();
            }
        }, deferDelayMs);
    }

    /**
     * 取消所有迟发事件计时器，不再安排发送刷新事件
     */
    public final void cancelDeferredFlush() {
        // Resetting to null lets scheduleDeferred post a new timer next time.
        StatThread.cancel(deferTask);
        deferTask = null;
    }

    /**
     * 安排紧急发送
     */
    private void scheduleUrgent() {
        // As with the deferred timer, an urgent timer that is already pending is not rescheduled,
        // so new urgent events don't delay it.
        if (urgentTask != null) {
            return;
        }
        urgentTask = StatThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelUrgentFlush();
                flushAll();
            }
        }, urgentDelayMs);
    }

    /**
     * 取消所有紧急发送
     */
    public final void cancelUrgentFlush() {
        StatThread.cancel(urgentTask);
        urgentTask = null;
    }

    /**
     * 设置批量合并上报的阈值
     */
    public static void setMaxBatchSize(int batchSize) {
        // Clamps to the range 2 to 10, so 1 becomes 2 and 50 becomes 10. This only affects the
        // urgent-mode threshold; the normal threshold stays 20.
        if (maxBatchSize != batchSize) {
            if (batchSize < 2) {
                maxBatchSize = 2;
            } else if (batchSize > 10) {
                maxBatchSize = 10;
            } else {
                maxBatchSize = batchSize;
            }
        }
    }

    /**
     * 设置便签事件紧急延时时间，SDK默认10s，下限5s，上限10s
     */
    public static void setUrgentDelayMs(int milliseconds) {
        // Clamps to 5000 to 10000 ms, so 3000 becomes 5000. The value is read when a new urgent
        // timer is posted.
        if (urgentDelayMs != milliseconds) {
            if (milliseconds < 5 * 1000) {
                urgentDelayMs = 5 * 1000;
            } else if (milliseconds > 10 * 1000) {
                urgentDelayMs = 10 * 1000;
            } else {
                urgentDelayMs = milliseconds;
            }
        }
    }

    /**
     * Collects the non-null event ids for the core log; any version other than 2 is labeled YY.
     */
    private static void logTriggerSend(List<BigoCommonEvent> events, int protoVersion) {
        if (events != null) {
            List<String> eventIds = new ArrayList<String>();
            for (BigoCommonEvent item : events) {
                if (item.event_id != null) {
                    eventIds.add(item.event_id);
                }
            }
            CoreStatLog.log("BLiveStatisSDK",
                    new StringBuilder("TriggerSend -> ").append(eventIds.toString()).
                            append(" type:").
                            append(protoVersion == 2 ? "PB" : "YY").toString());
            if (protoVersion == 2) {
                new StringBuilder("TriggerSend -> ").append(eventIds.toString());
                InternalLog.flush();
            }
        }
    }

    /**
     * Any version other than 2 maps to the version 1 creator. Each holder builds its creator when
     * that version is first requested, and a null creator raises IllegalStateException.
     */
    public static IEventDataCreator getDataCreator(int protoVersion) {
        IEventDataCreator creator = protoVersion == 2 ?
                PBDataCreatorHolder.instance : YYDataCreatorHolder.instance;
        if (creator == null) {
            throw new IllegalStateException("proto not included in sdk");
        }
        return creator;
    }

    static class YYDataCreatorHolder {
        private static final IEventDataCreator instance = EventDataCreatorFactory.
                createDataCreator(1);

        private YYDataCreatorHolder() {
        }
    }

    static class PBDataCreatorHolder {
        private static final IEventDataCreator instance = EventDataCreatorFactory.
                createDataCreator(2);

        private PBDataCreatorHolder() {
        }
    }

    /**
     * Replays stored CacheEvent records. Each one is rebuilt through createEvent, so it gets the
     * current context, time and global parameters, then sent with immediately false; the stored
     * records of a version are cleared only when sending returns true.
     */
    public static class SendCachedEventsTask implements Runnable {
        final GeneralEventReporter reporter;

        public SendCachedEventsTask(GeneralEventReporter reporter) {this.reporter = reporter;
        }

        @Override
        public void run() {
            List<BigoCommonEvent> yyCacheEvents = new ArrayList<>();
            // Loads from storage rather than the in-memory cache lists; clearCacheEvents later
            // empties both.
            for (CacheEvent cacheEvent : GeneralEventCache.getInstance().loadCacheEvents(reporter.appContext, 1)) {
                BigoCommonEvent event = reporter.createEvent(cacheEvent.eventId, cacheEvent.events);
                yyCacheEvents.add(event);
            }
            boolean isSendSuccess = false;
            if (!yyCacheEvents.isEmpty()) {
                isSendSuccess = GeneralEventReporter.sendEventsOf(reporter, yyCacheEvents, false, 1);
            }
            if (isSendSuccess) {
                GeneralEventCache.getInstance().clearCacheEvents(reporter.appContext, 1);
            }

            List<BigoCommonEvent> pbCacheEvents = new ArrayList<>();
            for (CacheEvent cacheEvent : GeneralEventCache.getInstance().loadCacheEvents(reporter.appContext, 2)) {
                BigoCommonEvent event = reporter.createEvent(cacheEvent.eventId, cacheEvent.events);
                pbCacheEvents.add(event);
            }
            isSendSuccess = false;
            if (!pbCacheEvents.isEmpty()) {
                isSendSuccess = GeneralEventReporter.sendEventsOf(reporter, pbCacheEvents, false, 2);
            }
            if (isSendSuccess) {
                GeneralEventCache.getInstance().clearCacheEvents(reporter.appContext, 2);
            }
        }
    }

    /**
     * Unlike flushPendingEvents, this task cancels both timers even when the queue is empty.
     */
    public static class FlushPendingEventsTask implements Runnable {
        final GeneralEventReporter reporter;

        public FlushPendingEventsTask(GeneralEventReporter reporter) {this.reporter = reporter;
        }

        @Override
        public void run() {
            reporter.cancelDeferredFlush();
            reporter.cancelUrgentFlush();
            if (!GeneralEventCache.getInstance().isEmpty()) {
                reporter.flushAll();
            }
        }
    }

    /**
     * Resends the event lists that scheduleFlush persisted, one version at a time, with
     * immediately false. On success, clearEvents removes both the stored list and the in-memory
     * list for that version.
     */
    public static class ResendStoredEventsTask implements Runnable {
        final GeneralEventReporter reporter;

        public ResendStoredEventsTask(GeneralEventReporter reporter) {this.reporter = reporter;
        }

        @Override
        public void run() {
            List<BigoCommonEvent> yyEvents = GeneralEventCache.getInstance().loadEvents(reporter.appContext, 1);
            boolean isSendSuccess = false;
            if (yyEvents != null && !yyEvents.isEmpty()) {
                isSendSuccess = GeneralEventReporter.sendEventsOf(reporter, yyEvents, false, 1);
            }
            if (isSendSuccess) {
                GeneralEventCache.getInstance().clearEvents(reporter.appContext, 1);
            }

            List<BigoCommonEvent> pbEvents = GeneralEventCache.getInstance().loadEvents(reporter.appContext, 2);
            isSendSuccess = false;
            if (pbEvents != null && !pbEvents.isEmpty()) {
                isSendSuccess = GeneralEventReporter.sendEventsOf(reporter, pbEvents, false, 2);
            }
            if (isSendSuccess) {
                GeneralEventCache.getInstance().clearEvents(reporter.appContext, 2);
            }
        }
    }

    /**
     * Replaces or merges the global parameters that feed log_extra in createEvent and the
     * encoder's commonParams in sendEvents.
     */
    public static class UpdateExtraParamsTask implements Runnable {
        final GeneralEventReporter reporter;
        final boolean override;
        final Map extraParamsMap;
        final ICommonCallback callback;

        public UpdateExtraParamsTask(GeneralEventReporter reporter, boolean override, Map extraParamsMap, ICommonCallback callback) {
            this.reporter = reporter;
            this.override = override;
            this.extraParamsMap = extraParamsMap;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Queued events are flushed first when override is set, or when a non-null current map
            // differs from the new one. This way they are encoded with the parameters that were in
            // force when they were queued.
            if ((override || reporter.extraParams != null && !reporter.extraParams.equals(extraParamsMap)) && !GeneralEventCache
                    .getInstance().isEmpty()) {
                reporter.flushAll();
            }
            // With override false the map is replaced by a copy of the new one, and null gives an
            // empty map. With override true the new entries are merged over the old, so {a=1,b=2}
            // plus {b=3} gives {a=1,b=3}.
            if (!override) {
                if (extraParamsMap != null) {
                    reporter.extraParams = new HashMap<>(extraParamsMap);
                } else {
                    reporter.extraParams = new HashMap<>();
                }
            } else {
                Map params = new HashMap();
                if (reporter.extraParams != null) {
                    params.putAll(reporter.extraParams);
                }
                if (extraParamsMap != null) {
                    params.putAll(extraParamsMap);
                }
                reporter.extraParams = params;
            }
        }
    }
}
