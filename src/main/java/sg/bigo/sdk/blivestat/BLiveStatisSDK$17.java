package sg.bigo.sdk.blivestat;

import java.util.List;

import sg.bigo.sdk.blivestat.log.CoreStatLog;
import sg.bigo.sdk.blivestat.strategy.StrategyManager;

class BLiveStatisSDK$17 implements Runnable
{
    int type;
    List eventList;
    String eventId;
    BLiveStatisSDK sdk;
    
    /**
     * List report on the stat thread. Disabled ids are dropped. The priority check may reject the
     * list or stamp each item with _p_ before sending.
     */
    public void run() {
        if (sdk.disabledEvents.contains(this.eventId)) {
            CoreStatLog.log("BLiveStatisSDK", "reportGeneralEventListImmediately but this event is disabled, eventId = " + this.eventId);
            return;
        }
        if (!sdk.preCheckPriorityList(this.eventId, this.eventList)) {
            return;
        }
        if (sdk.reportCallback != null) {
            IReportCallback callback = sdk.reportCallback;
        }
        StrategyManager.reportGeneralEventBatch(sdk.generalEventReporter, eventId, eventList, type);
    }
}
