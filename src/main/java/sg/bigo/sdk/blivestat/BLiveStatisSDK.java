package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.alarm.AlarmDataPool;
import sg.bigo.sdk.blivestat.config.IDeferEventConfig;
import sg.bigo.sdk.blivestat.config.StatisConfig;
import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.constants.AppKeyConstants;
import sg.bigo.sdk.blivestat.constants.BaseEventURI;
import sg.bigo.sdk.blivestat.database.StatCacheDbFactory;
import sg.bigo.sdk.blivestat.info.basestat.BaseStaticsReporter;
import sg.bigo.sdk.blivestat.info.basestat.DAUExecutorScheduled;
import sg.bigo.sdk.blivestat.info.eventstat.CacheEvent;
import sg.bigo.sdk.blivestat.info.eventstat.GeneralEventCache;
import sg.bigo.sdk.blivestat.info.eventstat.GeneralEventReporter;
import sg.bigo.sdk.blivestat.info.eventstat.GeneralEventReporter.SendCachedEventsTask;
import sg.bigo.sdk.blivestat.info.eventstat.GeneralEventReporter.ResendStoredEventsTask;
import sg.bigo.sdk.blivestat.info.eventstat.GeneralEventReporter.UpdateExtraParamsTask;
import sg.bigo.sdk.blivestat.log.CoreStatLog;
import sg.bigo.sdk.blivestat.log.IStatLog;
import sg.bigo.sdk.blivestat.log.InternalLog;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.sender.InfoSenderFactory;
import sg.bigo.sdk.blivestat.strategy.StrategyManager;
import sg.bigo.sdk.blivestat.utils.DualSimUtils;
import sg.bigo.sdk.blivestat.utils.DualSimUtils.SubscriptionsChangedListener;
import sg.bigo.sdk.blivestat.utils.SessionUtils;
import sg.bigo.sdk.blivestat.utils.StatAccountChangeHelper;
import sg.bigo.sdk.blivestat.utils.StatMapUtil;
import sg.bigo.sdk.blivestat.utils.StatThread;
import sg.bigo.sdk.blivestat.utils.StatisFileUtils;

/**
 * Core logic for statistic
 */
public final class BLiveStatisSDK {
    /**
     * Log tag shared with the runnables of this class, which pass the same string literally.
     */
    private static final String TAG = "BLiveStatisSDK";
    /**
     * Value getEventPriority returns when an event has no priority entry; callers skip the bucket
     * check on this value.
     */
    static int invalidPriority = -1;

    // DAU check properties
    // -1 for init, 1 for active, 2 for inactive
    private int sessionState = -1;
    IReportCallback reportCallback;
    /**
     * Used in quitRunnable for calculating stay time
     */
    private long loginTimestamp = 0;
    /**
     * Used in quitRunnable for calculating stay time
     */
    long pauseTimestamp = 0;
    BaseEventWrapper eventWrapper;
    BaseStaticsReporter baseStaticsReporter;
    GeneralEventReporter generalEventReporter;
    AlarmDataPool alarmDataPool;

    // check session by foreground and background
    QuitTimer quitTimer = new QuitTimer();
    // Use for check dau duplicate
    AtomicBoolean dauScheduled = new AtomicBoolean(false);
    // tell sdk not report and functional
    private volatile boolean disabled = false;
    /**
     * Page name from the last resume; reportCurrentPage sends it as stay_place.
     */
    String stayPlace = "";
    /**
     * Page records closed on pause, each with class_name, start_time and end_time. The quit
     * runnable sends them and then replaces the array with an empty one.
     */
    JSONArray pageList = new JSONArray();
    /**
     * Record of the page now shown. It is null from a pause until the next resume.
     */
    JSONObject currentPageRecord = null;
    // --sdk install callback
    private BaseEventWrapper.IReportGeneralInstall installCallback = new BaseEventWrapper.IReportGeneralInstall() {
        @Override
        public void onInstall(int newInstall) {
            // newInstall is 1 for a first install and 0 for an update. The flag is sent through
            // the immediate general event path.
            Map<String, String> events = new HashMap<>(1);
            events.put("new_install", String.valueOf(newInstall));
            reportGeneralEventImmediately("010101001", events);
        }
    };
    /**
     * Set only as the last step of init. Events handled on the stat thread before that go to the
     * pre-init cache.
     */
    public volatile boolean initialized = false;
    /**
     * Event id mapped to a priority threshold. A listed event is reported only while the account
     * hash bucket is below its value.
     */
    private HashMap<String, Integer> eventPriorities = new HashMap<>();
    /**
     * Ids in this set are dropped on the stat thread before any caching or sending.
     */
    HashSet<String> disabledEvents = new HashSet<>();
    public boolean reportEnabled = true;
    public boolean dauEnabled = true;
    public boolean cacheEnabled = true;
    boolean dailyReportEnabled = true;

    // custom hook for business
    public DefaultBLiveStatisSDKHook hook = null;

    /**
     * Singleton; use getInstance.
     */
    private BLiveStatisSDK() {
    }

    /**
     * Returns the Holder instance, which is created once when Holder is first loaded.
     */
    @Deprecated
    public static BLiveStatisSDK getInstance() {
        return Holder.instance;
    }

    @Deprecated
    public void registerSenderCallback(final IStatisSenderCallback callback) {
        // The callback is set from the stat thread, so it applies only after the tasks already
        // queued there.
        StatThread.post(new Runnable() {
            @Override
            public void run() {
                InfoSenderFactory.getHttpConfig(AppContext.getContext())
                        .setCallback(callback);
                InfoSenderFactory.getTcpConfig()
                        .setCallback(callback);
            }
        });
    }

    @Deprecated
    public static IHttpSenderConfig getHttpSenderConfig(Context ctx) {
        return InfoSenderFactory.getHttpConfig(ctx);
    }

    @Deprecated
    public static void setDebugMode(boolean debug) {
        StatisConfigHolder.setEnabled(debug);
        InternalLog.setEnabled(debug);
    }

    /**
     * Runs once per instance: a null context or a second call returns without changes. config must
     * not be null, because its common info is read before any check. Logging is set up first so
     * the remaining steps can log.
     */
    @Deprecated
    public final void init(Context ctx, StatisConfig config, int ttl, String curSubProceseName) {
        if (ctx == null || initialized) {
            if (ctx == null) {
                StatLog.logError(TAG, "initConfig context == null");
            }
            return;
        }
        InternalLog.setEnabled(config.getCommonInfo()
                .isInternalLogEnabled());
        CoreStatLog.setEnabled(InternalLog.isEnabled() || config.getCommonInfo()
                .isCoreLogEnabled());
        IStatLog statLog = config.getStatLog();
        if (statLog != null) {
            StatLog.setLogger(statLog);
        }

        // If the hook has another type, the cast fails and the error is printed. hook then stays
        // null, and the built-in reporting path stays active.
        try {
            hook = (DefaultBLiveStatisSDKHook) config.getSdkHook();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        StatLog.logInfo(TAG, "statistic sdk config start, use hook: " + hook);
        StatisConfigHolder.initProcess(curSubProceseName);
        StatisConfigHolder.setEnabled(config.getCommonInfo()
                .isEnabled());
        // Every init generates a new session id.
        SessionUtils.generateSession();
        StatCacheDbFactory.init(AppContext.getContext(), curSubProceseName);
        StatisConfigHolder.setConfig(config);

        // ttl sets both the key ttl and the event URI mode. The page tracking and quit code later
        // compare the key ttl against two fixed values.
        AppKeyConstants.setKeyTtl(ttl);
        BaseEventURI.applyMode(ttl);

        eventWrapper = BaseEventWrapper.getInstance();
        eventWrapper.installReporter = installCallback;
        generalEventReporter = new GeneralEventReporter(AppContext.getContext());
        baseStaticsReporter = BaseStaticsReporter.getInstance();

        // Removes a quit check that may still be pending on the main handler.
        if (quitTimer != null) {
            quitTimer.cancelQuitCheck();
        }
        // The alarm pool is created only once and keeps the general reporter built just above.
        if (alarmDataPool == null) {
            AppContext.getContext();
            alarmDataPool = new AlarmDataPool(generalEventReporter);
        }
        IDeferEventConfig deferEventConfig = config.getDeferEventConfig();
        // Without a defer config, the reporter keeps its current batch size and urgent delay.
        if (deferEventConfig != null) {
            GeneralEventReporter.setMaxBatchSize(deferEventConfig.getMaxDeferCount());
            GeneralEventReporter.setUrgentDelayMs(deferEventConfig.getDeferTimeout());
        }

        StatThread.post(new Runnable() {
            @Override
            public void run() {
                getHttpSenderConfig(AppContext.getContext()).setEnabled(StatisConfig.isDefaultEnabled());
                StrategyManager.start(AppContext.getContext());
            }
        });

        SparseArray<SparseArray<Set<String>>> priorityEvents = config.getPriorityEvents();
        if (priorityEvents != null) {
            for (int i = 0; i < priorityEvents.size(); i++) {
                int bucketId = priorityEvents.keyAt(i);
                SparseArray<Set<String>> eventsSet = priorityEvents.valueAt(i);
                if (eventsSet == null) {
                    continue;
                }
                for (int j = 0; j < eventsSet.size(); j++) {
                    Set<String> ids = eventsSet.valueAt(j);
                    if (ids == null) {
                        continue;
                    }
                    for (String id : ids) {
                        eventPriorities.put(id, bucketId);
                    }
                }
            }
        }
        // Dual-SIM listening needs API 22 for SubscriptionManager and runs on the main looper. A
        // SecurityException during registration is logged and ignored. The listener is called once
        // right after registration so the current state is read at once.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DualSimUtils dualSimUtils = DualSimUtils.getInstance();
                Context context = AppContext.getContext();
                if (context != null && Build.VERSION.SDK_INT >= 22) {
                    Context applicationContext = context.getApplicationContext();
                    SubscriptionManager.OnSubscriptionsChangedListener listener = null;
                    try {
                        listener = new SubscriptionsChangedListener(dualSimUtils, applicationContext);
                    } catch (Exception e) {
                        StatLog.logError(TAG, "DualSimUtils.init exception:" + e.getLocalizedMessage());
                    }
                    if (listener != null) {
                        try {
                            SubscriptionManager subscriptionManager = (SubscriptionManager) applicationContext.getSystemService("telephony_subscription_service");
                            if (subscriptionManager != null) {
                                subscriptionManager.addOnSubscriptionsChangedListener(listener);
                                listener.onSubscriptionsChanged();
                            }
                        } catch (SecurityException e) {
                            StatLog.logError(TAG, "DualSimUtils.init addOnSubscriptionsChangedListener exception:"
                                    + e.getLocalizedMessage());
                        }
                    }
                }
            }
        });
        InternalLog.logDebug("GeneralEventReport checkSendCachedEvents!");
        // The cached-event tasks are queued before the send trigger below.
        StatThread.post(new SendCachedEventsTask(generalEventReporter));
        StatThread.post(new ResendStoredEventsTask(generalEventReporter));
        CoreStatLog.log(TAG, "trigger send cache event");
        // While a hook is set, init triggers no send.
        if(hook == null) {
            StatThread.post(new Runnable() {
                @Override
                public void run() {
                    InfoSenderFactory.triggerSend(AppContext.getContext(), false);
                }
            });
        }
        // The pause task saved page times to this file in an earlier run. They are reported once
        // and the file is then deleted; an empty or missing file is skipped.
        StatThread.post(new Runnable() {
            @Override
            public void run() {
                String useTimeInfo = StatisFileUtils.readString(AppContext.getContext(), "statsdk_use_time_info");
                if (TextUtils.isEmpty(useTimeInfo)) {
                    return;
                }
                Map<String, String> events = new HashMap<>();
                events.put("page_list", useTimeInfo);
                reportGeneralEventImmediately("010107001", events);
                StatisFileUtils.deleteFile(AppContext.getContext(), "statsdk_use_time_info");
            }
        });
        // Started with a one-minute value; the quit runnable stops it when the session ends.
        StatCacheChecker.start(DateUtils.MINUTE_IN_MILLIS);

        StatLog.logInfo(TAG, "statistic sdk config finish");
        // Set last, so events reaching the stat thread before this point are cached, not reported
        // with a partly built SDK.
        initialized = true;
    }

    /**
     * Starts a session only from state -1 (init) or 2 (inactive) and generates a new session id.
     * Returns false while a session is active (1). Synchronized so two concurrent resumes cannot
     * both start one.
     */
    final synchronized boolean startSession() {
        if (sessionState == 2 || sessionState == -1) {
            SessionUtils.generateSession();
            sessionState = 1;
            return true;
        }
        return false;
    }

    /**
     * Non-urgent deferred report with type 1. It does nothing while a hook is set.
     */
    @Deprecated
    public final void reportGeneralEvent(String eventId, Map<String, String> events) {
        if (hook != null) {
            return;
        }
        reportGeneralEventWithDefer(eventId, events, false);
    }

    @Deprecated
    private void reportGeneralEventWithDefer(String eventId, Map<String, String> events, boolean isUrgent) {
        if (hook != null) {
            return;
        }
        reportGeneralEventDefer(eventId, events, isUrgent, 1);
    }

    @Deprecated
    private void reportGeneralEventDefer(final String eventId, final Map<String, String> events, final boolean isUrgent, final int type) {
        if (hook != null) {
            return;
        }
        if (disabled) {
            CoreStatLog.log(TAG, "reportGeneralEventDefer but disabled");
            return;
        }
        if (events == null) {
            StatLog.logError(TAG, "reportGeneralEventDefer but events is null");
            return;
        }
        final HashMap<String, String> eventsCopy = new HashMap<>(events);
        if (StatMapUtil.hasOversizedValue(eventId, eventsCopy)) {
            return;
        }
        StatThread.post(new Runnable() {
            @Override
            public void run() {
                if (disabledEvents.contains(eventId)) {
                    CoreStatLog.log(TAG, "reportGeneralEventDefer but this event is disabled, eventId = " + eventId);
                    return;
                }
                if (!initialized) {
                    // Before init, the event goes to the pre-init cache marked as deferred, with
                    // its urgency kept.
                    cacheEventBeforeInit(eventId, eventsCopy, isUrgent, type, true);
                    return;
                }
                // Events without a priority entry skip the bucket check.
                int eventPriority = getEventPriority(eventId);
                if (eventPriority != invalidPriority) {
                    if (preCheckPriority(eventId, eventsCopy, eventPriority)) {
                        return;
                    }
                }
                if (reportCallback != null) {
                    IReportCallback callback = reportCallback;
                }
                StrategyManager.reportGeneralEvent(generalEventReporter, eventId, eventsCopy, isUrgent, type);
            }
        });
    }

    @Deprecated
    public final void reportGeneralEventImmediately(final String eventId, final Map<String, String> events) {
        if (hook != null) {
            return;
        }
        reportEventNow(eventId, events, 1);
    }

    @Deprecated
    public final void reportEventNow(final String eventId, final Map<String, String> events, final int type) {
        if (hook != null) {
            return;
        }
        if (disabled) {
            StatLog.logInfo(TAG, "reportGeneralEventImmediately but disabled");
            return;
        }
        if (events == null) {
            StatLog.logInfo(TAG, "reportGeneralEventImmediately but events is null");
            return;
        }
        final HashMap<String, String> eventsCopy = new HashMap<>(events);
        if (StatMapUtil.hasOversizedValue(eventId, eventsCopy)) {
            return;
        }
        StatThread.post(new Runnable() {
            @Override
            public void run() {
                if (disabledEvents.contains(eventId)) {
                    StatLog.logInfo(TAG, "reportGeneralEventImmediately but this event is disabled, eventId = " + eventId);
                    return;
                }
                if (!initialized) {
                    cacheEventBeforeInit(eventId, eventsCopy, false, type, false);
                    return;
                }
                int eventPriority = getEventPriority(eventId);
                if (eventPriority != invalidPriority) {
                    if (preCheckPriority(eventId, eventsCopy, eventPriority)) {
                        if (eventId.equals("010106001")) {
                            StatLog.logInfo(TAG, "ReportCurrentPage not report");
                        }
                        return;
                    }
                }
                if (reportCallback != null) {
                    IReportCallback callback = reportCallback;
                }
                StrategyManager.reportGeneralEventImmediately(generalEventReporter, eventId, eventsCopy, type);
            }
        });
    }

    @Deprecated
    public static IStatReport getStatReport() {
        return new GNStatReportWrapper();
    }

    @Deprecated
    public final void setLogExtra(Map<String, String> events, boolean isUrgent) {
        if (hook != null) {
            return;
        }
        setLogExtraWithCallback(events, isUrgent, null);
    }

    @Deprecated
    private synchronized void setLogExtraWithCallback(Map<String, String> events, boolean isUrgent, ICommonCallback callback) {
        if (hook != null) {
            return;
        }
        StatMapUtil.replaceNullValuesWithLog(events);
        if (generalEventReporter != null) {
            StatThread.post(new UpdateExtraParamsTask(generalEventReporter, isUrgent, new HashMap<>(events), callback));
        }
        CoreStatLog.log(TAG, "No tcp channel, can't not use setLogExtra method");
    }

    @Deprecated
    public synchronized final void onAppStateChanged(boolean isForeground) {
        if (!initialized) {
            return;
        }
        if (hook != null) {
            return;
        }
        if (isForeground) {
            InternalLog.logDebug("app enter foreground");
            InfoSenderFactory.start(AppContext.getContext());
            StatThread.post(new Runnable() {
                @Override
                public void run() {
                    getHttpSenderConfig(AppContext.getContext()).setPort(5);
                    generalEventReporter.cancelDeferredFlush();
                    generalEventReporter.cancelUrgentFlush();
                    generalEventReporter.flushPendingEvents();
                    InfoSenderFactory.triggerSend(AppContext.getContext(), false);
                }
            });
            if (alarmDataPool != null) {
                AlarmDataPool pool = alarmDataPool;
                // Clearing the background flag lets new alarms schedule flushes again.
                pool.running = false;
                // flush right away if the pending alarms are already older than a minute
                if (!pool.packs.isEmpty() && pool.flushTime != 0L) {
                    // Example: alarms first seen 45 s ago get a flush in 15 s; alarms first seen
                    // 70 s ago are flushed now.
                    long elapsed = SystemClock.elapsedRealtime() - pool.flushTime;
                    if (elapsed >= 60000L) {
                        pool.flush();
                    } else {
                        pool.scheduleFlush(60000L - elapsed);
                    }
                }
            }
            // Start of the foreground stay that the quit runnable measures.
            loginTimestamp = System.currentTimeMillis();
        } else {
            InternalLog.logDebug("app enter background");
            InfoSenderFactory.stop(AppContext.getContext());
            StatThread.post(new Runnable() {
                @Override
                public void run() {
                    getHttpSenderConfig(AppContext.getContext()).setPort(5);
                    generalEventReporter.cancelDeferredFlush();
                    generalEventReporter.cancelUrgentFlush();
                    generalEventReporter.flushPendingEvents();
                    InfoSenderFactory.triggerSend(AppContext.getContext(), false);
                }
            });
            if (alarmDataPool != null) {
                AlarmDataPool pool = alarmDataPool;
                // In background, the scheduled flush is cancelled and new alarms schedule none.
                // Data stays in the pool until foreground or logout.
                pool.running = true;
                pool.cancelFlush();
            }
        }
    }

    /**
     * The pause task posts quitRunnable 30 s after a pause, and resume removes it. Only a
     * background stay of at least 30 s therefore ends the session.
     */
    class QuitTimer {
        final Runnable quitRunnable = new Runnable() {
            @Override
            public void run() {
                // Acts only on an active session, so a run after the session has ended does
                // nothing.
                if (sessionState == 1) {
                    DAUExecutorScheduled.getInstance()
                            .closeNow();
                    sessionState = 2;
                    // Clearing this lets the next started session pass the install check again.
                    dauScheduled.set(false);

                    // calculate stay time
                    if (StatisConfigHolder.isUseDefaultName() && pauseTimestamp > 0 && loginTimestamp > 0) {
                        // Example: pause at 100000 and login at 40000 give staytime1 60000 and
                        // staytime2 90000, which adds the 30 s quit delay.
                        long stayTime = pauseTimestamp - loginTimestamp;
                        HashMap<String, String> extraInfo = new HashMap<>();
                        extraInfo.put("app_staytime1", String.valueOf(stayTime));
                        extraInfo.put("app_staytime2", stayTime + 30000L + "");
                        extraInfo.put("login_timestamp", loginTimestamp + "");
                        reportGeneralEventImmediately("010103001", extraInfo);
                        // Both timestamps are cleared so the same stay is not reported twice.
                        pauseTimestamp = 0L;
                        loginTimestamp = 0L;
                    }

                    // Page list reporting is skipped for two key ttl values. The same check gates
                    // page records on resume and pause.
                    if (AppKeyConstants.getKeyTtl() != 48 && AppKeyConstants.getKeyTtl() != 85) {
                        StatThread.post(new Runnable() {
                            @Override
                            public void run() {
                                // The list is sent from the stat thread and then replaced, so each
                                // record is sent once.
                                if (pageList.length() > 0) {
                                    Map<String, String> extraInfo = new HashMap<>();
                                    extraInfo.put("page_list", pageList.toString());
                                    reportGeneralEventImmediately("010107001", extraInfo);
                                    pageList = new JSONArray();
                                }
                            }
                        });
                    }
                    SessionUtils.resetSession();
                    StatCacheChecker.stop();
                    InternalLog.logDebug("Simulate quit app");
                }
            }
        };

        final void cancelQuitCheck() {
            mainHandler.removeCallbacks(quitRunnable);
        }
    }

    /**
     * stay_place comes from the last resume. The event takes the immediate path, including its
     * priority check.
     */
    /** A tick of the daily-active checker: the daily report goes out. */
    public final void onUserAlive(Context context) {
        BaseEventWrapper.reportDaily(context);
    }

    public final void reportCurrentPage(boolean afterDauSuccess) {
        StatLog.logInfo(TAG, "ReportCurrentPage, HighPriority Cache size: " + StatCacheDbFactory.getHighPriorityCount() + " after dau success " + afterDauSuccess);
        HashMap<String, String> events = new HashMap<>();
        events.put("stay_place", stayPlace);
        events.put("afterDauSuccess", String.valueOf(afterDauSuccess));
        reportGeneralEventImmediately("010106001", events);
    }

    // common pre report
    private boolean preCheckPriority(final String eventId, HashMap<String, String> eventsCopy, final int eventPriority) {
        // Returns true when the event must be dropped, and mutates eventsCopy. Example: bucket 30
        // with priority 50 passes and adds _p_=50; a bucket of 50 or more drops the event.
        final String PRIORITY_KEY = "_p_";
        boolean bp = StatAccountChangeHelper.getAccountHashBucket() < eventPriority;
        if (bp) {
            eventsCopy.put(PRIORITY_KEY, String.valueOf(eventPriority));
        } else {
            new StringBuilder("report event but event=").append(eventId).append(" is disable report");
            StatLog.flush();
        }
        return !bp;
    }

    // pre report for a list of events, returns true when the list may be reported
    boolean preCheckPriorityList(String eventId, List eventList) {
        // An event without a priority entry passes the list unchanged. With an entry, a null or
        // empty list is rejected, and otherwise every item gets _p_. Items must be Maps, or the
        // cast throws.
        int eventPriority = getEventPriority(eventId);
        boolean allowed = true;
        if (eventPriority != invalidPriority) {
            allowed = false;
            if (eventList != null && eventList.size() > 0) {
                if (StatAccountChangeHelper.getAccountHashBucket() < eventPriority) {
                    String priority = String.valueOf(eventPriority);
                    for (Object item : eventList) {
                        ((Map) item).put("_p_", priority);
                    }
                    allowed = true;
                }
            } else {
                allowed = false;
            }
        }
        return allowed;
    }

    private int getEventPriority(String eventId) {
        // A null or empty id, or an id without an entry, gives invalidPriority.
        if (TextUtils.isEmpty(eventId)) {
            return invalidPriority;
        }
        Integer integer = eventPriorities.get(eventId);
        if (integer != null) {
            return integer;
        }
        return invalidPriority;
    }

    /**
     * Holds the singleton; it is built when Holder is first loaded.
     */
    public static final class Holder {
        private static final BLiveStatisSDK instance = new BLiveStatisSDK();
    }

    /**
     * Field initializer, so this main-looper handler exists before init posts to it. The quit
     * timer uses it too.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Keeps at most 1000 events per type in the pre-init cache; later events are logged and
     * dropped. Synchronized so the count check and the add happen together on this instance.
     */
    private synchronized void cacheEventBeforeInit(final String eventId, final Map<String, String> events, final boolean isUrgent, final int type, final boolean needDefer) {
        final int cacheCount = GeneralEventCache.getInstance()
                .getCacheCount(type);
        if (cacheCount < 1000) {
            CoreStatLog.log(TAG, "cache event before sdk init !! eventId:" + eventId + ", type:" + type);
            CacheEvent cacheEvent = new CacheEvent();
            cacheEvent.eventId = eventId;
            cacheEvent.events = events;
            cacheEvent.type = type;
            cacheEvent.isHightPri = isUrgent;
            cacheEvent.isDefer = needDefer;
            GeneralEventCache.getInstance()
                    .addToCache(AppContext.getContext(), cacheEvent, type);
        } else {
            StatLog.logError(TAG, "cache event more than 1000, will drop it !! eventId:" + eventId + ", type:" + type);
        }
    }

    /**
     * The user logged out or was kicked off: the pending events go out now and the session ends,
     * so the next sign-in starts a new one.
     */
    public final void onLogout() {
        if (generalEventReporter != null) {
            generalEventReporter.flushPendingEvents();
        }
        if (alarmDataPool != null) {
            alarmDataPool.flush();
        }
        sessionState = 2;
        SessionUtils.resetSession();
    }
}
