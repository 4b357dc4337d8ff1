package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.sdk.blivestat.config.StatisConfigHolder;
import sg.bigo.sdk.blivestat.info.basestat.BaseStatUtils;
import sg.bigo.sdk.blivestat.info.basestat.proto.BigoLogin;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.strategy.StrategyManager;
import sg.bigo.sdk.blivestat.utils.SessionUtils;

class BLiveStatisSDK$11 implements Runnable
{
    String loginType;
    BLiveStatisSDK sdk;
    Context context;
    
    /**
     * Login report, ignored before init or with a null context. The event carries the login type,
     * current session id and advertising id. A daily report follows it.
     */
    public void run() {
        if (!sdk.initialized) {
            StatLog.logError("BLiveStatisSDK", "report login before sdk init!!");
            return;
        }
        final BaseEventWrapper eventWrapper = sdk.eventWrapper;
        if (null == this.context) {
            StatLog.logError("BLiveStatisSDK", "reportLogin context==null");
            return;
        }
        "reportRegister reportLogin".concat(String.valueOf(this.loginType));
        StatLog.flush();
        final BigoLogin commonData = new BigoLogin();
        commonData.putEvent("logintype", this.loginType);
        // Takes the session id current at run time, not at post time.
        commonData.sessionid = SessionUtils.getSessionId();
        commonData.putEvent("googleadid", StatisConfigHolder.getConfig()
                .getCommonInfo()
                .getAdvertisingId());
        BaseStatUtils.fillBaseInfo(this.context, commonData, StatisConfigHolder.getConfig());
        StrategyManager.reportBaseEvent(commonData, true);
        BaseEventWrapper.reportDaily(this.context);
    }
}
