/*
 * Builds and sends the stats SDK's daily report. reportDaily fills a BigoDailyReport with the
 * session id, advertising id, SIM slots, Android id, host custom params, cache sizes, switch
 * states and recorded DAU status. It then adds base device info and strategy fields, passes the
 * report to StrategyManager and saves the current time as the last daily report time. The
 * singleton only carries package-visible priority, label and install-reporter fields.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.database.StatCacheDbFactory;
import sg.bigo.sdk.blivestat.info.basestat.BaseStatUtils;
import sg.bigo.sdk.blivestat.info.basestat.proto.BigoDailyReport;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.sp.BLiveStatisPreference;
import sg.bigo.sdk.blivestat.strategy.StrategyManager;
import sg.bigo.sdk.blivestat.strategy.TcpChannelCache;
import sg.bigo.sdk.blivestat.utils.CommonInfoUtil;
import sg.bigo.sdk.blivestat.utils.DualSimUtils;
import sg.bigo.sdk.blivestat.utils.SessionUtils;

/**
 * 基线数据上报
 */
final class BaseEventWrapper {
    int priority = -1;
    String label = "";
    IReportGeneralInstall installReporter = null;

    private BaseEventWrapper() {
    }

    public static BaseEventWrapper getInstance() {
        return Holder.instance;
    }


    static void reportDaily(Context context) {
        StatLog.logInfo("BLiveStatisSDK", "DailyReport start report"
                + ", context: " + context
                + " HighPriority Cache size: " + StatCacheDbFactory.getHighPriorityCount());

        // A null context stops before anything is built, so no report is sent and the last report
        // time is not updated.
        if (context == null) {
            StatLog.logError("BLiveStatisSDK", "reportDailyReport context==null");
            return;
        }

        BigoDailyReport dailyReport = new BigoDailyReport();
        // Always false on this path.
        dailyReport.putEvent("isbackground", "false");
        dailyReport.putEvent("googleadid", StatisConfigHolder.getConfig().getCommonInfo().getGaid());
        dailyReport.sessionid = SessionUtils.getSessionId();

        // Null when there are no SIM slots or JSON building failed; the SIMInfo key is then left
        // out.
        String simInfoString = buildSimInfo();
        if (simInfoString != null) {
            dailyReport.putEvent("SIMInfo", simInfoString);
        }

        String androidid = CommonInfoUtil.getAndroidId(context);
        // A null or empty Android id is left out instead of being sent empty.
        if (!TextUtils.isEmpty(androidid)) {
            dailyReport.putEvent("androidId", androidid);
        }

        Map<String, String> extraParams = StatisConfigHolder.getConfig().getCustomParams();
        if (extraParams != null) {
            Iterator iterator = extraParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Pairs with an empty key or value are skipped; for example, {"a":"", "b":"1"}
                // adds only b.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                    dailyReport.putEvent(key, value);
            }
        }

        // 本地缓存的http事件数量
        dailyReport.putEvent("httpCacheSize", String.valueOf(StatCacheDbFactory.getCacheCount()));
        // 本地缓存的tcp事件数量
        int tcpCacheCount = TcpChannelCache.Companion.getInstance().cache.size();
        dailyReport.putEvent("tcpCacheSize", String.valueOf(tcpCacheCount));
        //最高优先级是否上报
        dailyReport.putEvent("dauHighestPriority", String.valueOf(BLiveStatisSDK.getInstance().reportEnabled));
        //立即上报功能开关
        dailyReport.putEvent("dauSendBeforeSave", String.valueOf(BLiveStatisSDK.getInstance().dauEnabled));
        //缓存上报检查开关
        dailyReport.putEvent("cacheCheckerInterval", String.valueOf(StatCacheChecker.getCheckInterval()));
        //最高优先级缓存
        dailyReport.putEvent("highPriorityCache", String.valueOf(StatCacheDbFactory.getHighPriorityCount()));

        // Every recorded DAU entry is copied as is, without the empty-value filter used for custom
        // params.
        Map<String, String> records = DauStatusRecorder.getRecords();
        for (Map.Entry<String, String> next : records.entrySet()) {
            dailyReport.putEvent(next.getKey(), next.getValue());
        }

        BaseStatUtils.fillBaseInfo(context, dailyReport, StatisConfigHolder.getConfig());

        // 添加策略字段
        StrategyManager.fillStrategy(dailyReport, true);
        // Strategy fields are filled before the hand-off, so they travel with the report.
        StrategyManager.reportDailyReport(dailyReport, true);

        // Saved only after reportDailyReport returns without throwing.
        BLiveStatisPreference.saveDauLastReportTime(context, System.currentTimeMillis());
    }

    /**
     * Turns each SIM slot into a JSON object with state, slot index, SIM operator and network
     * operator; for example, two slots give a two-element array string. Returns null for no slots
     * or on JSONException, never an empty array.
     */
    private static String buildSimInfo() {
        String simInfoString = null;
        List<DualSimUtils.SimInfo> simInfos = DualSimUtils.getInstance().getSimInfos();
        if (!simInfos.isEmpty()) {
            try {
                JSONArray jSim = new JSONArray();
                for (DualSimUtils.SimInfo simInfo : simInfos) {
                    JSONObject jSimInfo = new JSONObject();
                    jSimInfo.put("simState", simInfo.simState);
                    jSimInfo.put("slotIdx", simInfo.slotIndex);
                    jSimInfo.put("simOperator", simInfo.mccMnc);
                    jSimInfo.put("networkOperator", simInfo.operator);
                    jSim.put(jSimInfo);
                }
                simInfoString = jSim.toString();
            } catch (JSONException e) {
                StatLog.logError("BLiveStatisSDK", "getSimInfoString error:" + e.getMessage());
            }
        }
        return simInfoString;
    }

    /**
     * The JVM creates the instance when getInstance first loads this holder class, and class
     * initialization makes that thread-safe.
     */
    private static final class Holder {
        private static final BaseEventWrapper instance = new BaseEventWrapper();
    }

    public interface IReportGeneralInstall {
        void onInstall(int referrerTimeMillis);
    }

}
