package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.sdk.blivestat.info.basestat.proto.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.strategy.StrategyManager;

class BLiveStatisSDK$10 implements Runnable
{
    BaseStaticsInfo info;
    Context context;
    boolean flag;
    
    /**
     * Sends base statistics through StrategyManager with the captured context and flag.
     */
    public void run() {
        StrategyManager.reportBaseEventRollout(this.context, this.info, this.flag);
    }
}
