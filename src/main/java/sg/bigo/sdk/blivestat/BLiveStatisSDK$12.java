package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.info.basestat.BaseStatUtils;
import sg.bigo.sdk.blivestat.info.basestat.proto.BigoRegister;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.strategy.StrategyManager;

class BLiveStatisSDK$12 implements Runnable
{
    String registerType;
    BLiveStatisSDK sdk;
    Context context;
    
    /**
     * Register report, ignored before init or with a null context. Unlike login, it sets no
     * session id. A daily report follows the register event.
     */
    public void run() {
        if (!sdk.initialized) {
            StatLog.logError("BLiveStatisSDK", "report register before sdk init!!");
            return;
        }
        final BaseEventWrapper eventWrapper = sdk.eventWrapper;
        if (null == this.context) {
            StatLog.logError("BLiveStatisSDK", "reportRegister context==null");
            return;
        }
        "reportRegister registerType".concat(String.valueOf(this.registerType));
        StatLog.flush();
        final BigoRegister commonData = new BigoRegister();
        commonData.putEvent("registertype", this.registerType);
        commonData.putEvent("googleadid", StatisConfigHolder.getConfig()
                .getCommonInfo()
                .getAdvertisingId());
        BaseStatUtils.fillBaseInfo(this.context, commonData, StatisConfigHolder.getConfig());
        StrategyManager.reportBaseEvent(commonData, true);
        BaseEventWrapper.reportDaily(this.context);
    }
}
