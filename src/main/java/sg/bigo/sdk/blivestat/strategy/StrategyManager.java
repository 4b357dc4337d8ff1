/*
 * Routes stat reports to an http sender and a tcp sender according to two strategy objects, and
 * reacts to http send results. Each report method first runs its http path when httpStrategy is
 * enabled, then its tcp path when tcpStrategy is enabled; with the strategies defined here the
 * first reports true and the second false. On a tcp path, anything that arrives before
 * TcpConfigHolder has a config goes into TcpChannelCache and the method returns; otherwise
 * TcpConfigHolder decides per uri. start installs the http result callback, which counts
 * current-page report outcomes and hands failed channel-1 packets to the tcp sender.
 */
package sg.bigo.sdk.blivestat.strategy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.sdk.blivestat.DauStatusRecorder;
import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.constants.BaseEventURI;
import sg.bigo.sdk.blivestat.database.StatCacheDbFactory;
import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.sdk.blivestat.info.basestat.BaseStatUtils;
import sg.bigo.sdk.blivestat.info.basestat.BaseStaticsReporter;
import sg.bigo.sdk.blivestat.info.basestat.proto.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.basestat.proto.BigoDailyReport;
import sg.bigo.sdk.blivestat.info.basestat.proto.BigoInstall;
import sg.bigo.sdk.blivestat.info.basestat.proto.BigoLogin;
import sg.bigo.sdk.blivestat.info.basestat.proto.BigoRegister;
import sg.bigo.sdk.blivestat.info.basestat.proto.IInfo;
import sg.bigo.sdk.blivestat.info.eventstat.GeneralEventCache;
import sg.bigo.sdk.blivestat.info.eventstat.GeneralEventReporter;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.sender.ISenderResultCallback;
import sg.bigo.sdk.blivestat.sender.InfoSenderFactory;
import sg.bigo.sdk.blivestat.utils.StatMapUtil;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * 数据上报策略管理者
 * Chooses between the http and tcp channels for reporting
 */
public class StrategyManager {

    /**
     * Both strategies are held for the life of the process, and their isEnabled results gate every
     * branch below.
     */
    private static IReportStrategy tcpStrategy = new TcpChannelStrategy();
    private static IReportStrategy httpStrategy = new HttpChannelStrategy();

    /**
     * Registers the result callback of the http sender
     */
    public static void start(final Context context) {
        // Sender id 1 is the http sender that this method's doc names; id 2 is the sender used
        // below for tcp retries.
        InfoSenderFactory.getSender(context, 1).setResultCallback(new ISenderResultCallback() {
            // This overload logs success messages. For strategy 100, which the log calls high
            // priority, it may trigger a current-page report. For strategy 99, the current page,
            // it bumps a stored success counter.
            @Override
            public final void onResult(String eventId, byte[] data, int reportStrategy, long parseDatumCount) {
                // after a high priority send succeeds, report the current page
                if (reportStrategy == 100) {
                    StatLog.logInfo("BLiveStatisSDK", "HighPriority Success Sent, HighPriority Cache size: "
                            + StatCacheDbFactory.getHighPriorityCount());
                    // The current page is reported again only when the SDK's cacheEnabled flag is
                    // set; otherwise only a log line is written.
                    if (BLiveStatisSDK.getInstance().cacheEnabled) {
                        BLiveStatisSDK.getInstance().reportCurrentPage(true);
                    } else {
                        StatLog.logInfo("BLiveStatisSDK", "HighPriority Success Send, but not report CurrentPage");
                    }
                }

                if (reportStrategy == 99) {
                    StatLog.logInfo("BLiveStatisSDK", "CurrentPage Success Sent, Cache size: "
                            + StatCacheDbFactory.getHighPriorityCount());
                    // The counter is kept as a string in the "current_page_report" record. A
                    // missing value means a first success and is set to "1"; for example "4"
                    // becomes "5".
                    Map<String, String > params = DauStatusRecorder.getRecord("current_page_report");
                    String successCount = params.get("current_page_report_success_count");
                    if (successCount == null) {
                        params.put("current_page_report_success_count", "1");
                    } else {
                        try {
                            int i = Integer.parseInt(successCount);
                            params.put("current_page_report_success_count", String.valueOf(i + 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    DauStatusRecorder.saveRecord("current_page_report", params);
                }
            }

            // This overload logs failure messages and counts current-page failures the same way
            // the success path counts successes. It then may resend the packet over tcp.
            @Override
            public final void onResult(int eventId, byte[] data, int reportStrategy, List<Pair<String, Long>> parseDatumCount) {
                // The outer catch only logs, so an error here, including a malformed packet in
                // peekUri, does not escape into the sender.
                try {
                    if (reportStrategy == 100) {
                        StatLog.logInfo("BLiveStatisSDK", "DailyReport Failed Send HighPriority, "
                                + "Cache size: " + StatCacheDbFactory.getHighPriorityCount());
                    }

                    if (reportStrategy == 99) {
                        StatLog.logInfo("BLiveStatisSDK", "CurrentPage Failed Send, Cache size: "
                                + StatCacheDbFactory.getHighPriorityCount());
                        Map<String, String> params = DauStatusRecorder.getRecord("current_page_report");
                        String failedCount = params.get("current_page_report_failed_count");
                        if (failedCount == null) {
                            params.put("current_page_report_failed_count", "1");
                        } else {
                            try {
                                int i = Integer.parseInt(failedCount);
                                params.put("current_page_report_failed_count", String.valueOf(i + 1));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        DauStatusRecorder.saveRecord("current_page_report", params);
                    }

                    // a failed packet of channel 1 is retried over tcp when the config allows its uri
                    if (eventId == 1) {
                        // The uri is read from the packed protocol header so the tcp config can be
                        // checked per uri. With a null tag, shouldUseTcp is true in rollout state
                        // 3, or in states 1 and 2 when the channel has any tag set. It is false
                        // while no config has been set.
                        int uri = ProtoEncoder.peekUri(ByteBuffer.wrap(data));
                        if (TcpConfigHolder.getInstance().shouldUseTcp(uri, null)) {
                            // The same bytes, report strategy and pass params are handed to the
                            // tcp sender, with eventId as its channel.
                            InfoSenderFactory.getSender(context, 2).sendData(eventId, data, reportStrategy, parseDatumCount);
                        }
                    }
                } catch (Exception e) {
                    StatLog.logError("BLiveStatisSDK", "retry by tcp e:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 没有tcp通道，不能更新config
     * No tcp channel, server config can't be updated
     */
    public static void updateServerConfig() {
        StatLog.logError("BLiveStatisSDK", "No tcp channel, can't not use updateServerConfig method");
    }

    /**
     * 此方法属于通用事件，单条上报
     * The singleton report of general event
     *
     */
    public static void reportInfo(final GeneralEventReporter generalEventReporter,
                                  final IInfo info, int reportStrategy) {
        // A null info is dropped before either channel sees it.
        if (info == null) {
            return;
        }

        byte[] data = null;
        int uri = info.getUri();
        if (httpStrategy.isEnabled() && generalEventReporter != null) {
            // The encoding depends on reportStrategy through its data creator, and a null or empty
            // result is not sent. The http send uses reportStrategy as its channel and a fixed
            // priority of 5.
            data = GeneralEventReporter.getDataCreator(reportStrategy).encodeInfo(info);
            if (data != null && data.length != 0) {
                InfoSenderFactory.getSender(AppContext.getContext(), 1).sendData(reportStrategy, data, 5, null);
            }
        }

        if (tcpStrategy.isEnabled()) {
            if (generalEventReporter != null) {
                // Encodes again for tcp. Without a reporter, data keeps whatever the http branch
                // produced, which is null when that branch did not run, and then nothing is sent.
                data = GeneralEventReporter.getDataCreator(reportStrategy).encodeInfo(info);
            }
            if (data != null && data.length > 0) {
                // 没有tcp配置时先缓存
                // cache until the tcp config is known
                if (TcpConfigHolder.getInstance().isUnconfigured()) {
                    // The cached bytes return early, so no per-uri tcp decision is made until a
                    // config exists.
                    TcpChannelCache.Companion.getInstance().cacheData(data);
                    return;
                }

                if (TcpConfigHolder.getInstance().shouldUseTcp(uri, null)) {
                    // Tcp sends use channel 1 and priority 5 whatever the reportStrategy is.
                    InfoSenderFactory.getSender(AppContext.getContext(), 2).sendData(1, data, 5, null);
                }
            }
        }
    }

    /**
     * 此方法属于通用事件，采用单条上报
     * The general event of sigleton cache
     *
     */
    public static void reportGeneralEvent(GeneralEventReporter generalEventReporter,
                                          String eventId, Map<String, String> extraInfo,
                                          boolean reportLocationInfo, int reportStrategy) {
        final int uri = BaseEventURI.EVENT_URI_PRO_ATIMING;
        if (httpStrategy.isEnabled() && generalEventReporter != null) {
            // Differs from reportGeneralEventImmediately in passing true and the caller's location
            // flag, where that method passes false and false.
            generalEventReporter.reportEvent(eventId, extraInfo, true, reportLocationInfo, reportStrategy);
        }

        if (tcpStrategy.isEnabled()) {
            // 先缓存后自动上报
            if (TcpConfigHolder.getInstance().isUnconfigured()) {
                // Events that arrive before a tcp config exists are cached by eventId together
                // with their extra info.
                TcpChannelCache.Companion.getInstance().cacheEvent(extraInfo, eventId);
                return;
            }

            // Null values are replaced in the caller's own map before the tcp sender is asked to
            // report.
            StatMapUtil.replaceNullValues(extraInfo);
            InfoSenderFactory.getSender(AppContext.getContext(), 2).reportEvent();
        }
    }

    /**
     * 此方法属于通用事件，采用单条上报
     * Reports a single general event
     */
    public static void reportGeneralEventImmediately(GeneralEventReporter generalEventReporter,
                                          String eventId, Map<String, String> extraInfo, int reportStrategy) {
        final int uri = BaseEventURI.EVENT_URI_PRO_ATIMING;
        if (httpStrategy.isEnabled()) {
            if (generalEventReporter != null) {
                generalEventReporter.reportEvent(eventId, extraInfo, false, false, reportStrategy);
            }
        } else {
            // When http is off, this one event id gets a log line noting the skipped report; other
            // ids pass silently.
            if (eventId.equals("010106001")) {
                StatLog.logInfo("BLiveStatisSDK", "ReportCurrentPage no need report");
            }
        }

        if (tcpStrategy.isEnabled()) {
            // 先缓存后自动上报
            if (TcpConfigHolder.getInstance().isUnconfigured()) {
                TcpChannelCache.Companion.getInstance().cacheEvent(extraInfo, eventId);
                return;
            }

            StatMapUtil.replaceNullValues(extraInfo);
            InfoSenderFactory.getSender(AppContext.getContext(), 2).reportEvent();
        }
    }

    /**
     * 此方法属于通用事件，批量上报
     * general event batch report
     *
     */
    public static void reportGeneralEventBatch(GeneralEventReporter generalEventReporter,
                                               final String serviceName, final List<Map<String, String>> events, int reportStrategy) {
        final int uri = BaseEventURI.EVENT_URI_PRO_ATIMING;
        if (httpStrategy.isEnabled() && generalEventReporter != null) {
            // Http batching needs a non-empty service name and a non-empty list; otherwise nothing
            // is queued.
            if (!TextUtils.isEmpty(serviceName)) {
                if (events != null && !events.isEmpty()) {
                    generalEventReporter.onAccountChanged();
                    ArrayList<Map<String, String>> cache = new ArrayList<>();
                    for (Map<String, String> event : events) {
                        if (event != null) {
                            // Null maps are skipped and every other map is copied, so later
                            // changes by the caller do not reach the queued events.
                            cache.add(new HashMap<>(event));
                        }
                    }

                    List<BigoCommonEvent> cacheEvents = new ArrayList<>();
                    for (Map<String, String> eventMap : cache) {
                        cacheEvents.add(generalEventReporter.createEvent(serviceName, eventMap));
                    }

                    // All events are queued under reportStrategy and flushAll is called right away
                    // instead of waiting for a later flush; for example, three maps become three
                    // queued events flushed in one call.
                    GeneralEventCache.getInstance().addEvents(cacheEvents, reportStrategy);
                    generalEventReporter.flushAll();
                }
            }
        }

        if (tcpStrategy.isEnabled()) {
            // 先缓存后自动上报
            if (TcpConfigHolder.getInstance().isUnconfigured()) {
                // Every map in the batch is cached with the service name in the event-id position.
                for (Map<String, String> eventMap : events) {
                    TcpChannelCache.Companion.getInstance().cacheEvent(eventMap, serviceName);
                }
                return;
            }

            for (Map<String, String> eventMap : events) {
                // Null values are replaced in a copy of each map, so the caller's maps stay as
                // they were. One tcp report is requested per map.
                StatMapUtil.replaceNullValues(new HashMap<>(eventMap));
                InfoSenderFactory.getSender(AppContext.getContext(), 2).reportEvent();
            }
        }
    }

    /**
     * 基础事件上报
     * the method of reporting base event
     *
     */
    public static void reportBaseEventRollout(Context context, BaseStaticsInfo baseStaticsInfo, boolean isHightPriority) {
        // A null context is logged and the report is dropped.
        if (context == null) {
            StatLog.logError("BLiveStatisSDK", "reportBaseEventRollout context==null");
            return;
        }

        // 需要替换base info相关字段的内容
        // need to replace the content of base info field
        Context ctx = context;
        // Base fields are filled from the context and the global config before sending; calling
        // reportBaseEvent directly skips this step.
        BaseStatUtils.fillBaseInfo(ctx, baseStaticsInfo, StatisConfigHolder.getConfig());
        reportBaseEvent(baseStaticsInfo, isHightPriority);
    }

    /**
     * reportInstall, reportLogin, reportRegister and reportDailyReport each forward unchanged to
     * reportBaseEvent, without filling base info.
     */
    public static void reportInstall(BigoInstall install, boolean isHighPriority) {
        reportBaseEvent(install, isHighPriority);
    }

    public static void reportLogin(BigoLogin login, boolean isHighPriority) {
        reportBaseEvent(login, isHighPriority);
    }

    public static void reportRegister(BigoRegister register, boolean isHighPriority) {
        reportBaseEvent(register, isHighPriority);
    }

    public static void reportDailyReport(BigoDailyReport dauReport, boolean isHighPriority) {
        reportBaseEvent(dauReport, isHighPriority);
    }

    public static void reportBaseEvent(BaseStaticsInfo baseStaticsInfo, boolean isHightPriority) {
        if (baseStaticsInfo == null) {
            StatLog.logError("BLiveStatisSDK", "reportBaseEvent info==null");
            return;
        }

        final int uri = BaseEventURI.EVENT_URI_PRO_ATIMING;
        if (httpStrategy.isEnabled()) {
            // The priority flag reaches only the http reporter; the tcp path does not use it.
            BaseStaticsReporter.getInstance().reportEvent(baseStaticsInfo, isHightPriority);
        }
        if (tcpStrategy.isEnabled()) {
            // 先缓存后自动上报
            if (TcpConfigHolder.getInstance().isUnconfigured()) {
                // The whole info object is cached for later tcp reporting.
                TcpChannelCache.Companion.getInstance().cacheInfo(baseStaticsInfo);
                return;
            }

            InfoSenderFactory.getSender(AppContext.getContext(), 2).reportInfo();
        }
    }

    /**
     * Adds which channels the reports go through to the daily report.
     */
    public static void fillStrategy(BigoDailyReport dailyReport, boolean withChannels) {
        // When withChannels is false the report is left as it is; otherwise each flag is stored as
        // "true" or "false".
        if (withChannels) {
            dailyReport.putEvent("httpStrategy", String.valueOf(httpStrategy.isEnabled()));
            dailyReport.putEvent("tcpStrategy", String.valueOf(tcpStrategy.isEnabled()));
        }
    }

    /**
     * 使用Tcp策略
     */
    static class TcpChannelStrategy implements IReportStrategy {

        /**
         * Tcp channel is disabled
         */
        @Override
        public final boolean isEnabled() {
            // Because this returns false, every tcp branch in this class is skipped, and
            // fillStrategy records tcpStrategy as "false".
            return false;
        }

    }

    /**
     * 使用Http策略
     */
    static class HttpChannelStrategy implements IReportStrategy {

        @Override
        public final boolean isEnabled() {
            // Returns true, so each http branch runs whenever its other conditions hold.
            return true;
        }
    }

}
